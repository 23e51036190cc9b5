/*
 * Shows the about-pro screen, tints the status and navigation bars with the primary color, and
 * attaches a click listener to each of its three views.
 */
package air.StrelkaSD;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class AboutProActivity extends AppCompatActivity {

    public Button closeButton;
    public Button downloadButton;
    public TextView restrictionsText;

    /**
     * Passed to MultiActionClickListener for the close button, while the restrictions text passes
     * 1, so those two views differ only in this value.
     */
    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_pro);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));

        closeButton = findViewById(R.id.btn_close);
        downloadButton = findViewById(R.id.btn_download);
        restrictionsText = findViewById(R.id.GooglePlayRestrictions);

        closeButton.setOnClickListener(new MultiActionClickListener(this, DEFAULT_FLAG));

        // The download button uses a separate listener type that receives only the activity.
        downloadButton.setOnClickListener(new ActivityClickListener(this));

        restrictionsText.setOnClickListener(new MultiActionClickListener(this, 1));
    }
}
