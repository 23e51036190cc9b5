/*
 * Displays an average-speed section made of an optional distance in meters and an average speed
 * converted to km/h. Both parts start hidden. setAverageSectionDistance shows or hides the
 * distance, and setAverageSpeed reveals the speed block on its first call.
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

public class AverageSectionView extends LinearLayout {
    public View rootView;
    public TextView distanceText;
    public ImageView closeButton;
    public LinearLayout speedLayout;
    public TextView speedText;

    public AverageSectionView(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.average_speed_section, this, false);

        distanceText = (TextView)rootView.findViewById(R.id.txt_Average_Section_Distance);

        closeButton = (ImageView) rootView.findViewById(R.id.btn_close);
        closeButton.setImageResource(R.drawable.ic_onboard_computer_reset);

        speedLayout = (LinearLayout) rootView.findViewById(R.id.layout_Average_Speed);
        speedText = (TextView) rootView.findViewById(R.id.txt_Average_Speed);

        // Both stay hidden until a setter supplies a value.
        distanceText.setVisibility(GONE);
        speedLayout.setVisibility(GONE);

        addView(rootView);
    }

    public void setAverageSectionDistance(int distance){
        // Only -1 means no distance and hides the text. Any other value, including 0 or a
        // negative, is shown; for example 250 becomes "250 " followed by the short meters string.
        if(distance != -1){
            distanceText.setVisibility(VISIBLE);
            distanceText.setText(distance + " " + getContext().getString(R.string.meters_short));
        }
        else {
            distanceText.setVisibility(GONE);
        }
    }

    public void setAverageSpeed(float speedInMetersPerSecond){
        // Nothing in this class hides the speed block again once it is shown.
        speedLayout.setVisibility(VISIBLE);
        // Meters per second times 3.6 gives km/h, so 25 m/s becomes 90.0. "%.1f" uses the default
        // locale, so the decimal separator may be a comma.
        double speedInKMPH  = speedInMetersPerSecond * 3.6;
        speedText.setText(String.format("%.1f", speedInKMPH));
    }


}
