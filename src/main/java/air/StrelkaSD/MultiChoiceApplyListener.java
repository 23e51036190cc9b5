/*
 * Applies the checked states from a multi-choice dialog to the stored Bluetooth device list. Each
 * item's enabled flag is set from the entry at the same index, and the store is saved.
 */
package air.StrelkaSD;

import android.content.DialogInterface;

import app.config.DeviceStore;
import model.BluetoothDeviceItem;

public class MultiChoiceApplyListener implements DialogInterface.OnClickListener {

    private final SettingsActivity settingsActivity;
    private final String[] choices;

    /**
     * Entry j is the enabled flag for device j, so choices, checkedStates and the device list must
     * share one order.
     */
    private final boolean[] checkedStates;

    public MultiChoiceApplyListener(SettingsActivity settingsActivity, String[] choices, boolean[] checkedStates) {
        this.settingsActivity = settingsActivity;
        this.choices = choices;
        this.checkedStates = checkedStates;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // If the device count no longer equals the number of choices, the list changed since the
        // dialog was built and nothing is applied.
        if (settingsActivity.settings.deviceStore.devices.size() == choices.length) {
            for (int j = 0; j < choices.length; j++) {
                DeviceStore deviceStore = settingsActivity.settings.deviceStore;
                boolean checked = checkedStates[j];
                if (deviceStore.devices.size() > j) {
                    BluetoothDeviceItem item = deviceStore.devices.get(j);
                    item.enabled = checked;
                    deviceStore.devices.set(j, item);
                    // The store is saved once for each device, inside the loop.
                    deviceStore.save();
                }
            }
        }
    }

}
