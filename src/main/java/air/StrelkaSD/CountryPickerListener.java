/*
 * Opens a single-choice dialog listing each database country by its localized name, with the
 * stored country preselected. Resource names are built with KeyFormatter.join from "country_" and
 * each code, then looked up as strings. OK hands the same keys array to CountryChoiceListener, and
 * cancel only closes the dialog. The dialog is kept in settings.dialog, the same field that
 * SettingsDismissListener dismisses.
 */
package air.StrelkaSD;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.config.AppSettings;
import app.camera.icons.KeyFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CountryPickerListener implements View.OnClickListener {

    private final SettingsActivity settings;

    public CountryPickerListener(SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        final String[] keys = AppSettings.COUNTRY_CODES;
        final List<String> items = new ArrayList<>();

        for (String key : keys) {
            String nameKey = KeyFormatter.join("country_", key);
            // getIdentifier returns 0 for a missing resource, and getString then throws, so every
            // country code needs a matching string.
            int id = settings.getResources().getIdentifier( nameKey,
                    "string", settings.getPackageName() );

            items.add(
                    settings.getResources().getString(id) );
        }

        // indexOf gives -1 when the stored country is not among the codes, which leaves no item
        // preselected.
        int chosen = Arrays.asList(keys).indexOf(
                settings.settings.getDataBaseCountry() );

        CountryChoiceListener listener = new CountryChoiceListener(settings, keys);

        AlertDialog.Builder builder =
                    new AlertDialog.Builder(settings);
        builder.setTitle(settings.getResources().getString(R.string.select_country));
        // No item listener is set. CountryChoiceListener receives the same keys array, so its order
        // must match items.
        builder.setSingleChoiceItems( items.toArray(new String[items.size()]), chosen, null);
        builder.setPositiveButton(settings.getResources()
                .getString(R.string.btn_ok), listener);
        builder.setNegativeButton(settings.getResources()
                .getString(R.string.btn_cancel), null);

        // Stored on the activity before being shown, so other handlers can reach the open dialog
        // through settings.dialog.
        settings.dialog = builder.create();
        settings.dialog.show();
    }
}
