/*
 * Static helpers with no shared state: a bounded wait for an ad result, an interrupt-tolerant wait
 * on a Future, names for small integer codes, a shifted-epoch conversion to Date, and
 * XmlPullParser checks for tag events and attributes. The one side effect is that
 * loadAdWithTimeout writes the static x51.e.
 */
package app.data;

import android.content.Context;

import com.google.android.gms.internal.ads.i1_2;
import com.google.android.gms.internal.ads.x9;

import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import u3.a71;
import u3.b61;
import u3.x51;

public class AdUtils {

    /**
     * Blocks the calling thread for up to 50000 ms (50 s) waiting on task.e, so it must only be
     * called from a thread that is allowed to block.
     */
    public static a71 loadAdWithTimeout(Context context, int mode, x9 config, String first, String second, x51 reporter) {
        b61 task = new b61(context, 1, config, first, second, reporter);
        a71 result = null;
        try {
            // poll gives null when nothing arrives in time, and that null falls through to the
            // b61.b() value at the return.
            result = task.e.poll(50000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // After an interrupt it reports 2009, leaves result null and still goes on to the 3004
            // report below.
            task.c(2009, task.h, e);
        }
        // This report runs on every path: after a timeout, after an interrupt and after a received
        // result.
        task.c(3004, task.h, null);
        if (result != null) {
            // Only a received result updates the static x51.e. A c of 7 picks DISABLED and any
            // other value picks ENABLED; after a timeout the previous value stays.
            x51.e = result.c == 7 ? i1_2.DISABLED : i1_2.ENABLED;
        }
        // A missing result is replaced by whatever b61.b() returns, so callers get that value
        // instead of null from this method.
        return result == null ? b61.b() : result;
    }

    /**
     * An interrupt does not end the wait. Each InterruptedException is recorded and get is called
     * again, so the method leaves only with the value or by throwing, for example
     * ExecutionException or a cancellation.
     */
    public static <V> V awaitFutureResult(Future<V> future) throws ExecutionException {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    // The interrupt is remembered rather than rethrown, which keeps the loop
                    // going. The finally block sets the flag again once, whether get returned or
                    // threw.
                    interrupted = true;
                }
            }
        } finally {
            // Restore the interrupt flag swallowed while waiting
            if (interrupted) {
                Thread currentThread = Thread.currentThread();
                currentThread.interrupt();
            }
        }
    }


    /**
     * Codes 1 to 8 have their own names. Any other value, including 0 and negatives, falls to
     * WRONG_EXP_SETUP.
     */
    public static String describeErrorCode(int errorCode) {
        switch (errorCode) {
            case 1:
                return "PLATFORM_VERSION_TOO_LOW";
            case 2:
                return "CONTEXT_NOT_AN_ACTIVITY";
            case 3:
                return "CONTEXT_NULL";
            case 4:
                return "CCT_NOT_SUPPORTED";
            case 5:
                return "CCT_READY_TO_OPEN";
            case 6:
                return "ACTIVITY_NOT_FOUND";
            case 7:
                return "EMPTY_URL";
            case 8:
                return "UNKNOWN";
            default:
                return "WRONG_EXP_SETUP";
        }
    }


    /**
     * Worked example: an input of 2082844800 becomes 0 seconds, which gives new Date(0). The sum
     * is multiplied by 1000 because Date takes milliseconds.
     */
    public static Date unixSecondsToDate(long seconds) {
        // Input counts seconds from 1904-01-01 UTC; shift to the Unix epoch
        return new Date((seconds + -2082844800L) * 1000L);
    }


    /**
     * The event type is checked first, so the name is only compared on a tag event. For text
     * events XmlPullParser returns null from getName.
     */
    public static boolean isEndTagNamed(XmlPullParser xpp, String name) throws XmlPullParserException {
        return xpp.getEventType() == XmlPullParser.END_TAG && xpp.getName().equals(name);
    }

    /**
     * Same check as isEndTagNamed, but for an opening tag. The name match is case-sensitive.
     */
    public static boolean isStartTagNamed(XmlPullParser xpp, String name) throws XmlPullParserException {
        return xpp.getEventType() == XmlPullParser.START_TAG && xpp.getName().equals(name);
    }

    /**
     * Linear scan that returns the value of the first attribute whose name matches exactly, or
     * null if none does. Outside a start tag XmlPullParser reports -1 attributes, so the loop
     * never runs and null is returned.
     */
    public static String getAttributeValueNamed(XmlPullParser xpp, String name) {
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            if (xpp.getAttributeName(i).equals(name))
                return xpp.getAttributeValue(i);
        }

        return null;
    }
}
