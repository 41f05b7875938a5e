package trader.common;

import lannovio.IRestrictedWindow;

/**
 * The kinds of window content that is tied to one contract, such as a market depth window. A
 * copied content names its kind, so the window is made again by the same kind of window.
 */
public enum ContentType {
    /** The market depth window of a contract. */
    MARKET_DEPTH(IRestrictedWindow.Type.MARKET_DEPTH_WINDOW),
    /** The click trader window of a contract. */
    CLICK_TRADER(IRestrictedWindow.Type.CLICK_TRADER_WINDOW);

    private final IRestrictedWindow.Type windowType;

    ContentType(IRestrictedWindow.Type windowType) {
        this.windowType = windowType;
    }

    /** The kind of window that shows the content. */
    public IRestrictedWindow.Type getWindowType() {
        return windowType;
    }

    /** The content kind shown by the kind of window; null for none. */
    public static ContentType of(IRestrictedWindow.Type windowType) {
        for (ContentType type : values()) {
            if (type.windowType == windowType) {
                return type;
            }
        }
        return null;
    }
}
