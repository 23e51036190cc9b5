/*
 * Builds a selectable camera-type row with a title, an icon and a radio button. The constructor
 * inflates and attaches the row. When attributes are given, it reads the title, the checked state
 * and the drawable from AttrIds.camTypeAttrs. The public fields let callers change the row later.
 */
package air.StrelkaSD.Views;

import air.StrelkaSD.AttrIds;
import air.StrelkaSD.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemCamType extends RelativeLayout {
    public View rootView;
    public TextView titleText;
    public ImageView icon;
    public RadioButton radioButton;
    public ItemCamType(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.item_cam_type, this, false);
        titleText = rootView.findViewById(R.id.item_cam_type_name);
        icon = rootView.findViewById(R.id.item_cam_icon);
        radioButton = rootView.findViewById(R.id.radio_button);
        addView(rootView);
        if(attr != null) {
            // Indices into AttrIds.camTypeAttrs as read here: 0 drawable, 1 title, 2 checked.
            // Reordering that array changes what each index reads.
            TypedArray a = getContext().obtainStyledAttributes(attr, AttrIds.camTypeAttrs);
            String name =  a.getString(1);
            if (name != null)
                titleText.setText(name);

            // A missing attribute leaves the row unchecked.
            boolean checked = a.getBoolean(2,false);
            radioButton.setChecked(checked);

            Drawable vehicle_drawable =  a.getDrawable(0);
            if(vehicle_drawable != null) {
                icon.setImageDrawable(vehicle_drawable);
                // This reads the checked state just set, so only a row that starts checked has its
                // icon forced fully opaque; other rows keep the alpha from the layout.
                if(radioButton.isChecked()) {
                    icon.setAlpha(1.0f);
                }
            }
            else {
                // With no drawable, the icon is removed from the layout rather than left as an
                // empty space.
                icon.setVisibility(GONE);
            }

            // recycle returns the TypedArray for reuse, so it must come after the last read.
            a.recycle();
        }
    }
}
