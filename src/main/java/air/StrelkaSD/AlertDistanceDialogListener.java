/*
 * Opens a single-choice dialog for the alert distance. The rows are an auto entry followed by 300
 * to 1200 meters in steps of 100. The row for the saved distance is preselected. Pressing OK
 * passes the result to AlertDistanceChoiceListener, which reads the checked row and maps it back
 * to meters. The built dialog is stored in activity.dialog so that listener can dismiss it.
 */
package air.StrelkaSD;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.data.MessageBuilder;

public class AlertDistanceDialogListener implements View.OnClickListener {

    private final SettingsAlertsActivity activity;

    public AlertDistanceDialogListener(SettingsAlertsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Row order is the contract with AlertDistanceChoiceListener. Adding, removing or
        // reordering a label here means changing both switches the same way. Each label is a
        // number followed by the localized meters string.
        String[] choices = new String[]{
                activity.getString(R.string.settings_additional_alert_distance_auto),
                DistanceLabelHelper.appendLocalizedText(activity, R.string.meters, MessageBuilder.start("300 ")),
                DistanceLabelHelper.appendLocalizedText(activity, R.string.meters, MessageBuilder.start("400 ")),
                DistanceLabelHelper.appendLocalizedText(activity, R.string.meters, MessageBuilder.start("500 ")),
                DistanceLabelHelper.appendLocalizedText(activity, R.string.meters, MessageBuilder.start("600 ")),
                DistanceLabelHelper.appendLocalizedText(activity, R.string.meters, MessageBuilder.start("700 ")),
                DistanceLabelHelper.appendLocalizedText(activity, R.string.meters, MessageBuilder.start("800 ")),
                DistanceLabelHelper.appendLocalizedText(activity, R.string.meters, MessageBuilder.start("900 ")),
                DistanceLabelHelper.appendLocalizedText(activity, R.string.meters, MessageBuilder.start("1000 ")),
                DistanceLabelHelper.appendLocalizedText(activity, R.string.meters, MessageBuilder.start("1100 ")),
                DistanceLabelHelper.appendLocalizedText(activity, R.string.meters, MessageBuilder.start("1200 "))
        };

        // This is the reverse of the choice listener's mapping. For example, 700 selects row 5.
        // Any saved value that is not listed, such as 0 or 350, leaves row 0 (auto) selected.
        int defaultValue = 0;
        switch (activity.settings.getAlertDistance()) {
            default:
                break;

            case 300:
                defaultValue = 1;
                break;

            case 400:
                defaultValue = 2;
                break;

            case 500:
                defaultValue = 3;
                break;

            case 600:
                defaultValue = 4;
                break;

            case 700:
                defaultValue = 5;
                break;

            case 800:
                defaultValue = 6;
                break;

            case 900:
                defaultValue = 7;
                break;

            case 1000:
                defaultValue = 8;
                break;

            case 1100:
                defaultValue = 9;
                break;

            case 1200:
                defaultValue = 10;
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.dialog_alert_distance));
        // With a null item listener, tapping a row only checks it. Nothing is stored until OK is
        // pressed.
        builder.setSingleChoiceItems(choices, defaultValue, null);
        builder.setPositiveButton(activity.getResources().getString(R.string.btn_ok), new AlertDistanceChoiceListener(activity));
        // Cancel has no listener, so the dialog closes and the saved distance is left unchanged.
        builder.setNegativeButton(activity.getResources().getString(R.string.btn_cancel), null);

        // Stored in the activity before show() so the OK handler can reach and dismiss it.
        activity.dialog = builder.create();
        activity.dialog.show();
    }

}
