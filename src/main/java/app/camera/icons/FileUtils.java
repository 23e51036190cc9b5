package app.camera.icons;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import app.collections.EmptySets;

public class FileUtils {
    /**
     * Text is encoded with the platform default charset. IOException is only printed, so callers
     * cannot tell whether the file was written.
     */
    public static void writeFile(File file, String str) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(str.getBytes());
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every line, including the last, ends with "\n" whatever terminator the input used. Empty
     * input gives "", and an IOException gives null.
     */
    public static String readStream(InputStream inputStream) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    sb.append(readLine);
                    sb.append("\n");
                } else {
                    bufferedReader.close();
                    System.currentTimeMillis();
                    return sb.toString();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readFileText(File file) {
        try {
            // A missing file raises FileNotFoundException, so this also returns null.
            return readStream(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * No elements gives the shared empty set and one gives an immutable singleton. More elements
     * go into a LinkedHashSet that keeps first-occurrence order and drops duplicates, so only that
     * case is mutable.
     */
    public static final <T> Set<T> setOf(T... elements) {
        Set set;
        if (elements.length > 0 && elements.length != 0) {
            if (elements.length != 1) {
                set = new LinkedHashSet<>(AdSdkUtils.expandCapacity(elements.length));
                for (T element : elements) {
                    set.add(element);
                }
            } else {
                set = Collections.singleton(elements[0]);
            }
        } else {
            set = EmptySets.EMPTY_SET;
        }
        return set;
    }
}
