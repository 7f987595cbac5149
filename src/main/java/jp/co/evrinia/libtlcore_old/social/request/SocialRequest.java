/*
 * Shares text and an optional image through an ACTION_SEND intent. The intent goes to one app's
 * activity, or, when the subclass returns an empty activity name, to whatever handler the system
 * resolves. The static entry points share and hasActivity turn an integer type code into a
 * subclass through SocialType and then call the instance steps. executeShare joins caption, body
 * and URL into one text and copies the image into the app's external pictures directory.
 * startIntent then pins the first component whose resolved class name contains the subclass's
 * name, and the share is dropped without notice when no such component exists.
 */
package jp.co.evrinia.libtlcore_old.social.request;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * SNS共有のリクエストクラス
 * <p/>
 * SNSにより、選択可能なActivityの名前が異なるので、それをもとにIntentで直接SNSアプリを起動する
 * 複数の場合はアプリを選択して起動する
 * <p/>
 * (getActivityName() の実装を各SNSのRequestクラスで実装するようにする)
 * <p/>
 */
public abstract class SocialRequest {

    /**
     * 実行可能な Activity があるかどうかを判定する際に使用する Activity 名を取得
     *
     * @return Activity名
     */
    protected abstract String getActivityName();

    /**
     * ソーシャルタイプに対応したリクエストを作成して返す
     *
     * @param type ソーシャルタイプ
     * @return リクエスト
     */
    private static SocialRequest createRequestByType(int type) {

        SocialType socialType = SocialType.getByTypeCode(type);

        switch (socialType) {

            case USER_SELECT:
                return new UserSelectRequest();

            case FACEBOOK:
                return new FacebookRequest();

            case TWITTER:
                return new TwitterRequest();

            case LINE:
                return new LineRequest();

            case SINA_WEIBO:
                return new SinaWeiboRequest();

            case GOOGLE_PLUS:
                return new GooglePlusRequest();
        }

        // Codes for UNDEFINED or SIZE reach this line, and both callers treat null as nothing to
        // do.
        return null;
    }

    /**
     * テキストメッセージを intent に設定する
     *
     * @param intent Intent
     * @param text   投稿テキスト
     */
    private void setTextToIntent(Intent intent, String text) {
        intent.putExtra(Intent.EXTRA_TEXT, text);
    }

    /**
     * 画像を intent に設定する
     * URIを書き換える必要がある
     *
     * @param intent     インテント
     * @param strImgPath 画像ファイルパス
     * @throws java.io.IOException
     */
    private void setLocalImagePathToIntent(Intent intent, String strImgPath) throws IOException {
        // Only the file name of the source path is kept. The copy goes to the pictures directory
        // under the app's external files dir and overwrites any file of the same name there.
        File f = new File(strImgPath);
        f = new File(Cocos2dxHelper
                .getActivity()
                .getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                .getPath() + "/" + f.getName());

        InputStream in = new FileInputStream(new File(strImgPath));
        OutputStream out = new FileOutputStream(f);

        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of stream, and each pass copies at most 1024 bytes.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }

        in.close();
        out.close();

        // The EXTRA_STREAM URI points at the copy, not at the original path.
        Uri localImgUri = Uri.fromFile(f);
        intent.putExtra(Intent.EXTRA_STREAM, localImgUri);
    }

    /**
     * 引数から intent を作成して共有を開始する
     *
     * @param shareCaption 投稿キャプション
     * @param shareContent 投稿テキスト
     * @param imgFileName  画像ファイルパス
     * @param url          URL
     */
    private void executeShare(String shareCaption, String shareContent, String imgFileName, String url) {

        // Intent作成
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The type starts as text/plain and becomes image/jpeg only when the image copy succeeds;
        // if copying throws, the share goes out as text only.
        intent.setType("text/plain");

        // ShareTextなどの設定
        String mergeText = "";

        // キャプション
        if (shareCaption != null && !shareCaption.isEmpty()) {
            // Each part present after the first is preceded by a newline, so caption "A", empty
            // content and url "u" give "A\nu".
            mergeText += shareCaption;
        }
        // 本文
        if (shareContent != null && !shareContent.isEmpty()) {
            // 前のにつけ足す
            if (!mergeText.isEmpty()) {
                mergeText += "\n";
            }
            mergeText += shareContent;
        }
        // URL
        if (url != null && !url.isEmpty()) {
            if (!mergeText.isEmpty()) {
                mergeText += "\n";
            }
            mergeText += url;
        }

        // 画像
        if (imgFileName != null && !imgFileName.isEmpty()) {
            try {
                setLocalImagePathToIntent(intent, imgFileName);
                intent.setType("image/jpeg");
            } catch (IOException e) {
                // NOP
            }
        }

        // TEXT
        if (!mergeText.isEmpty()) {
            // EXTRA_TEXT is left unset when caption, body and url are all null or empty.
            setTextToIntent(intent, mergeText);
        }

        // ActivityをIntentに設定し、Intent開始
        startIntent(intent);
    }

    /**
     * Returns without sharing when the type code has no request class.
     */
    public static void share(String shareCaption, String shareContent, String imgFileName, String url, int snsType) {
        // リクエスト作成
        SocialRequest request = createRequestByType(snsType);

        if (request == null) {
            return;
        }

        // リクエスト実行
        request.executeShare(shareCaption, shareContent, imgFileName, url);
    }

    /**
     * 各種 Activity に関するIntent情報(componentName)の取得
     *
     * @param intent       Intent
     * @param activityName 取得したいActivityを含むパッケージ名
     * @return ComponentName
     */
    private ComponentName getActivityComponent(Intent intent, String activityName) {

        // 検索するActivity名が空文字の場合、検索する必要がないので nullを返却
        if (getActivityName().isEmpty()) {
            return null;
        }

        // PackageManager にて activity リクエスト(情報取得)
        PackageManager manager = Cocos2dxHelper.getActivity().getPackageManager();
        // Flag 0 lists every activity able to handle the intent. The first one whose class name
        // contains activityName as a substring wins, so a package-like name such as "com.x"
        // matches "com.x.Foo".
        List<ResolveInfo> list = manager.queryIntentActivities(intent, 0);

        for (int i = 0; i < list.size(); i++) {
            ResolveInfo resolveInfo = list.get(i);
            if (resolveInfo.activityInfo.name.contains(activityName)) {
                // The component is built from the resolved app's package and the full activity
                // class name, so setComponent targets that activity directly.
                return new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName,
                        resolveInfo.activityInfo.name);
            }
        }

        return null;
    }

    /**
     * intent 開始
     *
     * @param intent Intent
     */
    private void startIntent(Intent intent) {
        // With an empty name (the user-select case) the intent stays implicit and the system picks
        // the handler.
        if (!getActivityName().isEmpty()) {
            ComponentName component = getActivityComponent(intent, getActivityName());

            if (component == null) {
                // When no installed activity matches, the share is dropped without feedback.
                return;
            }

            intent.setComponent(component);
        }

        Cocos2dxHelper.getActivity().startActivity(intent);
    }

    /**
     * Activity はあるかどうか
     */
    private final boolean executeHasActivity() {

        // Activity 名が不要なら常に true
        if (getActivityName().isEmpty()) {
            return true;
        }

        // Probes with the same action and type that a text-only share uses.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        // 該当する Activity があるか判定
        return !(getActivityComponent(intent, getActivityName()) == null);
    }

    public static boolean hasActivity(int snsType) {
        // リクエスト作成
        SocialRequest request = createRequestByType(snsType);

        // Codes without a request class report false.
        if (request == null) {
            return false;
        }

        // リクエスト実行
        return request.executeHasActivity();
    }
}
