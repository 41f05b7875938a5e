package ia;

import veldaren.wintab.ValueEvent;

/**
 * Tells the chart that whether any option series is selected changed; it lays its strike axis out
 * again.
 */
public final class StructureEventHandler extends ValueEvent<Boolean> {

    public StructureEventHandler(boolean anySelected) {
        super(anySelected);
    }

    /** Whether any series is selected now. */
    public boolean isAnySelected() {
        return Boolean.TRUE.equals(getData());
    }

    @Override
    public String toString() {
        return "StructureChanged anySelected=" + getData();
    }
}
