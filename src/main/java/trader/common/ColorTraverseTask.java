package trader.common;

/**
 * A tooltip panel with an optional check box below its text, shown only where the tooltip can
 * take keyboard input.
 */
public interface ColorTraverseTask {

    void setCheckBoxVisible(boolean visible);
}
