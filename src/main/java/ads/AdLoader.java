package ads;

/**
 * A loader of ads; its callback hears when the ad SDK has been initialised.
 */
public class AdLoader {

    public interface AdCallback {

        void onInitializationCompleted();
    }
}
