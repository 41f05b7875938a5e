package jclient;

/**
 * The session's windows: how new windows are opened for contents.
 */
public class FrameManager {

    private final ContentOpener contentOpener = new ContentOpener();

    /** Opens contents in new windows. */
    public ContentOpener getContentOpener() {
        return contentOpener;
    }
}
