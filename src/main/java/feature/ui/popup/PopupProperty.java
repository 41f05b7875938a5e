package feature.ui.popup;

/**
 * Properties a popup's content carries as a client property for the popup: the width the text is
 * wrapped at and whether a click on the content closes the popup.
 */
public final class PopupProperty {
    private final int wrapWidth;
    private final boolean closeOnClick;

    public PopupProperty(int wrapWidth, boolean closeOnClick) {
        this.wrapWidth = wrapWidth;
        this.closeOnClick = closeOnClick;
    }

    /** The width in pixels the content's text wraps at. */
    public int getWrapWidth() {
        return wrapWidth;
    }

    public boolean isCloseOnClick() {
        return closeOnClick;
    }
}
