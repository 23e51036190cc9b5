/*
 * Builds a menu row with a title, a description and a toggle switch. It is configured once from
 * XML attributes and can be changed later through two text setters. The constructor inflates and
 * attaches the row, then reads AttrIds.itemMenuAttrs to set the texts and choose which divider
 * lines stay visible. The switch is a public field for callers to wire up.
 */
package air.StrelkaSD.Views;

import air.StrelkaSD.AttrIds;
import air.StrelkaSD.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

public class ItemMenuBooleanView extends RelativeLayout {
    public View rootView;
    public TextView title;
    public TextView description;
    /**
     * Callers read and set the state and attach listeners through this field; the class adds none
     * itself.
     */
    public Switch toggleSwitch;
    public LinearLayout lineTop;
    public LinearLayout lineBottom;
    public LinearLayout lineTopMiddle;
    public ImageView proBadge;
    public ItemMenuBooleanView(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.item_menu_boolean, this, false);
        title = rootView.findViewById(R.id.item_title);
        description = rootView.findViewById(R.id.item_description);
        lineTop = rootView.findViewById(R.id.item_line_top);
        lineBottom = rootView.findViewById(R.id.item_line_bottom);
        lineTopMiddle = rootView.findViewById(R.id.item_line_top_middle);
        proBadge = rootView.findViewById(R.id.item_pro_badge);
        toggleSwitch = rootView.findViewById(R.id.btn_switch);


        addView(rootView);
        // Without attributes the layout keeps its own defaults for both top lines, the bottom line
        // and the badge.
        if(attr != null) {
            // Indices into AttrIds.itemMenuAttrs as used here: 6 title, 1 description, 3 bottom line, 4
            // middle line, 5 pro flag. The other menu rows read the same array, so the indices
            // must stay in step.
            TypedArray a = getContext().obtainStyledAttributes(attr, AttrIds.itemMenuAttrs);
            String menuName = a.getString(6);
            if (menuName != null)
                title.setText(menuName);

            String menuDescrption = a.getString(1);
            if (menuDescrption != null)
                description.setText(menuDescrption);

            // The default is false, so the bottom divider stays hidden unless the attribute turns
            // it on.
            boolean showLineBottom = a.getBoolean(3,false);
            if(!showLineBottom )
                lineBottom.setVisibility(GONE);

            // Exactly one of the two top lines survives. A true flag keeps lineTop and hides
            // lineTopMiddle; false or missing does the reverse.
            boolean middle_line = a.getBoolean(4,false);
            if(!middle_line) {
                lineTop.setVisibility(GONE);
            } else {
                lineTopMiddle.setVisibility(GONE);
            }

            boolean isProFeature = a.getBoolean(5,false);
            proBadge.setVisibility(GONE);
            // The array is recycled after its last read and must not be used after this point.
            a.recycle();
        }
    }


    /**
     * Replaces the title set from attributes; setItemDescription does the same for the
     * description.
     */
    public void setItemTitle(String itemTitle){
        this.title.setText(itemTitle);
    }

    public void setItemDescription(String itemDescription){
        this.description.setText(itemDescription);
    }

}
