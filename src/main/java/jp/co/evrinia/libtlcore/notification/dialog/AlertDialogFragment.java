package jp.co.evrinia.libtlcore.notification.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * The push message dialog: icon, title and message, a button that opens the app's main activity
 * and one that closes. Closing the dialog finishes the activity that shows it.
 */
public class AlertDialogFragment extends DialogFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_PACKAGE_NAME = "package_name";
    private static final String ARG_MAIN_ACTIVITY_NAME = "main_activity_name";
    private static final String ARG_ICON_ID = "icon_id";

    /** Used when the system recreates the fragment; the values come back from the arguments. */
    public AlertDialogFragment() {
    }

    public AlertDialogFragment(String title, String message, String packageName, String mainActivityName, int iconId) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_PACKAGE_NAME, packageName);
        args.putString(ARG_MAIN_ACTIVITY_NAME, mainActivityName);
        args.putInt(ARG_ICON_ID, iconId);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_MESSAGE))
                .setNegativeButton(android.R.string.cancel, null);
        // An icon id of 0 means no icon.
        if (args.getInt(ARG_ICON_ID) != 0) {
            builder.setIcon(args.getInt(ARG_ICON_ID));
        }
        // Without a main activity there is nothing to open, so there is no open button.
        if (args.getString(ARG_MAIN_ACTIVITY_NAME) != null) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setClassName(args.getString(ARG_PACKAGE_NAME), args.getString(ARG_MAIN_ACTIVITY_NAME));
                    startActivity(intent);
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
