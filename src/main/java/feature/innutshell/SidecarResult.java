/*
 * Pairs a counter with FYI settings, either of which may be null; isComplete holds only when both
 * are present. empty() gives a complete value with counter 0, which
 * BotSidecarController.onSettings ignores.
 */
package feature.innutshell;

import feature.fyi2.FyiSettings;

public class SidecarResult {
    private Integer counter;
    private FyiSettings settings;

    public Integer getCounter() {
        return counter;
    }

    public FyiSettings getSettings() {
        return settings;
    }

    public boolean isComplete() {
        if (counter == null) {
            return false;
        }

        if (settings != null) {
            return true;
        }

        return false;
    }

    public SidecarResult(Integer counter, FyiSettings settings) {
        this.counter = counter;
        this.settings = settings;
    }

    /**
     * Provides base values.
     */
    public static SidecarResult empty() {
        return new SidecarResult(0, new FyiSettings());
    }

    /**
     * Static accessors give package code the raw fields.
     */
    static Integer counterOf(SidecarResult self) {
        return self.counter;
    }

    static FyiSettings settingsOf(SidecarResult self) {
        return self.settings;
    }
}
