/*
 * Builds a menu row with a title, an optional description, icon and badge, and divider lines, all
 * configured from XML attributes. The constructor inflates and attaches the row, then reads
 * AttrIds.itemMenuAttrs. Each optional part is hidden when its attribute is missing, so the row
 * collapses around what remains. Two setters change the title and description afterwards.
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

public class ItemMenuDescriptionView extends RelativeLayout {
    public View rootView;
    public TextView title;
    public TextView description;
    public LinearLayout lineTop;
    public LinearLayout lineBottom;
    public LinearLayout lineTopMiddle;
    public ImageView icon;
    public View badge;
    public ImageView proBadge;
    public ImageView arrow;
    public ItemMenuDescriptionView(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.item_menu_description, this, false);
        title = rootView.findViewById(R.id.item_title);
        description = rootView.findViewById(R.id.item_description);
        lineTop = rootView.findViewById(R.id.item_line_top);
        lineBottom = rootView.findViewById(R.id.item_line_bottom);
        lineTopMiddle = rootView.findViewById(R.id.item_line_top_middle);
        icon = rootView.findViewById(R.id.item_icon);
        badge = rootView.findViewById(R.id.badge);
        proBadge = rootView.findViewById(R.id.item_pro_badge);
        arrow = rootView.findViewById(R.id.item_arrow);

        addView(rootView);
        if(attr != null) {
            // Indices into AttrIds.itemMenuAttrs as used here: 0 badge, 1 description, 2 icon, 3 bottom
            // line, 4 middle line, 6 title.
            TypedArray a = getContext().obtainStyledAttributes(attr, AttrIds.itemMenuAttrs);
            String menuName = a.getString(6);
            if (menuName != null)
                title.setText(menuName);

            String menuDescrption = a.getString(1);
            if (menuDescrption != null)
                description.setText(menuDescrption);
            else
                description.setVisibility(GONE);

            // The drawable is set as the background, not the image source, so it is drawn to the
            // view's bounds.
            Drawable icon_drawable =  a.getDrawable(2);
            if(icon_drawable != null) {
                icon.setBackground(icon_drawable);
            }
            else {
                // Unlike in ItemMenuView, a missing icon is removed from the layout.
                icon.setVisibility(GONE);
            }

            // The default is false, so the bottom divider appears only when the attribute asks for
            // it.
            boolean showLineBottom = a.getBoolean(3,false);
            if(!showLineBottom )
                lineBottom.setVisibility(GONE);


            // A true flag keeps lineTop and hides lineTopMiddle; false or missing keeps
            // lineTopMiddle instead.
            boolean middle_line = a.getBoolean(4,false);
            if(!middle_line) {
                lineTop.setVisibility(GONE);
            } else {
                lineTopMiddle.setVisibility(GONE);
            }

            // Badge visibility is set both ways, so the layout's own default for it never applies
            // when attributes are present.
            boolean isBadge = a.getBoolean(0,false);
            if(isBadge) {
                badge.setVisibility(VISIBLE);
            }else {
                badge.setVisibility(GONE);
            }

            boolean isProFeature = a.getBoolean(5,false);
            proBadge.setVisibility(GONE);

            a.recycle();
        }
    }

    public void setItemTitle(String itemTitle){
        this.title.setText(itemTitle);
    }

    public void setItemDescription(String itemDescription){
        this.description.setText(itemDescription);
    }

}
