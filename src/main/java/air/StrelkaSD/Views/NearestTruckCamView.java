/*
 * Shows a truck icon with the distance to the nearest truck camera. The constructor fixes the
 * icon, and setDistance rewrites the label on each call.
 */
package air.StrelkaSD.Views;

import air.StrelkaSD.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class NearestTruckCamView extends LinearLayout {
    public View rootView;
    public ImageView truckIcon;
    public TextView distanceText;
    public NearestTruckCamView(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.nearest_truck_cam, this, false);
        truckIcon = (ImageView) rootView.findViewById(R.id.truck_icon);
        truckIcon.setImageResource(R.drawable.vehicle_type_truck);

        distanceText = (TextView) rootView.findViewById(R.id.nearest_truck_cam_distance);
        addView(rootView);
    }

    public void setDistance(int distance) {
        // The label is the number, a space and the upper-cased short meters string, so 120 becomes
        // "120 " followed by that unit. Locale.ROOT keeps the upper-casing independent of the
        // device language.
        distanceText.setText(distance + " " + getContext().getString(R.string.meters_short).toUpperCase(Locale.ROOT));
    }
}
