/*
 * A single-choice dialog for the alert sensitivity level. When the dialog is built, the two stored
 * AppSettings flags are mapped to a preselected row. OK reads the checked row and passes its
 * position to the host activity through the listener that onAttach bound, while Cancel only
 * closes. The host activity must implement SensitivityDialogListener, or attaching fails.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import air.StrelkaSD.R;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import app.config.AppSettings;

/**
 * Picks the sensitivity: position 0 minimum, 1 normal, 2 maximum. It opens on the level the stored
 * flags give (onlyNonNewbie maximum, else onlyHighRank normal, else minimum).
 */
public class SensitivityDialog extends DialogFragment {

    // Listener to parent activity
    public interface SensitivityDialogListener {
        void onSensitivityConfirmed(int level);
    }
    /**
     * Set in onAttach to the host context; it is null only before the fragment is attached.
     */
    public SensitivityDialogListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppSettings settings = AppSettings.getInstance();
        // onlyNonNewbie wins over onlyHighRank: both true gives 2, only onlyHighRank gives 1,
        // neither gives 0.
        int level = settings.getOnlyNonNewbie() ? 2 : (settings.getOnlyHighRank() ? 1 : 0);
        String[] choices = new String[]{
                getString(R.string.sensitivity_level_min),
                getString(R.string.sensitivity_level_normal),
                getString(R.string.sensitivity_level_max)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.settings_sensitivity_description));
        // The checked position is read from the list view on OK. Cancel stores nothing.
        builder.setSingleChoiceItems(choices, level, null);
        builder.setNegativeButton(getString(R.string.btn_cancel), null);
        builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null)
                    listener.onSensitivityConfirmed(((AlertDialog) dialog).getListView().getCheckedItemPosition());
            }
        });
        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here at attach, not later when OK
            // is tapped.
            listener = (SensitivityDialog.SensitivityDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement SensitivityDialogListener");
        }
    }
}
