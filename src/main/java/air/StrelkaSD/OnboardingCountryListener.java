/*
 * Handles the confirm button of the onboarding country dialog. It reads the checked row from the
 * dialog's list, stores that country in settings, reloads the camera database for it, logs the
 * choice to Crashlytics and moves to the next slide. When no row is checked, the dialog is only
 * dismissed.
 */
package air.StrelkaSD;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import radar.cams.CameraDatabase;

import java.util.Arrays;

public class OnboardingCountryListener implements android.content.DialogInterface.OnClickListener {

    private final OnboardingActivity activity;
    private final String[] items;

    public OnboardingCountryListener(OnboardingActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {

        // The cast holds only when this listener belongs to an AlertDialog, whose ListView carries
        // the single-choice state.
        AlertDialog alertDialog = (AlertDialog) dialog;
        ListView list = alertDialog.getListView();

        // -1 is ListView's INVALID_POSITION, meaning no row is checked.
        if (list.getCheckedItemPosition() != -1) {
            // items must follow the order of the dialog's rows, because the checked position
            // indexes it directly.
            activity.settings.setCountry( Arrays.asList(items)
                    .get( list.getCheckedItemPosition() ));
            // MainActivity loaded the default country before handing over; load the chosen one.
            CameraDatabase.instance.loadDatabase(activity.settings.getDataBaseCountry());

            FirebaseCrashlytics logger = FirebaseCrashlytics.getInstance();
            String selected = Arrays.asList(items).get( list.getCheckedItemPosition() );
            logger.log("Onboarding: Selected database: " + selected);

            activity.showNextSlide();
        }

        // Runs in both cases and dismisses through activity.countryDialog rather than the dialog
        // argument.
        activity.countryDialog.dismiss();
    }
}
