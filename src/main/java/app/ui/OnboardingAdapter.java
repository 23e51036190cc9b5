/*
 * Supplies a ViewPager with onboarding slides built from parallel arrays indexed by page position.
 * Each page inflates one layout and fills its image, header and description. A button appears only
 * where buttonLabels holds text, and its clicks go to an OnboardingClickListener that reads this
 * adapter's listener field. The pro flag changes only the first image.
 */
package app.ui;

import air.StrelkaSD.MainApplication;
import air.StrelkaSD.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

public class OnboardingAdapter extends PagerAdapter {
    /**
     * All arrays are filled from MainApplication.appContext when the adapter is built, so that
     * context must already exist. The strings reflect the locale at that moment. Only entries 1
     * and 4 hold button text.
     */
    public String[] buttonLabels = {"", MainApplication.appContext.getString(R.string.onboarding_slide_2_button), "", "", MainApplication.appContext.getString(R.string.btn_later), "", ""};
    public Context context;
    public String[] descriptions = {MainApplication.appContext.getString(R.string.onboarding_slide_1_description), MainApplication.appContext.getString(R.string.onboarding_slide_2_description), MainApplication.appContext.getString(R.string.onboarding_slide_3_description), MainApplication.appContext.getString(R.string.onboarding_slide_4_description), MainApplication.appContext.getString(R.string.onboarding_slide_5_description), MainApplication.appContext.getString(R.string.onboarding_slide_6_description), MainApplication.appContext.getString(R.string.onboarding_slide_7_description)};
    public String[] headers = {MainApplication.appContext.getString(R.string.onboarding_slide_1_header), MainApplication.appContext.getString(R.string.onboarding_slide_2_header), MainApplication.appContext.getString(R.string.onboarding_slide_3_header), MainApplication.appContext.getString(R.string.onboarding_slide_4_header), MainApplication.appContext.getString(R.string.onboarding_slide_5_header), MainApplication.appContext.getString(R.string.onboarding_slide_6_header), MainApplication.appContext.getString(R.string.onboarding_slide_7_header)};
    /**
     * getCount uses headers.length, which is seven. The other four arrays each need at least seven
     * entries, or instantiateItem throws ArrayIndexOutOfBoundsException.
     */
    public int[] imageIds = {R.drawable.onboarding_pic_0_free, R.drawable.onboarding_pic_1, R.drawable.onboarding_pic_2, R.drawable.onboarding_pic_3, R.drawable.onboarding_pic_4, R.drawable.onboarding_pic_5, R.drawable.onboarding_pic_6};
    /**
     * Set by the caller after construction. The click listener casts it to OnboardingActivity, so
     * any other implementation fails on the first button tap.
     */
    public OnboardingListener listener;
    public int[] proImageIds = {R.drawable.onboarding_pic_0_pro, R.drawable.onboarding_pic_1, R.drawable.onboarding_pic_2, R.drawable.onboarding_pic_3, R.drawable.onboarding_pic_4, R.drawable.onboarding_pic_5, R.drawable.onboarding_pic_6};
    /**
     * Unboxed in instantiateItem, so a null value throws NullPointerException when the first page
     * is built.
     */
    public Boolean pro;

    public interface OnboardingListener {
    }

    public OnboardingAdapter(Context context, Boolean isPro) {
        this.context = context;
        this.pro = isPro;
    }

    @Override
    public int getCount() {
        return this.headers.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough. destroyItem relies on the same fact when it casts object to View.
        return view == object;
    }

    /**
     * A slide with a button label gets a button whose action is the slide index (1 terms, 4 later).
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false, so the view is added to the container only once, by addView
        // below.
        View view = LayoutInflater.from(this.context).inflate(R.layout.onboarding_slide, container, false);
        ((ImageView) view.findViewById(R.id.slide_image)).setImageResource(this.pro ? this.proImageIds[position] : this.imageIds[position]);
        ((TextView) view.findViewById(R.id.slide_header)).setText(this.headers[position]);
        ((TextView) view.findViewById(R.id.slide_description)).setText(this.descriptions[position]);
        Button button = view.findViewById(R.id.slide_button);
        if (this.buttonLabels[position].isEmpty()) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(this.buttonLabels[position]);
            button.setOnClickListener(new OnboardingClickListener(this, position));
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
