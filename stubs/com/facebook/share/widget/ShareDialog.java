// Stand-in for the Facebook SDK's share dialog: once the SDK is initialized it can show photo content,
// handing the photos to the share screen ("photos").
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {
    public static final String ACTION_SHARE = "com.facebook.share.SHARE";
    public static final int REQUEST_CODE = 0xfacf;

    public ShareDialog(Activity activity) {
        super(activity, REQUEST_CODE);
    }

    /**
     * Unlike the SDK, which needs the Facebook app installed to share photos, this checks only
     * that the SDK was initialized and the content is photo content.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return FacebookSdk.isInitialized() && SharePhotoContent.class.isAssignableFrom(contentType);
    }

    @Override
    protected Intent createIntent(ShareContent content) {
        ArrayList<Bitmap> photos = new ArrayList<>();
        for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
            photos.add(photo.getBitmap());
        }
        return new Intent(ACTION_SHARE).putParcelableArrayListExtra("photos", photos);
    }

    @Override
    protected Sharer.Result readResult(Intent data) {
        return new Sharer.Result();
    }
}
