/*
 * Opens the system chooser for an ACTION_SEND share built from an optional title, message and
 * local image file. Text goes into EXTRA_TEXT and the image into EXTRA_STREAM as a FileProvider
 * content URI. Any IOException while attaching the image is ignored, so the share falls back to
 * text only.
 */
package jp.co.evrinia.libtlcore.share_intent;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public abstract class ShareIntentManager {

    /**
     * The FileProvider authority comes from the string resource social_request_authorities. When
     * that resource is absent, this throws IOException without attaching the image.
     */
    private final static void setLocalImagePathToIntent(Intent _intent, String _path) throws IOException {
        final File imageFile = new File(_path);
        final Resources res = Cocos2dxHelper.getActivity().getResources();
        final int strID = res.getIdentifier("social_request_authorities", "string", Cocos2dxActivity.getContext().getPackageName());

        if (strID == 0) {
            throw new IOException("social_request_authorities is not defined");
        }
        final String authority = res.getString(strID);

        Uri imageUri = FileProvider.getUriForFile(Cocos2dxActivity.getContext(), authority, imageFile);
        _intent.putExtra(Intent.EXTRA_STREAM, imageUri);

    }

    public static void showShareIntent(String _title, String _message, String _filepath, String _referURL) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        // Title and message are joined by a newline only when both are non-empty: title A and
        // message B give A, newline, B, while message B alone gives B; with neither, no text extra
        // is added.
        String message = "";

        if (_title != null && !_title.isEmpty()) {
            message += _title;
        }
        if (_message != null && !_message.isEmpty()) {
            if (!message.isEmpty()) message += "\n";
            message += _message;
        }
        if (!message.isEmpty()) {
            setTextToIntent(intent, message);
        }

        if (_filepath != null && !_filepath.isEmpty()) {
            try {
                setLocalImagePathToIntent(intent, _filepath);
                // The type changes to image/jpeg only once the URI is attached, whatever the
                // file's real format.
                intent.setType("image/jpeg");
            } catch (IOException e) {
            }
        }

        startIntent(intent);
    }

    public final static void startIntent(final Intent _intent) {
        // A null chooser title leaves the heading to the system.
        Intent shareIntent = Intent.createChooser(_intent, null);
        Cocos2dxHelper.getActivity().startActivity(shareIntent);
    }

    private final static void setTextToIntent(Intent _intent, String _text) {
        _intent.putExtra(Intent.EXTRA_TEXT, _text);
    }
}
