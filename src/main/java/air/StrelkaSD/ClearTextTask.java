/*
 * Clears the login activity's password field. It touches a view, so it has to run on the UI
 * thread.
 */
package air.StrelkaSD;

public class ClearTextTask implements Runnable {

    private final ProfileLoginActivity activity;

    public ClearTextTask(ProfileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.passwordField.setText("");
    }

}
