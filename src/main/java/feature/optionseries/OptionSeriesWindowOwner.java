package feature.optionseries;

import java.awt.Window;

import veldaren.wintab.WintabWindow;

/**
 * The window an option series view lives in, as the view's parts see it. The frame is the
 * top-level window the owner is currently shown in; it changes when the owner is docked or moved
 * to another frame.
 */
public abstract class OptionSeriesWindowOwner implements WintabWindow {

    private Window frame;

    /** The frame the owner is shown in; null while it is not shown. */
    public Window getFrame() {
        return frame;
    }

    /** Records the frame the owner is shown in, e.g. after it was docked into another one. */
    public void setFrame(Window frame) {
        this.frame = frame;
    }

    /** The kind of window the owner is, which decides the features its option series view offers. */
    public abstract OptionSeriesFacade.OptionSeriesMode getCapabilities();

    /** The frame of the owner, for its listeners. */
    static Window getFrame(OptionSeriesWindowOwner owner) {
        return owner.frame;
    }
}
