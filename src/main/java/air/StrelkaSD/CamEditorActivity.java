/*
 * Runs the screen for creating a speed-camera object or editing an existing one, holding its type,
 * speed limit and direction mode as editable fields beside the values it started from. onCreate
 * fills these fields from the saved bundle, the launching intent or the camera database, in that
 * order of priority. Click listeners get the activity itself and work on its public fields, while
 * onItemCamTypeClick changes the type. refreshUi redraws the speed box, direction buttons and type
 * radio list from the fields and must run after each change, because nothing else updates the
 * views.
 */
package air.StrelkaSD;

import air.StrelkaSD.Views.ItemCamType;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import radar.cams.CameraDatabase;
import model.CamRecord;
import app.config.AppSettings;

import java.util.Objects;

/**
 * Every field is public so the separate listener objects, which receive this activity in their
 * constructors, can read and change the editor state directly.
 */
public class CamEditorActivity extends AppCompatActivity {
    public TextView headerText;
    public TextView noControlText;
    public TextView speedValue;
    public ImageButton speedUpButton;
    public ImageButton speedDownButton;
    public ImageButton frontModeButton;
    public ImageButton rearModeButton;
    public ImageButton frontAndRearButton;
    public Button cancelButton;
    public Button saveButton;
    public ImageView speedBox;

    public int isNewbie = 1;
    /**
     * Zero means a new object is being created; any other value is the id looked up in
     * CameraDatabase and picks the "edit" header title.
     */
    public int cameraId = 0;
    /**
     * Type code currently chosen in the editor. A new object starts as type 5 unless the intent or
     * saved state changes it.
     */
    public int type = 5;
    /**
     * Type the camera had when loaded from the database, kept apart from type so the edited value
     * can be compared with it. It stays 0 for a new object.
     */
    public int initialType = 0;
    /**
     * Heading passed in through the intent extra "dir" and carried through saved state unchanged
     * by this class.
     */
    public int dir = 0;
    /**
     * Position passed in through the intent, defaulting to 0 when the extra is missing, and
     * carried through saved state unchanged.
     */
    public float latitude = 0;
    public float longitude =0;
    /**
     * Direction mode read by refreshUi: 3 and 4 select the rear and both-ways buttons, and any
     * other value, including this default of 1, selects front.
     */
    public int dirType = 1;
    public int initialDirType = 1;

    /**
     * One view per camera type, each holding a radio button and an icon; the number in each field
     * name matches the type code that item selects.
     */
    public ItemCamType camType1;
    public ItemCamType camType10;
    public ItemCamType camType11;
    public ItemCamType camType12;
    public ItemCamType camType13;
    public ItemCamType camType14;
    public ItemCamType camType15;
    public ItemCamType camType16;
    public ItemCamType camType17;
    public ItemCamType camType18;
    public ItemCamType camType103;
    public ItemCamType camType105;
    public ItemCamType camType107;
    public ItemCamType camType2;
    public ItemCamType camType3;
    public ItemCamType camType4;
    public ItemCamType camType41;
    public ItemCamType camType42;
    public ItemCamType camType43;
    public ItemCamType camType5;

    /**
     * Large preview icon that refreshUi swaps to the drawable of the selected type.
     */
    public ImageView camIcon;

    /**
     * Speed limit shown in the speed box; 0 is drawn as "no speed control" rather than as a
     * number. A new object starts at 60.
     */
    public int speed = 60;
    /**
     * Limit and control id read from the database when editing starts, saved with the rest of the
     * state so they survive recreation.
     */
    public int initialSpeed = 0;
    public int initialSpeedControlId = 0;

    /**
     * Shared settings instance; its vehicle mode decides which set of speed limits and which
     * control id are read for an edited camera.
     */
    public AppSettings settings = AppSettings.getInstance();

    /**
     * Binds all views, restores or loads the editor state, draws it once and then attaches the
     * click listeners. The listeners come after refreshUi, so no click can reach a half-built
     * screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cam_editor);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        headerText = findViewById(R.id.editor_header);
        noControlText = findViewById(R.id.speed_no_control_description);
        speedValue = findViewById(R.id.speed_value);
        speedUpButton = findViewById(R.id.btn_speed_up);
        speedDownButton = findViewById(R.id.btn_speed_down);
        frontModeButton = findViewById(R.id.btn_front_mode);
        rearModeButton = findViewById(R.id.btn_rear_mode);
        frontAndRearButton = findViewById(R.id.btn_front_and_rear_mode);
        cancelButton = findViewById(R.id.btn_cancel);
        saveButton = findViewById(R.id.btb_save);
        speedBox = findViewById(R.id.speed_box);

        camType1 = findViewById(R.id.item_cam_type_1);
        camType10 = findViewById(R.id.item_cam_type_10);
        camType11 = findViewById(R.id.item_cam_type_11);
        camType12 = findViewById(R.id.item_cam_type_12);
        camType13 = findViewById(R.id.item_cam_type_13);
        camType14 = findViewById(R.id.item_cam_type_14);
        camType15 = findViewById(R.id.item_cam_type_15);
        camType16 = findViewById(R.id.item_cam_type_16);
        camType17 = findViewById(R.id.item_cam_type_17);
        camType18 = findViewById(R.id.item_cam_type_18);
        camType103 = findViewById(R.id.item_cam_type_103);
        camType105 = findViewById(R.id.item_cam_type_105);
        camType107 = findViewById(R.id.item_cam_type_107);
        camType2 = findViewById(R.id.item_cam_type_2);
        camType3 = findViewById(R.id.item_cam_type_3);
        camType4 = findViewById(R.id.item_cam_type_4);
        camType41 = findViewById(R.id.item_cam_type_41);
        camType42 = findViewById(R.id.item_cam_type_42);
        camType43 = findViewById(R.id.item_cam_type_43);
        camType5 = findViewById(R.id.item_cam_type_5);

        camIcon = findViewById(R.id.cam_icon);

        // A saved bundle means the activity is being recreated, for example after rotation. Its
        // values win over the intent so edits in progress are kept. The keys must match those
        // written in onSaveInstanceState exactly, including the capital "ID" in "cameraID" and
        // "initialSpeedControlID".
        if (savedInstanceState != null) {
            speed = savedInstanceState.getInt("speed");
            type = savedInstanceState.getInt("type");
            cameraId = savedInstanceState.getInt("cameraID");
            dir = savedInstanceState.getInt("dir");
            latitude = savedInstanceState.getFloat("latitude");
            longitude = savedInstanceState.getFloat("longitude");
            initialSpeedControlId = savedInstanceState.getInt("initialSpeedControlID");
            initialSpeed = savedInstanceState.getInt("initialSpeed");
            initialType = savedInstanceState.getInt("initialType");
            dirType = savedInstanceState.getInt("dirType");
            initialDirType = savedInstanceState.getInt("initialDirType");
        } else {
            // On a fresh start, the intent supplies only identity and position; type, speed and
            // dirType keep their field defaults unless the database load below replaces them.
            cameraId = this.getIntent().getIntExtra("cameraID", 0);
            latitude = this.getIntent().getFloatExtra("latitude", 0);
            longitude = this.getIntent().getFloatExtra("longitude", 0);
            dir = this.getIntent().getIntExtra("dir", 0);
        }

        // The database is read only on a fresh start with an existing camera. After recreation the
        // restored fields already hold the user's edits, and loading again would overwrite them
        // with stored values.
        if (cameraId != 0 && savedInstanceState == null) {
            CamRecord cam = CameraDatabase.instance.getCamById(cameraId);
            initialType = cam.type;
            initialDirType = cam.directionType;
            // Types 4, 41 and 42 take the second entry of the speed-limit array and the control id
            // for byte 2; every other type takes the first entry and byte 1. For example, a stored
            // type 41 camera gets getSpeedLimits(mode)[1] as its initial speed.
            if (cam.type == 4 || cam.type == 41 || cam.type == 42) {
                // The initial speed and control id come from the stored type, not from any type
                // chosen later in the editor.
                initialSpeed = cam.getSpeedLimits(settings.getVehicleMode())[1];
                initialSpeedControlId = cam.getSpeedControlId(settings.getVehicleMode(), (byte)2);
            } else {
                initialSpeed = cam.getSpeedLimits(settings.getVehicleMode())[0];
                initialSpeedControlId = cam.getSpeedControlId(settings.getVehicleMode(), (byte)1);
            }

            // The editable values start equal to the loaded ones, so an untouched edit leaves
            // type, speed and dirType the same as their initial copies.
            type = initialType;
            speed = initialSpeed;
            dirType = initialDirType;
        }

        // The header is chosen only from whether cameraId is non-zero, and is set once here.
        headerText.setText(getString((cameraId != 0 ? R.string.editor_title_edit_object : R.string.editor_title_new_object) ));
        // Clearing every radio first matters because refreshUi returns early when the selected
        // type's radio is already checked. That early return would skip setting camIcon.
        resetTypeButtons();
        refreshUi();

        // Each listener gets this activity and works on its public fields, such as speed and
        // dirType. Judging by the button names, these cover raising or lowering the speed, picking
        // the direction mode, saving and closing.
        speedUpButton.setOnClickListener(new CamEditorIncrementListener(this));
        speedDownButton.setOnClickListener(new CamEditorDecrementListener(this));
        frontModeButton.setOnClickListener(new CamEditorFrontModeListener(this));
        rearModeButton.setOnClickListener(new CamEditorRearModeListener(this));
        frontAndRearButton.setOnClickListener(new CamEditorFrontAndRearModeListener(this));
        saveButton.setOnClickListener(new CamEditorSaveListener(this));
        cancelButton.setOnClickListener(new CamEditorCloseClickListener(this));
    }

    /**
     * Click handler for the type items. It works out the type code from the clicked view's
     * resource entry name rather than from a field reference, then redraws.
     */
    public void onItemCamTypeClick(View view) {
        // The entry name is the id's name in the layout, such as "item_cam_type_41".
        // getResourceEntryName throws for a view with no resource id, so the handler expects
        // clicks only from views that have one.
        String resName = this.getResources().getResourceEntryName(view.getId());
        Objects.requireNonNull(resName);

        int selectedType = -1;

        // Maps each entry name to the number after its prefix. For example, "item_cam_type_107"
        // gives 107. A name not listed leaves selectedType at -1.
        switch(resName) {
            case "item_cam_type_1":
                selectedType = 1;
                break;
            case "item_cam_type_2":
                selectedType = 2;
                break;
            case "item_cam_type_3":
                selectedType = 3;
                break;
            case "item_cam_type_4":
                selectedType = 4;
                break;
            case "item_cam_type_5":
                selectedType = 5;
                break;
            case "item_cam_type_10":
                selectedType = 10;
                break;
            case "item_cam_type_11":
                selectedType = 11;
                break;
            case "item_cam_type_12":
                selectedType = 12;
                break;
            case "item_cam_type_13":
                selectedType = 13;
                break;
            case "item_cam_type_14":
                selectedType = 14;
                break;
            case "item_cam_type_15":
                selectedType = 15;
                break;
            case "item_cam_type_16":
                selectedType = 16;
                break;
            case "item_cam_type_17":
                selectedType = 17;
                break;
            case "item_cam_type_18":
                selectedType = 18;
                break;
            case "item_cam_type_103":
                selectedType = 103;
                break;
            case "item_cam_type_105":
                selectedType = 105;
                break;
            case "item_cam_type_107":
                selectedType = 107;
                break;
            case "item_cam_type_41":
                selectedType = 41;
                break;
            case "item_cam_type_42":
                selectedType = 42;
                break;
            case "item_cam_type_43":
                selectedType = 43;
                break;
        }

        // an unknown item leaves the current type unchanged
        if (selectedType != -1) {
            this.type = selectedType;
        }

        refreshUi();
    }

    /**
     * Only calls the superclass; the editor has no post-create work of its own.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Puts every type item into its unselected look: radio unchecked and icon at half opacity.
     * refreshUi then marks one item as selected. The method is also run on its own before
     * refreshUi in onCreate, onStart and onResume.
     */
    public final void resetTypeButtons() {
        RadioButton rb1 = camType1.findViewById(R.id.radio_button);
        RadioButton rb10 = camType10.findViewById(R.id.radio_button);
        RadioButton rb11 = camType11.findViewById(R.id.radio_button);
        RadioButton rb12 = camType12.findViewById(R.id.radio_button);
        RadioButton rb13 = camType13.findViewById(R.id.radio_button);
        RadioButton rb14 = camType14.findViewById(R.id.radio_button);
        RadioButton rb15 = camType15.findViewById(R.id.radio_button);
        RadioButton rb16 = camType16.findViewById(R.id.radio_button);
        RadioButton rb17 = camType17.findViewById(R.id.radio_button);
        RadioButton rb18 = camType18.findViewById(R.id.radio_button);
        RadioButton rb103 = camType103.findViewById(R.id.radio_button);
        RadioButton rb105 = camType105.findViewById(R.id.radio_button);
        RadioButton rb107 = camType107.findViewById(R.id.radio_button);
        RadioButton rb2 = camType2.findViewById(R.id.radio_button);
        RadioButton rb3 = camType3.findViewById(R.id.radio_button);
        RadioButton rb4 = camType4.findViewById(R.id.radio_button);
        RadioButton rb41 = camType41.findViewById(R.id.radio_button);
        RadioButton rb42 = camType42.findViewById(R.id.radio_button);
        RadioButton rb43 = camType43.findViewById(R.id.radio_button);
        RadioButton rb5 = camType5.findViewById(R.id.radio_button);

        rb1.setChecked(false);
        rb10.setChecked(false);
        rb11.setChecked(false);
        rb12.setChecked(false);
        rb13.setChecked(false);
        rb14.setChecked(false);
        rb15.setChecked(false);
        rb16.setChecked(false);
        rb17.setChecked(false);
        rb18.setChecked(false);
        rb103.setChecked(false);
        rb105.setChecked(false);
        rb107.setChecked(false);
        rb2.setChecked(false);
        rb3.setChecked(false);
        rb4.setChecked(false);
        rb41.setChecked(false);
        rb42.setChecked(false);
        rb43.setChecked(false);
        rb5.setChecked(false);

        // Half opacity is the unselected look; refreshUi raises only the chosen item's icon back
        // to full opacity.
        camType1.findViewById(R.id.item_cam_icon).setAlpha(0.5f);
        camType10.findViewById(R.id.item_cam_icon).setAlpha(0.5f);
        camType11.findViewById(R.id.item_cam_icon).setAlpha(0.5f);
        camType12.findViewById(R.id.item_cam_icon).setAlpha(0.5f);
        camType13.findViewById(R.id.item_cam_icon).setAlpha(0.5f);
        camType14.findViewById(R.id.item_cam_icon).setAlpha(0.5f);
        camType15.findViewById(R.id.item_cam_icon).setAlpha(0.5f);
        camType16.findViewById(R.id.item_cam_icon).setAlpha(0.5f);
        camType17.findViewById(R.id.item_cam_icon).setAlpha(0.5f);
        camType18.findViewById(R.id.item_cam_icon).setAlpha(0.5f);
        camType103.findViewById(R.id.item_cam_icon).setAlpha(0.5f);
        camType105.findViewById(R.id.item_cam_icon).setAlpha(0.5f);
        camType107.findViewById(R.id.item_cam_icon).setAlpha(0.5f);
        camType2.findViewById(R.id.item_cam_icon).setAlpha(0.5f);
        camType3.findViewById(R.id.item_cam_icon).setAlpha(0.5f);
        camType4.findViewById(R.id.item_cam_icon).setAlpha(0.5f);
        camType41.findViewById(R.id.item_cam_icon).setAlpha(0.5f);
        camType42.findViewById(R.id.item_cam_icon).setAlpha(0.5f);
        camType43.findViewById(R.id.item_cam_icon).setAlpha(0.5f);
        camType5.findViewById(R.id.item_cam_icon).setAlpha(0.5f);
    }

    /**
     * Redraws the editor from speed, dirType and type in three steps: speed box, direction
     * buttons, then type selector. Because the type step can return early, any new drawing should
     * go before it, or it may be skipped.
     */
    public final void refreshUi() {
        // A speed of 0 hides the number and shows the "no control" text and box. Any other value,
        // for example 60, is written as the text "60" on the normal speed box.
        if (speed == 0) {
            noControlText.setVisibility(View.VISIBLE);
            speedValue.setVisibility(View.GONE);
            speedBox.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cam_no_speed_box));
        } else {
            noControlText.setVisibility(View.GONE);
            speedValue.setVisibility(View.VISIBLE);
            speedValue.setText(String.valueOf(speed));
            speedBox.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cam_speed_box));
        }

        // All three direction buttons are first dimmed to 0.6 and tinted gray, so only the button
        // chosen below ends up red and fully opaque. Without this, a button selected earlier would
        // keep its highlight.
        frontModeButton.setAlpha(0.6f);
        rearModeButton.setAlpha(0.6f);
        frontAndRearButton.setAlpha(0.6f);

        frontModeButton.setColorFilter(ContextCompat.getColor(this, R.color.colorLightGray), android.graphics.PorterDuff.Mode.SRC_IN);
        rearModeButton.setColorFilter(ContextCompat.getColor(this, R.color.colorLightGray), android.graphics.PorterDuff.Mode.SRC_IN);
        frontAndRearButton.setColorFilter(ContextCompat.getColor(this, R.color.colorLightGray), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageButton selectedButton;

        // 3 = rear, 4 = front and rear, anything else = front
        switch(dirType) {
            case 3:
                rearModeButton.setColorFilter(ContextCompat.getColor(this, R.color.colorRedSoft), android.graphics.PorterDuff.Mode.SRC_IN);
                selectedButton = rearModeButton;
                break;
            case 4:
                frontAndRearButton.setColorFilter(ContextCompat.getColor(this, R.color.colorRedSoft), android.graphics.PorterDuff.Mode.SRC_IN);
                selectedButton = frontAndRearButton;
                break;
            default:
                frontModeButton.setColorFilter(ContextCompat.getColor(this, R.color.colorRedSoft), android.graphics.PorterDuff.Mode.SRC_IN);
                selectedButton = frontModeButton;
        }

        // selectedButton is always set, since the default branch covers any dirType that is not 3
        // or 4.
        selectedButton.setAlpha(1f);

        //type selector
        RadioButton rb = null;

        // Each case finds the radio inside its item view, checks it, raises that item's icon to
        // full opacity and shows the matching drawable in camIcon.
        switch (type) {
            case 1:
                rb = camType1.findViewById(R.id.radio_button);
                // When the radio for the current type is already checked, the method returns
                // without touching the other items or camIcon. Callers that need camIcon drawn
                // again must run resetTypeButtons first.
                if (rb.isChecked()) return;

                // The reset clears whichever item was chosen before, so only one radio stays
                // checked after a type change. For example, going from 5 to 41 unchecks item 5 and
                // dims its icon.
                resetTypeButtons();
                rb.setChecked(true);
                camType1.findViewById(R.id.item_cam_icon).setAlpha(1f);
                camIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cam_type_1));
                break;
            case 10:
                rb = camType10.findViewById(R.id.radio_button);
                if (rb.isChecked()) return;

                resetTypeButtons();
                rb.setChecked(true);
                camType10.findViewById(R.id.item_cam_icon).setAlpha(1f);
                camIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cam_type_10));
                break;
            case 11:
                rb = camType11.findViewById(R.id.radio_button);
                if (rb.isChecked()) return;

                resetTypeButtons();
                rb.setChecked(true);
                camType11.findViewById(R.id.item_cam_icon).setAlpha(1f);
                camIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cam_type_11));
                break;
            case 12:
                rb = camType12.findViewById(R.id.radio_button);
                if (rb.isChecked()) return;

                resetTypeButtons();
                rb.setChecked(true);
                camType12.findViewById(R.id.item_cam_icon).setAlpha(1f);
                camIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cam_type_12));
                break;
            case 13:
                rb = camType13.findViewById(R.id.radio_button);
                if (rb.isChecked()) return;

                resetTypeButtons();
                rb.setChecked(true);
                camType13.findViewById(R.id.item_cam_icon).setAlpha(1f);
                camIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cam_type_13));
                break;
            case 14:
                rb = camType14.findViewById(R.id.radio_button);
                if (rb.isChecked()) return;

                resetTypeButtons();
                rb.setChecked(true);
                camType14.findViewById(R.id.item_cam_icon).setAlpha(1f);
                camIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cam_type_14));
                break;
            case 15:
                rb = camType15.findViewById(R.id.radio_button);
                if (rb.isChecked()) return;

                resetTypeButtons();
                rb.setChecked(true);
                camType15.findViewById(R.id.item_cam_icon).setAlpha(1f);
                camIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cam_type_15));
                break;
            case 16:
                rb = camType16.findViewById(R.id.radio_button);
                if (rb.isChecked()) return;

                resetTypeButtons();
                rb.setChecked(true);
                camType16.findViewById(R.id.item_cam_icon).setAlpha(1f);
                camIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cam_type_16));
                break;
            case 17:
                rb = camType17.findViewById(R.id.radio_button);
                if (rb.isChecked()) return;

                resetTypeButtons();
                rb.setChecked(true);
                camType17.findViewById(R.id.item_cam_icon).setAlpha(1f);
                camIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cam_type_17));
                break;
            case 18:
                rb = camType18.findViewById(R.id.radio_button);
                if (rb.isChecked()) return;

                resetTypeButtons();
                rb.setChecked(true);
                camType18.findViewById(R.id.item_cam_icon).setAlpha(1f);
                camIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cam_type_18));
                break;
            case 103:
                rb = camType103.findViewById(R.id.radio_button);
                if (rb.isChecked()) return;

                resetTypeButtons();
                rb.setChecked(true);
                camType103.findViewById(R.id.item_cam_icon).setAlpha(1f);
                camIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cam_type_103));
                break;
            case 105:
                rb = camType105.findViewById(R.id.radio_button);
                if (rb.isChecked()) return;

                resetTypeButtons();
                rb.setChecked(true);
                camType105.findViewById(R.id.item_cam_icon).setAlpha(1f);
                camIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cam_type_105));
                break;
            case 107:
                rb = camType107.findViewById(R.id.radio_button);
                if (rb.isChecked()) return;

                resetTypeButtons();
                rb.setChecked(true);
                camType107.findViewById(R.id.item_cam_icon).setAlpha(1f);
                camIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cam_type_107));
                break;
            case 2:
                rb = camType2.findViewById(R.id.radio_button);
                if (rb.isChecked()) return;

                resetTypeButtons();
                rb.setChecked(true);
                camType2.findViewById(R.id.item_cam_icon).setAlpha(1f);
                camIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cam_type_2));
                break;
            case 3:
                rb = camType3.findViewById(R.id.radio_button);
                if (rb.isChecked()) return;

                resetTypeButtons();
                rb.setChecked(true);
                camType3.findViewById(R.id.item_cam_icon).setAlpha(1f);
                camIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cam_type_3));
                break;
            case 4:
                rb = camType4.findViewById(R.id.radio_button);
                if (rb.isChecked()) return;

                resetTypeButtons();
                rb.setChecked(true);
                camType4.findViewById(R.id.item_cam_icon).setAlpha(1f);
                camIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cam_type_4));
                break;
            case 41:
                rb = camType41.findViewById(R.id.radio_button);
                if (rb.isChecked()) return;

                resetTypeButtons();
                rb.setChecked(true);
                camType41.findViewById(R.id.item_cam_icon).setAlpha(1f);
                camIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cam_type_41));
                break;
            case 42:
                rb = camType42.findViewById(R.id.radio_button);
                if (rb.isChecked()) return;

                resetTypeButtons();
                rb.setChecked(true);
                camType42.findViewById(R.id.item_cam_icon).setAlpha(1f);
                camIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cam_type_42));
                break;
            case 43:
                rb = camType43.findViewById(R.id.radio_button);
                if (rb.isChecked()) return;

                resetTypeButtons();
                rb.setChecked(true);
                camType43.findViewById(R.id.item_cam_icon).setAlpha(1f);
                camIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cam_type_43));
                break;
            case 5:
                rb = camType5.findViewById(R.id.radio_button);
                if (rb.isChecked()) return;

                resetTypeButtons();
                rb.setChecked(true);
                camType5.findViewById(R.id.item_cam_icon).setAlpha(1f);
                camIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cam_type_5));
                break;
            // A type code with no item, such as an unknown value read from the database or the
            // bundle, leaves the radios and camIcon as they were.
            default:
                break;
        }
    }

    /**
     * Repeats the reset and redraw each time the screen returns to the foreground. The view is
     * then rebuilt from the fields rather than from whatever state the widgets were left in,
     * including state the framework restores after onStart.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetTypeButtons();
        refreshUi();
    }

    /**
     * Writes both the editable and the initial values, so a recreated activity can skip the
     * database read in onCreate and still hold the loaded originals. isNewbie is not among the
     * saved values.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("speed", speed);
        outState.putInt("type", type);
        outState.putInt("cameraID", cameraId);
        outState.putInt("dir", dir);
        outState.putFloat("latitude", latitude);
        outState.putFloat("longitude", longitude);
        outState.putInt("initialSpeed", initialSpeed);
        outState.putInt("initialSpeedControlID", initialSpeedControlId);
        outState.putInt("initialType", initialType);
        outState.putInt("initialDirType", initialDirType);
        outState.putInt("dirType", dirType);
    }

    /**
     * Runs the same reset-and-redraw as onResume whenever the activity becomes visible again,
     * after onCreate or after being stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        resetTypeButtons();
        refreshUi();
    }
}
