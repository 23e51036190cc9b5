/*
 * Builds a plain menu row with a title, an optional icon, an arrow and divider lines. It is set
 * from XML attributes and later through setItemTitle. The constructor inflates and attaches the
 * row, then reads AttrIds.itemMenuAttrs with the same indices as the other menu rows but different
 * defaults for the lines.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemMenuView extends RelativeLayout {
    public View rootView;
    public TextView title;
    public LinearLayout lineTop;
    public LinearLayout lineBottom;
    public LinearLayout lineTopMiddle;
    public ImageView icon;
    public ImageView proBadge;
    public ImageView arrow;
    public ItemMenuView(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.item_menu, this, false);
        title = rootView.findViewById(R.id.item_title);
        lineTop = rootView.findViewById(R.id.item_line_top);
        lineBottom = rootView.findViewById(R.id.item_line_bottom);
        lineTopMiddle = rootView.findViewById(R.id.item_line_top_middle);
        icon = rootView.findViewById(R.id.item_icon);

        proBadge = rootView.findViewById(R.id.item_pro_badge);
        arrow = rootView.findViewById(R.id.item_arrow);

        addView(rootView);
        if(attr != null) {
            // Uses the same itemMenuAttrs indices as the other rows: 6 title, 2 icon, 3 bottom line, 4
            // middle line.
            TypedArray a = getContext().obtainStyledAttributes(attr, AttrIds.itemMenuAttrs);
            String menuName = a.getString(6);
            if (menuName != null)
                title.setText(menuName);

            Drawable icon_drawable =  a.getDrawable(2);
            // A missing icon leaves the layout's icon view as it is and visible, unlike
            // ItemMenuDescriptionView, which hides it.
            if(icon_drawable != null) {
                icon.setBackground(icon_drawable);
            }

            // The default is true here, so the bottom divider shows unless the attribute turns it
            // off, the reverse of the other menu rows.
            boolean showLineBottom = a.getBoolean(3,true);
            if(!showLineBottom )
                lineBottom.setVisibility(GONE);


            // This also defaults to true: with no attribute, lineTop stays and lineTopMiddle is
            // hidden.
            boolean middle_line = a.getBoolean(4,true);
            if(!middle_line) {
                lineTop.setVisibility(GONE);
            } else {
                lineTopMiddle.setVisibility(GONE);
            }

            boolean isProFeature = a.getBoolean(5,false);
            proBadge.setVisibility(GONE);

            a.recycle();
        }
    }

    /**
     * Overwrites the title from attributes. There is no description setter because this row has no
     * description view.
     */
    public void setItemTitle(String itemTitle){
        this.title.setText(itemTitle);
    }

}
