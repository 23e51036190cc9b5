/*
 * Shows a heat icon with three lightning icons and maps a heat level to how many lightning icons
 * are visible. The constructor inflates the layout, gives every image a fixed drawable and
 * attaches it. setHeatLevel only toggles the three lightning views, so the display follows
 * whatever level the caller last passed.
 */
package air.StrelkaSD.Views;

import air.StrelkaSD.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class AmbushHeatView extends LinearLayout {
    public View rootView;
    public ImageView heatIcon;
    public ImageView lightning1;
    public ImageView lightning2;
    public ImageView lightning3;

    public static final int ZERO_LEVEL = 0;

    public AmbushHeatView(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the parent with attachToRoot false gives the inflated layout its layout
        // params from this view; the addView at the end is what attaches it.
        rootView = inflater.inflate(R.layout.ambush_heat, this, false);

        heatIcon = (ImageView) rootView.findViewById(R.id.ambush_heat_icon);
        heatIcon.setImageResource(R.drawable.cam_type_5c);

        lightning1 = (ImageView) rootView.findViewById(R.id.img_lighting_1);
        lightning1.setImageResource(R.drawable.ic_lightning);

        lightning2 = (ImageView) rootView.findViewById(R.id.img_lighting_2);
        lightning2.setImageResource(R.drawable.ic_lightning);

        lightning3 = (ImageView) rootView.findViewById(R.id.img_lighting_3);
        lightning3.setImageResource(R.drawable.ic_lightning);

        addView(rootView);
    }

    /**
     * Levels above 0.8 show three icons, above 0.6 two and above 0.3 one; for example 0.7 shows
     * the first two. At 0.3 or below no branch runs, so the icons keep their previous visibility.
     */
    public void setHeatLevel(float heatLevel) {
        // The float is widened to double before this comparison, so 0.8f (about 0.80000001) counts
        // as above 0.8 and shows all three icons.
        if (heatLevel > 0.8) {
            lightning1.setVisibility(VISIBLE);
            lightning2.setVisibility(VISIBLE);
            lightning3.setVisibility(VISIBLE);
        }
        else if (heatLevel > 0.6 && heatLevel <= 0.8) {
            lightning1.setVisibility(VISIBLE);
            lightning2.setVisibility(VISIBLE);
            lightning3.setVisibility(GONE);
        }
        else if (heatLevel > (float) 0.3 && heatLevel <= 0.6) {
            lightning1.setVisibility(VISIBLE);
            lightning2.setVisibility(GONE);
            lightning3.setVisibility(GONE);
        }
    }


}
