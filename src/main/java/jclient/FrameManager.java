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
}
