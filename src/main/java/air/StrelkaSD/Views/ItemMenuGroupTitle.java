/*
 * Renders a menu section header. The constructor inflates the title layout, attaches it and copies
 * the text attribute into titleText when there is one.
 */
package air.StrelkaSD.Views;

import air.StrelkaSD.AttrIds;
import air.StrelkaSD.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

//item_menu_group_title
public class ItemMenuGroupTitle extends LinearLayout{

    /**
     * Section header for menus; its text comes from the one attribute in AttrIds.groupTitleAttrs.
     */
    public View rootView;
    public TextView titleText;
    public ItemMenuGroupTitle(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.item_menu_group_title, this, false);
        titleText = rootView.findViewById(R.id.item_menu_group_title);
        addView(rootView);
        if(attr != null) {
            TypedArray a = getContext().obtainStyledAttributes(attr, AttrIds.groupTitleAttrs);
            String text =  a.getString(0);
            // A missing attribute leaves the layout's own text in place.
            if (text != null)
                titleText.setText(text);
            // The array is released after its single read and must not be used later.
            a.recycle();
        }
    }
}
