/*
 * Opens a single-choice dialog of navigators whose labels are string resources named in
 * NAVIGATOR_LABELS, with the stored navigator preselected. OK passes the keys to
 * NavigatorChoiceListener, and cancel only closes the dialog. The built dialog is kept in
 * settings.dialog before it is shown.
 */
package air.StrelkaSD;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.config.NavigatorConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NavigatorPickerListener implements View.OnClickListener {

    private final SettingsActivity settings;

    public NavigatorPickerListener(SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        final String[] keys = NavigatorConfig.NAVIGATOR_KEYS;
        final List<String> items = new ArrayList<>();

        for (String key : keys) {
            // Each navigator key names its label string in NAVIGATOR_LABELS. A missing resource
            // gives id 0, and getString then throws.
            int id = settings.getResources().getIdentifier( NavigatorConfig.NAVIGATOR_LABELS.get(key),
                    "string", settings.getPackageName() );

            items.add( settings.getString(id) );
        }

        // indexOf gives -1 when the stored navigator is not a key, which leaves no item checked.
        int chosen = Arrays.asList(keys).indexOf(
                settings.settings.getNavigatorLaunch() );

        // NavigatorChoiceListener receives the same keys array, so key order must match the
        // displayed items.
        NavigatorChoiceListener listener = new NavigatorChoiceListener(settings, keys);

        AlertDialog.Builder builder =
                    new AlertDialog.Builder(settings);
        builder.setTitle(settings.getResources().getString(R.string.select_navigator));
        // No item listener is set, so tapping an item only moves the check mark until OK is
        // pressed.
        builder.setSingleChoiceItems( items.toArray(new String[items.size()]), chosen, null);
        builder.setPositiveButton(settings.getResources()
                .getString(R.string.btn_ok), listener);
        builder.setNegativeButton(settings.getResources()
                .getString(R.string.btn_cancel), null);

        settings.dialog = builder.create();
        settings.dialog.show();
    }

}
