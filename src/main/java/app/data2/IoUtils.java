package app.data2;

import android.database.Cursor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;

import app.base.TextCharsets;
import app.service.Closeables;
import app.text.Messages;

/**
 * Small numeric, cursor and text-file helpers. readText and writeText pick their charset from flag
 * bits and close streams through Closeables.closeFinally with any pending error; readText rethrows
 * failures unchecked via sneakyThrow.
 */
public class IoUtils {
    public static float lerp(float start, float end, float t) {
        // t of 0 gives start and 1 gives end; 10 to 20 at t 0.25 gives 12.5, and t outside 0..1
        // extrapolates.
        return (end * t) + (start * (1 - t));
    }

    public static Object checkNotNull(Object o, int i) {
        if (o == null) {
            throw new NullPointerException(Messages.format(20, "at index ", i));
        }
        return o;
    }

    public static float distance2D(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static int getColumnIndexSafe(Cursor cursor, String columnName) {
        int idx = cursor.getColumnIndex(columnName);
        if (idx >= 0) {
            return idx;
        }
        // A column registered under a backtick-quoted name, such as "`order`", is found here; if
        // neither form exists getColumnIndexOrThrow throws IllegalArgumentException.
        return cursor.getColumnIndexOrThrow("`" + columnName + "`");
    }

    public static String readText(File file, Charset charset, int i) {
        try {
            // Bit 1 of i replaces the charset argument with TextCharsets.DEFAULT_CHARSET.
            charset = (i & 1) != 0 ? TextCharsets.DEFAULT_CHARSET : charset;
            Reader reader = new InputStreamReader(new FileInputStream(file), charset);
            String text;
            try {
                StringWriter writer = new StringWriter();
                char[] buffer = new char[8192];
                while (true) {
                    // Reads up to 8192 chars at a time until read returns -1 at end of file.
                    int size = reader.read(buffer);
                    if (size < 0) {
                        break;
                    }
                    writer.write(buffer, 0, size);
                }
                text = writer.toString();
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    Closeables.closeFinally(reader, e);
                }
            }
            // Reached only on success; the failure path already closed the reader and rethrew.
            Closeables.closeFinally(reader, null);
            return text;
        } catch (Throwable thrown) {
            // Passes IOException and any other throwable on unchanged, though the method declares
            // none.
            throw sneakyThrow(thrown);
        }
    }

    public static void writeText(File file, String str, Charset charset, int i) throws IOException, IllegalAccessException,
            InvocationTargetException {
        // Bit 2 of i replaces the charset argument with TextCharsets.DEFAULT_CHARSET.
        charset = (i & 2) != 0 ? TextCharsets.DEFAULT_CHARSET : charset;
        // Encoding happens before the file is opened, so the existing file is truncated only once
        // the bytes are ready.
        byte[] bytes = str.getBytes(charset);
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            fileOutputStream.write(bytes);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                Closeables.closeFinally(fileOutputStream, e);
            }
        }
        Closeables.closeFinally(fileOutputStream, null);
    }

    // Rethrows any throwable without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked, so any throwable leaves as is; the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
