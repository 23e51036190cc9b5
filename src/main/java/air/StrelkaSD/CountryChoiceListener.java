package air.StrelkaSD;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import radar.cams.CameraDatabase;

import java.util.Arrays;

public class CountryChoiceListener implements DialogInterface.OnClickListener {

    private final SettingsActivity settingsActivity;
    private final String[] choices;

    public CountryChoiceListener(SettingsActivity settingsActivity, String[] choices) {
        this.settingsActivity = settingsActivity;
        this.choices = choices;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AlertDialog dialog = (AlertDialog) dialogInterface;
        ListView selectedList = dialog.getListView();
        // The checked position indexes choices, so the dialog must list this same array in the
        // same order. With nothing checked (-1) the country stays as it was.
        int selectedItem = selectedList.getCheckedItemPosition();

        if (selectedItem >= 0)
            settingsActivity.settings.setCountry(Arrays.asList(choices).get(selectedItem));

        // The country is stored first, so the database reload and the refreshed views both read
        // the new value.
        CameraDatabase.instance.loadDatabase(settingsActivity.settings.getDataBaseCountry());
        settingsActivity.refreshViews();

        settingsActivity.dialog.dismiss();
    }

}
