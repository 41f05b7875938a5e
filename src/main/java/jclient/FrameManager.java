package jclient;

/**
 * The session's windows: how new windows are opened for contents.
 */
public class FrameManager {

    private final ContentOpener contentOpener = new ContentOpener();

    private final feature.optionchain.ui.OptionChainWindow optionChainFrame = new feature.optionchain.ui.OptionChainWindow();
    { optionChainFrame.register( contentOpener); }

    /** The factory of the option chain windows. */
    public feature.optionchain.ui.OptionChainWindow getOptionChainFrame() {
        return optionChainFrame;
    }

    /** Opens contents in new windows. */
    public ContentOpener getContentOpener() {
        return contentOpener;
    }

    /** Readies the session's configuration windows before one of their pages is opened. */
    public void reset() {
        ClientContext.getInstance().getSettingsDialog().prepare();
    }

    /** Opens the configuration page of the tag over the window of the desktop frame. */
    public void open( String tagName, DesktopFrame frame) {
        java.awt.Window parent = frame instanceof java.awt.Window ? ( java.awt.Window) frame
                : frame instanceof java.awt.Component ? javax.swing.SwingUtilities.getWindowAncestor( ( java.awt.Component) frame) : null;
        ClientContext.getInstance().getSettingsDialog().open( tagName, parent);
    }
}
