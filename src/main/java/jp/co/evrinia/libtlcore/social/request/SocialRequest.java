/*
 * Dispatches a share or an availability check by an integer code: the code maps to a SocialType
 * and then to a subclass whose getActivityName gives a fragment of the target activity's class
 * name. Sharing builds an ACTION_SEND intent with the joined title and message text and an
 * optional FileProvider image. It then either pins the intent to the first installed activity
 * whose class name contains that fragment or, for an empty fragment, starts it untargeted. When a
 * fragment matches no installed activity, the share is dropped without notice.
 */
package jp.co.evrinia.libtlcore.social.request;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * ソーシャルサービスへ共有リクエストを処理.
 *
 */
public abstract class SocialRequest {

    // ---- public ----

    /**
     * アプリに共有する.
     *
     * @param _title        アプリで共有する文字列・タイトル
     * @param _message      アプリで共有する文字列・詳細
     * @param _filepath     アプリで共有する画像パス
     * @param _referURL     アプリで共有する紹介URL
     * @param _socialType   共有リクエストするソーシャルタイプ
     */
    public static void share(final String _title, final String _message, final String _filepath
            , final String _referURL, final int _socialType) {

        // Codes for types without a case below, such as UNDEFINED or GOOGLE_PLUS, yield no
        // request, and the call does nothing.
        final SocialRequest request = createRequestByType(_socialType);
        if (request == null) return;
        request.executeShare(_title, _message, _filepath, _referURL);
    }

    /**
     * アプリ実行可否判定.
     *
     * @param _socialType   判定するソーシャルアプリ
     *
     */
    public static boolean hasActivity(final int _socialType) {

        final SocialRequest request = createRequestByType(_socialType);
        if (request == null) return false;
        return request.executeHasActivity();
    }

    // ---- private ----

    /**
     * 引数のタイプから実装クラスを取得します.
     *
     * @param _socialType   共有リクエストするソーシャルタイプ
     *
     */
    private static SocialRequest createRequestByType(int _socialType) {
        // Each call creates a new request object; the subclasses hold no state.
        final SocialType type = SocialType.getByTypeCode(_socialType);
        switch (type) {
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
            default:
                return null;
        }
    }

    /**
     * Activity知っているか.
     *
     */
    private final boolean executeHasActivity() {

        final boolean nothingActivity = this.getActivityName().isEmpty();
        // An empty name means the user picks the app, which is always treated as available.
        if (nothingActivity) return true;

        // The check uses a text/plain intent, while a share with an attached image is resolved as
        // image/jpeg, so a true result does not prove that an image share will find the same
        // target.
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        // アプリ名でComponentNameを取得
        final ComponentName component = this.getActivityComponent(intent, this.getActivityName());

        return (component != null);
    }

    /**
     * アプリに共有する.
     *
     * @param _title    アプリで共有する文字列・タイトル
     * @param _message  アプリで共有する文字列・詳細
     * @param _filepath アプリで共有する画像パス
     * @param _referURL アプリで共有する紹介URL
     */
    private final void executeShare(final String _title, final String _message, final String _filepath
            , final String _referURL) {

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        // Title and message are joined by a newline only when both are non-empty.
        String message = "";

        // テキスト系
        if (_title != null && !_title.isEmpty()) {
            message += _title;
        }
        if (_message != null && !_message.isEmpty()) {
            if (!message.isEmpty()) message += "\n";
            message += _message;
        }

        // 画像系
        if (_filepath != null && !_filepath.isEmpty()) {
            try {
                this.setLocalImagePathToIntent(intent, _filepath);
                intent.setType("image/jpeg");
            } catch (IOException e) {
            }
        }
        // Text is added after the image, so a share with both carries EXTRA_STREAM and EXTRA_TEXT
        // under the image type.
        if (!message.isEmpty()) {
            this.setTextToIntent(intent, message);
        }

        this.startIntent(intent);
    }

    /**
     * @param _activityName 共有するアクティビティ名
     *                      アプリ名でComponentNameを取得.
     */
    private final ComponentName getActivityComponent(final Intent _intent, final String _activityName) {

        // A subclass with no name gets null without a package query.
        if (this.getActivityName().isEmpty()) return null;

        final PackageManager pm = Cocos2dxHelper.getActivity().getPackageManager();
        final List<ResolveInfo> resolveInfos = pm.queryIntentActivities(_intent, 0);

        for (int i = 0; i < resolveInfos.size(); ++i) {
            final ResolveInfo resolveInfo = resolveInfos.get(i);
            // Matching is a substring test on the activity class name, and the first hit in query
            // order wins; for example, a fragment equal to a package name matches any activity
            // class under that package that handles the intent.
            final boolean isTargetActivity = resolveInfo.activityInfo.name.contains(_activityName);
            if (!isTargetActivity) continue;
            final ActivityInfo activityInfo = resolveInfo.activityInfo;
            return new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
        }
        return null;
    }

    /**
     * 対象のActivity名を取得.
     * 仮想で実装
     */
    abstract protected String getActivityName();

    /**
     * ローカルのファイルパスから画像を設定.
     *
     * @param _path 設定する画像パス
     * @throws IOException
     */
    private final void setLocalImagePathToIntent(Intent _intent, String _path) throws IOException {
        final File imageFile = new File(_path);

        final Resources res = Cocos2dxHelper.getActivity().getResources();
        final int strID = res.getIdentifier("social_request_authorities", "string", Cocos2dxActivity.getContext().getPackageName());
        // Without the authority resource no image is attached, and the share stays text/plain.
        if (strID == 0) throw new IOException("social_request_authorities is not defined");
        final String authority = res.getString(strID);

        final Uri imageUri = FileProvider.getUriForFile(Cocos2dxActivity.getContext(), authority, imageFile);
        _intent.putExtra(Intent.EXTRA_STREAM, imageUri);
    }

    /**
     * インテント設定.
     *
     * @param _intent   処理するインテント
     */
    private final void startIntent(final Intent _intent) {

        // With a name, the intent is resolved again as built here, type included, and a miss
        // returns without starting anything; with no name, it is started as is, so the system
        // resolves the handler.
        if (!this.getActivityName().isEmpty()) {
            final ComponentName component = this.getActivityComponent(_intent, this.getActivityName());
            if (component == null) return;
            _intent.setComponent(component);
        }
        Cocos2dxHelper.getActivity().startActivity(_intent);
    }

    /**
     * アプリで共有する文字列.
     *
     * @param _text 設定する文字列
     */
    private final void setTextToIntent(Intent _intent, String _text) {
        _intent.putExtra(Intent.EXTRA_TEXT , _text);
    }
}
