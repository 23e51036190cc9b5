/*
 * Shows a custom toast from an AIR native-extension call, built from three string arguments:
 * message text, background colour and text colour. It draws a rounded, mostly opaque background
 * behind a centred TextView and places the toast near the top of the screen for the long duration.
 * A posted check shrinks the text once the TextView has been laid out. Any failure, such as a
 * missing argument or an unparseable colour, is caught without further action, and the call
 * returns null in every case.
 */
package ru.welrolor.toastextension;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ShowToastFuntion implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            // Arguments are read by position: 0 is the message, 1 the background colour and 2 the
            // text colour; fewer than three throws and ends the call through the catch.
            String message = args[0].getAsString();
            String color_bg = args[1].getAsString();
            String color_text = args[2].getAsString();
            final Context toastContext = context.getActivity();

            /* Background */
            float[] bg_rect_R = new float[] { 10, 10, 10, 10, 10, 10, 10, 10 };

            // The same eight radii are used for the outer corners and the inner hole; because the
            // inset is null, there is no hole and the shape is a filled rounded rectangle.
            final ShapeDrawable bg_shape = new ShapeDrawable(new RoundRectShape( bg_rect_R, null, bg_rect_R));
            bg_shape.getPaint().setStyle(Paint.Style.FILL);
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws on
            // anything it cannot read, which skips the toast.
            bg_shape.getPaint().setColor(Color.parseColor(color_bg));
            // This replaces any alpha given in the colour string, so the background is always 230
            // of 255 opaque.
            bg_shape.getPaint().setAlpha(230);
            bg_shape.getPaint().setAntiAlias(true);

            /* Toast Container */
            final LinearLayout layout = new LinearLayout(toastContext);
            layout.setPadding(25, 20, 25, 20);

            // setBackground exists only from API 16, so older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                layout.setBackground(bg_shape);
            } else {
                layout.setBackgroundDrawable(bg_shape);
            }

            // Elevation is available from API 21 and is simply skipped below that.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                layout.setElevation(5);
            }

            /* TextView */
            final TextView tv = new TextView(toastContext);
            tv.setTextColor(Color.parseColor(color_text));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tv.setText(message);

            // The line count is only known after layout, so the check runs later on the view's
            // thread; more than two lines drops the size from 20sp to 18sp.
            tv.post(new Runnable() {
                @Override
                public void run() {
                    int lines = tv.getLineCount();

                    if (lines > 2) {
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    }
                }
            });

            /* Append items to toast */
            layout.addView(tv);

            /* Launch Toast */
            Toast toast = new Toast(toastContext);
            toast.setView(layout);
            toast.setDuration(Toast.LENGTH_LONG);
            // The toast is anchored to the top centre, 10 pixels down.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 10);
            toast.show();

        } catch (Exception e) {
        }

        return null;
    }
}
