package feature.volatilitylab.volatilitycharttool;

/**
 * How a chart tool's chart looks; a locked chart keeps its own colors when the panel restyles.
 */
public class ChartToolSettings {

    private boolean locked;

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
