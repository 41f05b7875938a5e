package feature.blotter;

/**
 * A blotter window the user has set up: its kind and the name it is shown and saved under.
 */
public class BlotterWindowConfig {

    private final BlotterWindowTracker.BlotterWindowType windowType;
    private String name;

    public BlotterWindowConfig(BlotterWindowTracker.BlotterWindowType windowType, String name) {
        this.windowType = windowType == null ? BlotterWindowTracker.BlotterWindowType.BLOTTER : windowType;
        this.name = name;
    }

    public BlotterWindowTracker.BlotterWindowType getWindowType() {
        return windowType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
