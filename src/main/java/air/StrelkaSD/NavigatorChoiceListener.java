/*
 * Stores the navigator chosen in a single-choice dialog, then refreshes the settings views and
 * closes the dialog held in settingsActivity.dialog.
 */
package air.StrelkaSD;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

public class NavigatorChoiceListener implements DialogInterface.OnClickListener {

    private final SettingsActivity settingsActivity;
    private final String[] choices;

    public NavigatorChoiceListener(SettingsActivity settingsActivity, String[] choices) {
        this.settingsActivity = settingsActivity;
        this.choices = choices;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AlertDialog dialog = (AlertDialog) dialogInterface;
        ListView selectedList = dialog.getListView();
        // The checked position indexes choices, so the dialog must show this same array in the
        // same order.
        int selectedItem = selectedList.getCheckedItemPosition();

        // The chosen string itself is stored. Other code compares navigatorLaunch values with
        // navigator keys, so choices must hold those values.
        settingsActivity.settings.navigatorLaunch = Arrays.asList(choices).get(selectedItem);
        settingsActivity.settings.save();

        // Views are refreshed after saving so they show the new navigator. Dismissing comes last.
        settingsActivity.refreshViews();

        settingsActivity.dialog.dismiss();
    }

}
