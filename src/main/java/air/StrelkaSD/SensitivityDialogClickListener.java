/*
 * Opens the sensitivity dialog fragment under the tag "sensitivityDialog". The requireNonNull
 * check throws NullPointerException, before anything is shown, if the activity has no settings
 * yet.
 */
package air.StrelkaSD;

import android.view.View;

import app.dialogs.SensitivityDialog;

import java.util.Objects;

public class SensitivityDialogClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public void onClick(View view) {
        Objects.requireNonNull(activity.settings);
        new SensitivityDialog().show(activity.getSupportFragmentManager(), "sensitivityDialog");
    }

    public SensitivityDialogClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
