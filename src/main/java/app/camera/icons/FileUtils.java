/*
 * Reads and writes whole text files in the platform default charset, printing any IOException and
 * returning null from reads instead of throwing. readFileText opens the file and hands the stream
 * to readStream, which closes it through its try-with-resources reader.
 */
package app.camera.icons;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
    public static void writeFile(File file, String text) {
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // Overwrites any existing content; on failure the stack trace is printed and the
            // caller is not told.
            fileOutputStream.write(text.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readStream(InputStream inputStream) {
        long currentTimeMillis = System.currentTimeMillis();
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder sb = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    sb.append(readLine);
                    // Every line gets "\n" back, so "a\r\nb" reads as "a\nb\n", and empty input
                    // yields an empty string.
                    sb.append("\n");
                } else {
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
            return readStream(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
