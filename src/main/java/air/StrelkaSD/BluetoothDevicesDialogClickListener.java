package air.StrelkaSD;

import android.view.View;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

public class BluetoothDevicesDialogClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public void onClick(View view) {
        // With no saved devices, only an informational dialog is built and nothing is selectable.
        if (activity.settings.deviceStore.devices.size() == 0) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.h(R.string.dialog_auto_start_bluetooth_no_devices);
            alertDialogBuilder.b(R.string.dialog_auto_start_bluetooth_no_devices_description);
            alertDialogBuilder.c(R.string.btn_got_it, null);
            alertDialogBuilder.j();
        } else {
            final String[] multiChoiceDevices = new String[activity.settings.deviceStore.devices.size()];
            for (int i = 0; i < activity.settings.deviceStore.devices.size(); i++) {
                // Each label is name, a space, then address. Index i in the labels matches
                // devices.get(i).
                multiChoiceDevices[i] = activity.settings.deviceStore.devices.get(i).name + " " + activity.settings.deviceStore.devices.get(i).address;
            }
            boolean[] checkedItems = new boolean[multiChoiceDevices.length];
            for (int i = 0; i < checkedItems.length; i++) {
                // Pre-checks each entry from its stored selected flag. The array length equals the
                // label count.
                checkedItems[i] = activity.settings.deviceStore.devices.get(i).selected;
            }
            AlertDialog.Builder bluetoothDevicesDialog = new AlertDialog.Builder(activity);
            AlertController.AlertParams params = bluetoothDevicesDialog.P;
            params.mTitle = activity.getResources().getString(R.string.settings_auto_start_bluetooth_devices);
            params.mItems = multiChoiceDevices;
            params.mOnCheckboxClickListener = new NoOpMultiChoiceListener(activity);
            // The same checkedItems array instance is given to the dialog and to
            // MultiChoiceApplyListener.
            params.mCheckedItems = checkedItems;
            params.mIsMultiChoice = true;
            bluetoothDevicesDialog.f(activity.getResources().getString(R.string.btn_ok), new MultiChoiceApplyListener(activity, multiChoiceDevices, checkedItems));
            bluetoothDevicesDialog.d(activity.getResources().getString(R.string.btn_cancel), new DismissDialogListener(activity));
            // The dialog is kept on the activity so other code can reach it.
            activity.dialog = bluetoothDevicesDialog.a();
            activity.dialog.show();
        }
    }

    public BluetoothDevicesDialogClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
