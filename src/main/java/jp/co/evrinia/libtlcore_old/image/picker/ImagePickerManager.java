/*
 * Lets native code pick a gallery image, cut it to a square of a given size and save it as a PNG
 * at a given path, reporting the outcome through executePickCallback on the GL thread.
 * pickAndSaveImage stores the path and size in static fields and opens a picker, and the
 * IMAGE_PICK result goes to onActivityResultPick, which passes the chosen URI to cropPickedImage.
 * That starts the system crop action after one second, and its IMAGE_CROP result goes to
 * onActivityResultCrop. If the action cannot be started, cropImageAuto crops the centre itself. A
 * second pickAndSaveImage call overwrites the settings of a pick still in progress.
 */
package jp.co.evrinia.libtlcore_old.image.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.co.evrinia.libtlcore_old.constants.RequestCodeConst;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ImagePickerManager {
    /**
     * The leading slash lets the name be appended straight to the cache directory path when
     * reading back, and File(dir, name) resolves to the same file when writing.
     */
    public static final String CROPPED_IMAGE_NAME = "/tmp_cropped.png";
    private static final String LOG_TAG = "TLCORE_IMAGE_PICKER";

    /**
     * Target path and edge length from the last valid pickAndSaveImage call. They stay null and 0
     * until then, and both crop paths read them.
     */
    private static String fileName = null;
    private static int imageSize = 0;
    
    /**
     * 切り抜きアクティビティ起動
     *
     * アクティビティが存在する場合は切り抜きが有効になります。
     * 存在しない場合は自動トリミングが有効になります。
     *
     * @param uri 切り抜き画像
     */
    private static void cropPickedImage(Uri uri) {

        // 画像切り抜きインタント設定
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        intent.setData( uri );
        // Square aspect plus outputX/outputY ask the crop app for an imageSize by imageSize
        // result, so 256 gives 256x256.
        intent.putExtra("outputX", imageSize);
        intent.putExtra("outputY", imageSize);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("setWallpaper", false);
        // The crop app writes its result to this cache file instead of returning it in the intent,
        // and onActivityResultCrop reads it back from there.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Cocos2dxHelper.getActivity().getExternalCacheDir(), CROPPED_IMAGE_NAME)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.name());

        // new Handler() binds to the calling thread's Looper, so the runnable below runs on that
        // thread one second later.
        Handler handler = new Handler();
        // 切り抜きアクティビティ起動
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    // 切り抜きアクティビティ
                    Cocos2dxHelper.getActivity().startActivityForResult(intent, RequestCodeConst.IMAGE_CROP );
                } catch (final Exception ex) {
                    // 画像切り抜きアクティビティが無い場合は自動トリミング
                    try {
                        // Reached when starting the crop activity throws, for example when no app
                        // handles the crop action. ERROR is sent here only if the fallback itself
                        // throws, since it reports its other failures itself.
                        cropImageAuto(uri);
                    } catch (final Exception ex2) {
                        executePickCallbackOnGLThread(PickResult.ERROR);
                    }
                }
            }
        }, 1000);
    }

    /**
     * 切り抜き
     *
     * @param uri 切り抜き画像
     */
    private static void cropImageAuto(Uri uri) throws IOException {
        // Does in-process what the crop app would: decodes only the centred square region of the
        // picked image, scales it to imageSize on each side without filtering, and writes it as
        // PNG to fileName.
        InputStream inputStream = null;

        try{
            // 画像ストリーム取得
            inputStream = Cocos2dxHelper.getActivity().getContentResolver().openInputStream(uri);

            BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(inputStream, false);

            // 切り抜く領域を指定する
            Rect rect;
            // The square side is the shorter dimension, centred on the longer one: a 4000x3000
            // image gives left 2000-1500=500, right 3500, top 0, bottom 3000.
            if (regionDecoder.getWidth() > regionDecoder.getHeight()) {
                // 幅より高さが小さい場合
                rect = new Rect(
                        regionDecoder.getWidth()/2 - regionDecoder.getHeight()/2, 0,
                        regionDecoder.getWidth()/2 + regionDecoder.getHeight()/2, regionDecoder.getHeight());
            } else {
                // 幅より高さが大きい場合
                rect = new Rect(
                        0, regionDecoder.getHeight()/2 - regionDecoder.getWidth()/2,
                        regionDecoder.getWidth(), regionDecoder.getHeight()/2 + regionDecoder.getWidth()/2);
            }

            // 画像をトリミング
            Bitmap cropped = Bitmap.createScaledBitmap(regionDecoder.decodeRegion(rect, null), imageSize, imageSize, false);

            // 指定されたファイル名でストレージに保存
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream( new File(fileName) );
                cropped.compress( Bitmap.CompressFormat.PNG,100, fos);
                executePickCallbackOnGLThread(PickResult.SUCCESS);
            } catch(final IOException ex) {
                executePickCallbackOnGLThread(PickResult.ERROR);
            } finally {
                if (fos!=null) {
                    fos.close();
                }
            }
        } catch (final Exception ex) {
            // Failures opening or decoding the stream are reported as ERROR. Only an IOException
            // from closing a stream propagates to the caller.
            executePickCallbackOnGLThread(PickResult.ERROR);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * CROP後の画像呼び出しアクティビティ処理
     *
     * @param requestCode リクエストコード
     * @param resultCode 結果コード
     * @param data インテント
     */
    public static void onActivityResultCrop(int requestCode, int resultCode, Intent data) {
        // Reads back the file the crop app wrote and re-encodes it as PNG at fileName. Request
        // codes other than IMAGE_CROP are ignored.
        switch (requestCode) {
            case RequestCodeConst.IMAGE_CROP:
                // A cancelled crop leaves the target file alone; the temp file may be from an
                // earlier pick.
                if (resultCode != Activity.RESULT_OK ) {
                    executePickCallbackOnGLThread(PickResult.CANCEL);
                    return;
                }

                Bitmap croppedBitmap = null;
                try {
                    // 一時ファイルとして保存しておいたCROPされた画像を読み込む
                    croppedBitmap = BitmapFactory.decodeFile( Cocos2dxHelper.getActivity().getExternalCacheDir().getAbsolutePath() + CROPPED_IMAGE_NAME );
                    // decodeFile returns null when the cache file is missing or cannot be decoded.
                    if (croppedBitmap == null) {
                        executePickCallbackOnGLThread(PickResult.ERROR);
                        return;
                    }

                    // 指定されたファイル名でストレージに保存
                    FileOutputStream fos = new FileOutputStream( new File(fileName) );
                    try {
                        // compress returns false when encoding fails, and the finally closes the
                        // stream on both outcomes.
                        if (!croppedBitmap.compress( Bitmap.CompressFormat.PNG,100, fos)) {
                            executePickCallbackOnGLThread(PickResult.ERROR);
                            return;
                        }
                    } finally {
                        fos.close();
                    }
                } catch (final Exception ex) {
                    executePickCallbackOnGLThread(PickResult.ERROR);
                    return;
                }

                executePickCallbackOnGLThread(PickResult.SUCCESS);
                break;
        }
    }

    /**
     * アルバムの画像選択呼び出しアクティビティ処理
     *
     * @param requestCode リクエストコード
     * @param resultCode 結果コード
     * @param data インテント
     */
    public static void onActivityResultPick(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RequestCodeConst.IMAGE_PICK:
                // Only an OK result that carries a content URI goes on to cropping. Backing out of
                // the picker or an empty result counts as CANCEL.
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    cropPickedImage(data.getData());
                } else {
                    executePickCallbackOnGLThread(PickResult.CANCEL);
                }
                break;
        }
    }

    /**
     * 選択画像の保存
     *
     * @param fileName 保存ファイル名
     * @param imageSize 保存イメージサイズ
     */
    public static void pickAndSaveImage(String fileName, int imageSize) {
        // An empty path or a size of zero or less is logged and dropped without any callback, and
        // the previous settings stay in place.
        if (fileName.isEmpty() || 0 >= imageSize) {
            Log.e(LOG_TAG, "Invalid parameters");
            return;
        }

        // 設定データ保存
        ImagePickerManager.fileName = fileName;
        ImagePickerManager.imageSize = imageSize;

        // 既存のアルバム内の画像を選択する
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");

        // The chooser wraps the pick intent, and its result comes back under IMAGE_PICK to
        // onActivityResultPick.
        Cocos2dxHelper.getActivity().startActivityForResult(Intent.createChooser(intent, "Select picture"), RequestCodeConst.IMAGE_PICK);
    }

    /**
     * Callback when result pick image.
     *
     * @param intResult Numerical representation of PickResult.
     */
    public native static void executePickCallback(int intResult);


    /**
     * Execute callback on GLThread.
     *
     * @param result PickResult enum.
     */
    private static void executePickCallbackOnGLThread(final PickResult result) {
        // Activity results arrive on the UI thread, so the native callback is queued to run on the
        // Cocos2d-x GL thread instead.
        org.cocos2dx.lib.Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The native side receives the enum's code: SUCCESS as 1, CANCEL as 2, ERROR as 4.
                executePickCallback(result.toInteger());
            }
        });
    }
}
