package jp.co.evrinia.libtlcore.image.picker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapRegionDecoder;

/**
 * The host's region decoder: Robolectric's reads the image size but needs options, which Android
 * lets be null. Records each region asked for.
 */
@Implements(BitmapRegionDecoder.class)
public class ShadowCropDecoder extends ShadowBitmapRegionDecoder {
    public static final List<Rect> regions = new ArrayList<>();

    @Implementation
    @Override
    protected Bitmap decodeRegion(Rect rect, BitmapFactory.Options options) {
        regions.add(new Rect(rect));
        return super.decodeRegion(rect, options == null ? new BitmapFactory.Options() : options);
    }
}
