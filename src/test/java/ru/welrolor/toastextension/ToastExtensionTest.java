/*
 * Creates a ToastExtension context inside a running Robolectric activity, calls ShowToast by name
 * with a text and two colour strings, and checks that it returns null and shows a long toast whose
 * first child view holds the text.
 */
package ru.welrolor.toastextension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastExtensionTest {

    @Test
    public void showToastShowsTheGivenText() {
        ToastExtension extension = new ToastExtension();
        extension.initialize();
        FREContext context = extension.createContext("");
        // The context gets a running activity before any function is called.
        context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());

        FREObject answer = context.getFunctions().get("ShowToast").call(context, new FREObject[] {
                FREObject.newObject("Camera ahead"), FREObject.newObject("#303030"), FREObject.newObject("#FFFFFF")});

        assertNull(answer);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        // The toast's custom view is a ViewGroup, and the message is expected in the TextView at
        // child index 0.
        assertEquals("Camera ahead", ((TextView) ((ViewGroup) toast.getView()).getChildAt(0)).getText().toString());
    }
}
