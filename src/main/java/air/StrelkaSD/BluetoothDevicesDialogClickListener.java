/*
 * Opens the picker for which known Bluetooth devices the auto-start option applies to, or an
 * explanatory dialog when none are stored. Each device is listed as "name address" and pre-checked
 * from its enabled flag. The labels and check array go to MultiChoiceApplyListener for the OK
 * button.
 */
package air.StrelkaSD;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class BluetoothDevicesDialogClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public void onClick(View view) {
        // With an empty device list, a plain informational dialog with a single dismiss button is
        // shown; it is not kept on the activity.
        if (activity.settings.deviceStore.devices.size() == 0) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle(R.string.dialog_auto_start_bluetooth_no_devices);
            alertDialogBuilder.setMessage(R.string.dialog_auto_start_bluetooth_no_devices_description);
            alertDialogBuilder.setNegativeButton(R.string.btn_got_it, null);
            alertDialogBuilder.show();
        } else {
            final String[] multiChoiceDevices = new String[activity.settings.deviceStore.devices.size()];
            for (int i = 0; i < activity.settings.deviceStore.devices.size(); i++) {
                // Labels follow device order, so index i in the dialog maps back to
                // devices.get(i). For example, a device named Car with address 00:11:22:33:44:55
                // shows as "Car 00:11:22:33:44:55".
                multiChoiceDevices[i] = activity.settings.deviceStore.devices.get(i).name + " " + activity.settings.deviceStore.devices.get(i).address;
            }
            boolean[] checkedItems = new boolean[multiChoiceDevices.length];
            for (int i = 0; i < checkedItems.length; i++) {
                // Pre-checks each entry from its stored enabled flag. The array length equals the
                // label count.
                checkedItems[i] = activity.settings.deviceStore.devices.get(i).enabled;
            }
            AlertDialog.Builder bluetoothDevicesDialog = new AlertDialog.Builder(activity);
            bluetoothDevicesDialog.setTitle(activity.getResources().getString(R.string.settings_auto_start_bluetooth_devices));
            bluetoothDevicesDialog.setMultiChoiceItems(multiChoiceDevices, checkedItems, new NoOpMultiChoiceListener(activity));
            // The same checkedItems array goes to the dialog and to the apply listener. The dialog
            // writes each toggle into it, so the listener sees the user's final choices.
            bluetoothDevicesDialog.setPositiveButton(activity.getResources().getString(R.string.btn_ok), new MultiChoiceApplyListener(activity, multiChoiceDevices, checkedItems));
            bluetoothDevicesDialog.setNegativeButton(activity.getResources().getString(R.string.btn_cancel), new DismissDialogListener(activity));
            // Stored on activity.dialog so the activity keeps a handle to the open dialog.
            activity.dialog = bluetoothDevicesDialog.create();
            activity.dialog.show();
        }
    }

    public BluetoothDevicesDialogClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
