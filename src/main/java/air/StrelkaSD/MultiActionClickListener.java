/*
 * Routes clicks from the about screen and the login screen through one listener whose constructor
 * fixes both the target activity and the action mode. The activity is kept as Object and cast
 * inside each branch. A mode therefore has to be paired with the matching screen: modes 0 and 1
 * need an AboutProActivity, and any other mode needs a ProfileLoginActivity.
 */
package air.StrelkaSD;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import app.config.AppSettings;
import app.dialogs.RestoreSiteListener;

/**
 * One click handler for two screens, selected by mode. 0 finishes the about screen, 1 copies
 * the site URL, and any other value shows the password-restore help dialog.
 */
public final class MultiActionClickListener implements View.OnClickListener {

    private final int mode;

    /**
     * Typed as Object so one field can hold either screen; pairing a mode with the wrong screen
     * fails with a ClassCastException at click time.
     */
    private final Object activity;

    public MultiActionClickListener(AboutProActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * The login constructor fixes mode at 2, which lands in the default branch.
     */
    public MultiActionClickListener(ProfileLoginActivity activity) {
        this.mode = 2;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                ((AboutProActivity) activity).finish();
                return;
            case 1:
                AboutProActivity aboutActivity = (AboutProActivity) activity;

                // The snackbar is anchored to restrictionsText and tinted with colorPrimary, and
                // it is shown before the clipboard is written.
                Snackbar snackbar = Snackbar.make(aboutActivity.restrictionsText,
                        aboutActivity.getString(R.string.url_copied_to_clipboard),
                        Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(aboutActivity.getResources().getColor(R.color.colorPrimary));
                snackbar.show();

                ClipboardManager clipboard = (ClipboardManager) aboutActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied URL follows the beta-server setting, read from the AppSettings
                // singleton at click time; the clip label is the fixed text camsite.example.
                ClipData clip = ClipData.newPlainText("camsite.example",
                        aboutActivity.getString( AppSettings.getInstance().getUseBetaServer() ? R.string.url_radar_base_beta : R.string.url_radar_base));
                clipboard.setPrimaryClip(clip);
                return;
            default:
                ProfileLoginActivity loginActivity = (ProfileLoginActivity) activity;

                AlertDialog.Builder builder =
                        new AlertDialog.Builder(loginActivity, R.style.AppCompatAlertDialogStyle);
                builder.setTitle(R.string.profile_how_to_restore_password);
                builder.setMessage(R.string.profile_how_to_restore_password_text);
                // The neutral button opens the site through RestoreSiteListener, and the positive
                // button only closes the dialog.
                builder.setNeutralButton(loginActivity.getString(R.string.btn_open_site), new RestoreSiteListener(loginActivity));
                builder.setPositiveButton(loginActivity.getString(R.string.btn_got_it), null);

                // builder.show creates and shows the dialog in one step, and the result is kept in
                // loginActivity.alertDialog.
                loginActivity.alertDialog = builder.show();
                return;
        }
    }
}
