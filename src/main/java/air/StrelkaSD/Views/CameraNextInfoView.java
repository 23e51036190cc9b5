/*
 * Shows the next or previous camera with its type icon, its speed limits and a label saying which
 * of the two it is. update chooses between the two-value and single-value speed display. It swaps
 * the icon only when the type changes, tracking the type in the camType field, and sets the label
 * from isNext on every call.
 */
package air.StrelkaSD.Views;

import air.StrelkaSD.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.camera.icons.AdSdkUtils;

public class CameraNextInfoView extends RelativeLayout {
    public View rootView;
    public ImageView camIcon;
    public ImageView speedContainerBg;
    public RelativeLayout speedContainer;
    public TextView speedText;
    public TextView nextCamText;

    public RelativeLayout multipleSpeedContainer;
    public TextView averageSpeedText;
    public TextView currentSpeedText;

    /**
     * Last camera type applied to the icon. It has the same name as update's parameter, which is
     * why update refers to it through this.
     */
    public int camType;

    public CameraNextInfoView(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.cam_next_info_container, this, false);
        addView(rootView);
        speedText = (TextView) rootView.findViewById(R.id.cam_speed_txt);
        speedContainer = (RelativeLayout) rootView.findViewById(R.id.cam_speed_container);
        camIcon = (ImageView) rootView.findViewById(R.id.cam_icon);
        speedContainerBg = (ImageView) rootView.findViewById(R.id.cam_speed_container_bg);
        nextCamText = (TextView) rootView.findViewById(R.id.next_cam_txt);

        multipleSpeedContainer = (RelativeLayout) rootView.findViewById(R.id.cam_multiple_speed_container);
        averageSpeedText = (TextView) multipleSpeedContainer.findViewById(R.id.cam_average_speed_txt);
        currentSpeedText = (TextView) multipleSpeedContainer.findViewById(R.id.cam_current_speed_txt);

        speedContainerBg.setImageResource(R.drawable.cam_speed_box);
    }

    public void update(int camType, int camSpeed, int averageSpeed, boolean isNext) {
        // Unlike CameraInfoView, equal positive speeds collapse to one figure. (60, 50) shows
        // both, (60, 60) shows "60" alone, (0, 40) shows "40", and (0, 0) hides the speed
        // container.
        if(camSpeed > 0 && averageSpeed > 0 && averageSpeed != camSpeed) {
            speedContainer.setVisibility(VISIBLE);
            multipleSpeedContainer.setVisibility(VISIBLE);
            speedText.setVisibility(GONE);
            currentSpeedText.setText(String.valueOf(camSpeed));
            averageSpeedText.setText(String.valueOf(averageSpeed));
        }
        else if( camSpeed > 0 && averageSpeed > 0 && averageSpeed == camSpeed ) {
            multipleSpeedContainer.setVisibility(GONE);
            speedText.setVisibility(VISIBLE);
            speedText.setText(String.valueOf(camSpeed));
            speedContainer.setVisibility(VISIBLE);
        } else if (camSpeed > 0) {

            multipleSpeedContainer.setVisibility(GONE);
            speedText.setVisibility(VISIBLE);
            speedText.setText(String.valueOf(camSpeed));
            speedContainer.setVisibility(VISIBLE);
        } else if (averageSpeed > 0) {
            multipleSpeedContainer.setVisibility(GONE);
            speedText.setVisibility(VISIBLE);
            speedText.setText(String.valueOf(averageSpeed));
            speedContainer.setVisibility(VISIBLE);
        } else {
            speedContainer.setVisibility(GONE);
        }

        if (this.camType != camType) {
            camIcon.setImageResource(AdSdkUtils.getCamTypeDrawableId(camType, getContext()));
            this.camType = camType;
        }

        // The label is reset on every call: the next_cam string when isNext is true, prev_cam
        // otherwise.
        nextCamText.setText(getContext().getString(isNext ? R.string.next_cam: R.string.prev_cam)
        );
    }
}
