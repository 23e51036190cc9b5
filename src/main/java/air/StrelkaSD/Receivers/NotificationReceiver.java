/*
 * Handles the notification's stop action by stopping the main service and ending the process; any
 * other action value falls through the switch and is ignored.
 */
package air.StrelkaSD.Receivers;

import air.StrelkaSD.MainService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getStringExtra("action")) {
            case "action_stop":
                context.stopService(new Intent(context, MainService.class));
                System.exit(0);
                break;
        }
    }
}
