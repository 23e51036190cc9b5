/*
 * Shows the current camera as a type icon, one or two speed limits and a back-direction marker.
 * update is the single entry point. It picks which speed layout to show, swaps the type icon only
 * when the type changes and sets the direction icon from camDirType. The currentType field carries
 * the last applied type from one call to the next.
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

public class CameraInfoView extends RelativeLayout {
    public View rootView;
    public ImageView camIcon;
    public ImageView backDirIcon;
    public ImageView speedContainerBg;
    public RelativeLayout speedContainer;
    public TextView speedText;

    public RelativeLayout multipleSpeedContainer;
    public TextView averageSpeedText;
    public TextView currentSpeedText;


    /**
     * Last camera type whose icon was set. It starts at 0, so a first update with type 0 keeps the
     * icon that comes from the layout.
     */
    public int currentType;

    public CameraInfoView(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.cam_info_container, this, false);
        addView(rootView);
        speedText = (TextView) rootView.findViewById(R.id.cam_speed_txt);
        speedContainer = (RelativeLayout) rootView.findViewById(R.id.cam_speed_container);
        camIcon = (ImageView) rootView.findViewById(R.id.cam_icon);

        backDirIcon = (ImageView) rootView.findViewById(R.id.cam_back_dir);
        speedContainerBg = (ImageView) rootView.findViewById(R.id.cam_speed_container_bg);


        multipleSpeedContainer = (RelativeLayout) rootView.findViewById(R.id.cam_multiple_speed_container);
        averageSpeedText = (TextView) multipleSpeedContainer.findViewById(R.id.cam_average_speed_txt);
        currentSpeedText = (TextView) multipleSpeedContainer.findViewById(R.id.cam_current_speed_txt);

        speedContainerBg.setImageResource(R.drawable.cam_speed_box);
    }

    /**
     * A speed of 0 or less counts as absent. With both speeds positive the two-value container
     * shows; with one positive, that value shows alone in speedText; with neither, the whole speed
     * container is hidden. For example (60, 0) shows "60" alone and (60, 50) shows 60 and 50
     * together.
     */
    public void update(int camType, int camDirType, int camSpeed, int averageSpeed) {
        // Each branch sets both the single view and the two-value view, so switching between modes
        // never leaves the previous mode's view showing.
        if(camSpeed > 0 && averageSpeed > 0) {
            multipleSpeedContainer.setVisibility(VISIBLE);
            speedText.setVisibility(GONE);
            currentSpeedText.setText(String.valueOf(camSpeed));
            averageSpeedText.setText(String.valueOf(averageSpeed));
            speedContainer.setVisibility(VISIBLE);

        }
        else if (camSpeed > 0) {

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


        // Skipping the drawable lookup when the type is unchanged avoids resetting the same image
        // on every update.
        if (currentType != camType) {
            camIcon.setImageResource(AdSdkUtils.getCamTypeDrawableId(camType, getContext()));
            currentType = camType;
        }

        // Only direction types 3 and 4 show the back-direction icon, each with its own drawable;
        // any other value hides it.
        switch(camDirType) {
            case 3:
                backDirIcon.setVisibility(VISIBLE);
                backDirIcon.setImageResource(R.drawable.cam_dirtype_3);
                break;
            case 4:
                backDirIcon.setVisibility(VISIBLE);
                backDirIcon.setImageResource(R.drawable.cam_dirtype_4);
                break;
            default:
                backDirIcon.setVisibility(GONE);
        }
    }
}
