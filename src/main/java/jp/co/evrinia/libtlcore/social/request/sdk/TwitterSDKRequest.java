/*
 * Shares text, space-separated hashtags and an optional image through the Twitter composer screen.
 * share first calls login on the manager. Only on success does it build a composer intent from the
 * active session, adding each non-empty argument, and start it on the Cocos2dx activity. The image
 * is first copied under a random name into a twitter_share folder in the app's external pictures
 * directory. That folder is emptied before each copy and again by clearTempImages when the result
 * receiver fires. A failed copy still opens the composer, just without an image.
 */
package jp.co.evrinia.libtlcore.social.request.sdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxHelper;

public class TwitterSDKRequest
{
    /**
     * シェアを実行する
     *
     * @param text シェアテキスト
     * @param hashtags ハッシュタグ 半角スペース区切りの文字列で指定
     * @param imageFilePath イメージファイルパス
     */
    public static void share(final String text, final String hashtags, final String imageFilePath)
    {
        TwitterSDKManager.getInstance().login(new TwitterSDKManager.LoginCallback()
        {
            @Override
            public void onResult(boolean result)
            {
                // On a failed login nothing is composed or started.
                if (result)
                {
                    // ログインに成功したらシェアを行う
                    ComposerActivity.Builder builder = new ComposerActivity.Builder(Cocos2dxHelper.getActivity())
                            .session(TwitterCore.getInstance().getSessionManager().getActiveSession());

                    // テキスト
                    if (text != null && !text.isEmpty())
                    {
                        builder = builder.text(text);
                    }

                    // ハッシュタグ
                    if (hashtags != null && !hashtags.isEmpty())
                    {
                        // Splits on single spaces, so "a b" gives two tags, but "a  b" also yields
                        // an empty string between them.
                        builder = builder.hashtags(hashtags.split(" "));
                    }

                    // 画像
                    if (imageFilePath != null && !imageFilePath.isEmpty())
                    {
                        // 画像はあらかじめ [pictures]/twitter_share にコピーする
                        try
                        {
                            File srcFile = new File(imageFilePath);

                            File shareDir = new File(getShareDir());

                            // Emptying an existing folder leaves only the copy made below; a
                            // missing folder is created with mkdir, which creates only the last
                            // path level.
                            if (shareDir.exists())
                            {
                                clearTempImages();
                            }
                            else
                            {
                                shareDir.mkdir();
                            }

                            // Keeps the extension including the dot, e.g. "shot.png" gives ".png".
                            // A name without a dot makes lastIndexOf return -1 and substring
                            // throw, which the catch below turns into a share without an image.
                            String imgExt = srcFile.getName().substring(srcFile.getName().lastIndexOf('.'));
                            // A random UUID keeps each copy's name distinct from earlier ones.
                            String copyName = getShareDir() + "/" + UUID.randomUUID().toString() + imgExt;
                            File copyFile = new File(copyName);

                            try (InputStream in = new FileInputStream(srcFile);
                                 OutputStream out = new FileOutputStream(copyFile))
                            {
                                byte[] buffer = new byte[1024];
                                int read;
                                // Copies in 1024-byte chunks until read returns -1 at end of
                                // stream; try-with-resources closes both streams even when a read
                                // or write throws.
                                while ((read = in.read(buffer)) > 0)
                                {
                                    out.write(buffer, 0, read);
                                }
                            }

                            builder = builder.image(Uri.fromFile(copyFile));
                        }
                        catch(Exception e)
                        {
                            // Any failure in the folder setup or the copy is only logged; the
                            // builder keeps whatever was set before, so the composer still opens.
                            Log.e("TLCORE_GAME", e.getMessage());
                            // イメージは諦める
                        }
                    }

                    Intent intent = builder.createIntent();
                    Cocos2dxHelper.getActivity().startActivity(intent);
                }
            }
        });
    }



    /**
     * Deletes each file directly inside the share folder; when the folder does not exist this does
     * nothing.
     */
    public static void clearTempImages()
    {
        File shareDir = new File(getShareDir());

        if (shareDir.exists())
        {
            for(File f : shareDir.listFiles())
            {
                f.delete();
            }
        }
    }

    private static String getShareDir()
    {
        // Both copying and clearing use this same path, so they always act on one folder.
        return Cocos2dxHelper.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/twitter_share";
    }

}
