package feature.blotter;

/**
 * What a filter view offers its history pages: whether the hidden-orders filter and the day
 * selector are shown. Both are offered until the view turns them off.
 */
public class BlotterPageConfig {

    private volatile boolean hiddenFilterAvailable = true;
    private volatile boolean daySelectorEnabled = true;

    public boolean isHiddenFilterAvailable() {
        return hiddenFilterAvailable;
    }

    public void setHiddenFilterAvailable(boolean available) {
        hiddenFilterAvailable = available;
    }

    public boolean isDaySelectorEnabled() {
        return daySelectorEnabled;
    }

    public void setDaySelectorEnabled(boolean enabled) {
        daySelectorEnabled = enabled;
    }
}
