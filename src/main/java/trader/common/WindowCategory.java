package trader.common;

/**
 * Where a window kind is listed in the window menus.
 */
public enum WindowCategory {
    TRADING,
    CHARTS,
    ANALYTICS
}
