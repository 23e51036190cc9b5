/*
 * Handles a tap on an onboarding slide button. Action 1 opens the terms of use in WebViewActivity,
 * with title and url extras. Action 4 moves to the next slide and saves showPopup as false; any
 * other action does nothing.
 */
package app.ui;

import air.StrelkaSD.OnboardingActivity;
import air.StrelkaSD.R;
import air.StrelkaSD.WebViewActivity;

import android.content.Intent;
import android.view.View;

public class OnboardingClickListener implements View.OnClickListener {
    public final OnboardingAdapter adapter;
    public final int action;

    public OnboardingClickListener(OnboardingAdapter adapter, int action) {
        this.adapter = adapter;
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        OnboardingAdapter.OnboardingListener listener = this.adapter.listener;
        // Nothing happens until the adapter's listener is set. It must be an OnboardingActivity,
        // or the cast throws ClassCastException.
        if (listener != null) {
            OnboardingActivity activity = (OnboardingActivity) listener;
            if (this.action == 1) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", activity.getString(R.string.about_terms_of_use));
                intent.putExtra("url", activity.getString(R.string.url_terms_of_use));
                activity.startActivity(intent);
            } else if (this.action == 4) {
                activity.showNextSlide();
                activity.settings.showPopup = false;
                activity.settings.save();
            }
        }
    }
}
