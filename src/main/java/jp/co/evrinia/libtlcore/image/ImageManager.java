/*
 * Saves an existing image file to a location the user picks. saveImage decodes the file into the
 * static bitmap and opens the system create-document screen. onActivityResult receives the chosen
 * URI from the host activity and writes the bitmap there as PNG. It then reports success or
 * failure to native code on the GL thread. Because the bitmap is shared static state, saveImage
 * must run before its result arrives, and a second call replaces the pending bitmap.
 */
package jp.co.evrinia.libtlcore.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.OutputStream;

import jp.co.evrinia.libtlcore.constants.RequestCodeConst;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ImageManager {
    private static final String LOG_TAG = "TLCORE_IMAGE";
    private static Bitmap bitmap;
    private static String fileName;

    public static native void executeSaveCallback(final boolean isSuccess);

    private static void executeSaveCallbackOnGLThread(final boolean isSuccess) {
        org.cocos2dx.lib.Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                executeSaveCallback(isSuccess);
            }
        });
    }

    public static void saveImage(final String fileName, String fileLocation) {
        // An empty name logs and returns without any callback; a null name throws here.
        if (fileName.isEmpty()) {
            Log.e(LOG_TAG, "Invalid parameters");
            return;
        }
        // decodeFile returns null for a missing or undecodable file. Compressing a null bitmap
        // later throws, which the catch turns into a false result.
        bitmap = BitmapFactory.decodeFile(fileLocation);

        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);

        Cocos2dxHelper.getActivity().startActivityForResult(intent, RequestCodeConst.SAVE_IMAGE);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RequestCodeConst.SAVE_IMAGE:
                // Cancelling the document screen, or getting no URI, ends with no callback to
                // native code at all.
                if (resultCode != Activity.RESULT_OK)
                    break;
                if (data.getData() == null)
                    break;
                Uri uri = data.getData();
                // A failed compress or any exception, including failing to open the stream, reports
                // false.
                try (OutputStream outputStream = Cocos2dxHelper.getActivity().getContentResolver().openOutputStream(uri)) {
                    executeSaveCallbackOnGLThread(bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream));
                } catch (Exception e) {
                    executeSaveCallbackOnGLThread(false);
                }
                break;
        }
    }
}
