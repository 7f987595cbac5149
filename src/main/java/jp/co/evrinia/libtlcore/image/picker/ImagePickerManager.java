/*
 * Lets the user pick an image, crops it to a square of imageSize by imageSize pixels and writes it
 * as PNG to fileName, then reports a PickResult to native code on the GL thread. pickAndSaveImage
 * stores the target in static fields and opens a chooser. The host activity passes the pick result
 * to onActivityResultPick, which schedules an external crop activity writing into the external
 * cache. onActivityResultCrop then re-encodes that cache file to fileName. If the crop activity
 * cannot be started, cropImageAuto center-crops the image itself. The shared static fields allow
 * one pick in flight at a time.
 */
package jp.co.evrinia.libtlcore.image.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.co.evrinia.libtlcore.constants.RequestCodeConst;
import jp.co.evrinia.libtlcore_old.image.picker.PickResult;
import org.cocos2dx.lib.Cocos2dxHelper;

public class ImagePickerManager {
    /**
     * The leading slash matters at both uses. It is a child name under the cache dir when the crop
     * output is set, and it is appended directly to the cache path when the result is read back.
     */
    public final static String CROPPED_IMAGE_NAME = "/tmp_cropped.png";

    private static final String LOG_TAG = "TLCORE_IMAGE_PICKER";
    private static int imageSize;
    private static String fileName;

    public static native void executePickCallback(final int result);

    private static void executePickCallbackOnGLThread(final PickResult result) {
        org.cocos2dx.lib.Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                executePickCallback(result.toInteger());
            }
        });
    }

    private static void cropPickedImage(final Uri imageUri) {
        final Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setType("image/*");
        cropIntent.setData(imageUri);
        // These extras ask the crop activity for a 1:1 aspect ratio and output of exactly
        // imageSize pixels on each side.
        cropIntent.putExtra("outputX", ImagePickerManager.imageSize);
        cropIntent.putExtra("outputY", ImagePickerManager.imageSize);
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("setWallpaper", false);
        // The crop activity writes to this file, and onActivityResultCrop reads the same path
        // back.
        cropIntent.putExtra("output", Uri.fromFile(new File(Cocos2dxHelper.getActivity().getExternalCacheDir(), ImagePickerManager.CROPPED_IMAGE_NAME)));
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.name());

        // Start the crop activity after a delay; crop automatically if it cannot be started
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                try {
                    Cocos2dxHelper.getActivity().startActivityForResult(cropIntent, RequestCodeConst.IMAGE_CROP);
                } catch (Exception e) {
                    try {
                        cropImageAuto(imageUri);
                    }catch (Exception ex){
                        executePickCallbackOnGLThread(PickResult.ERROR);
                    }
                }
            }
        }, 1000);
    }

    private static void cropImageAuto(Uri imageUri) throws IOException {
        InputStream in = null;
        FileOutputStream out = null;
        try
        {
            in = Cocos2dxHelper.getActivity().getContentResolver().openInputStream(imageUri);
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(in, false);
            Rect rect;
            // Takes the largest centered square. A 4000x3000 image gives left 2000-1500=500 and
            // right 3500, which is a 3000x3000 region. A 3000x4000 image gives top 500 and bottom
            // 3500 instead.
            if(decoder.getWidth()>decoder.getHeight()){
                rect = new Rect(decoder.getWidth()/2-decoder.getHeight()/2, 0, decoder.getWidth()/2+decoder.getHeight()/2, decoder.getHeight());
            }else{
                rect = new Rect(0, decoder.getHeight()/2-decoder.getWidth()/2, decoder.getWidth(), decoder.getHeight()/2+decoder.getWidth()/2);
            }
            Bitmap bitmap = decoder.decodeRegion(rect, null);
            // Scales the square to imageSize on each side, with filtering off (nearest-neighbour).
            bitmap = Bitmap.createScaledBitmap(bitmap, imageSize, imageSize, false);
            try {
                out = new FileOutputStream(new File(ImagePickerManager.fileName));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                executePickCallbackOnGLThread(PickResult.SUCCESS);
            } catch (IOException e) {
                executePickCallbackOnGLThread(PickResult.ERROR);
                return;
            }finally {
                if(out!=null) out.close();
            }

        }catch (Exception e) {
            executePickCallbackOnGLThread(PickResult.ERROR);
        }finally {
            if(in!=null) in.close();
        }
    }

    public static void pickAndSaveImage(final String fileName, final int imageSize) {
        // Invalid input logs and returns with no callback; a null fileName throws instead.
        if (fileName.isEmpty() || imageSize <= 0) {
            Log.e(LOG_TAG, "Invalid parameters");
            return;
        }
        ImagePickerManager.fileName = fileName;
        ImagePickerManager.imageSize = imageSize;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        Cocos2dxHelper.getActivity().startActivityForResult(Intent.createChooser(intent, "Select picture"), RequestCodeConst.IMAGE_PICK);
    }

    /**
     * Other request codes are ignored, so one onActivityResult may be sent to both this and
     * onActivityResultCrop.
     */
    public static void onActivityResultPick(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RequestCodeConst.IMAGE_PICK:
                // A cancelled chooser or a result without a URI reports CANCEL and starts no crop.
                if (resultCode == Activity.RESULT_OK &&
                        null != data && null != data.getData()) {
                    cropPickedImage(data.getData());
                } else {
                    executePickCallbackOnGLThread(PickResult.CANCEL);
                }
                break;
        }
    }

    public static void onActivityResultCrop(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RequestCodeConst.IMAGE_CROP:
                // A non-OK result (the crop screen was left) reports CANCEL and writes nothing, so
                // a cropped file left by an earlier pick never reaches fileName.
                if (resultCode != Activity.RESULT_OK) {
                    executePickCallbackOnGLThread(PickResult.CANCEL);
                    return;
                }
                Bitmap bitmap;
                try {
                    // decodeFile returns null for a missing or undecodable crop output, which
                    // takes the ERROR branch. A null external cache dir throws, and the catch also
                    // reports ERROR.
                    bitmap = BitmapFactory.decodeFile(Cocos2dxHelper.getActivity().getExternalCacheDir().getAbsolutePath() + CROPPED_IMAGE_NAME);
                    if (bitmap != null) {
                        FileOutputStream outputStream = new FileOutputStream(new File(fileName));
                        // The cropped bitmap is re-encoded as full-quality PNG into the path
                        // native code gave to pickAndSaveImage.
                        final boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        outputStream.close();
                        if (!compressed) {
                            executePickCallbackOnGLThread(PickResult.ERROR);
                            return;
                        }
                    } else {
                        executePickCallbackOnGLThread(PickResult.ERROR);
                        return;
                    }
                } catch (Exception e) {
                    executePickCallbackOnGLThread(PickResult.ERROR);
                    return;
                }

                // Reached only after an OK result's PNG was written successfully.
                executePickCallbackOnGLThread(PickResult.SUCCESS);
                break;
        }
    }
}
