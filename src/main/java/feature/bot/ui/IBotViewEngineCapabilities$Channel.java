package feature.bot.ui;

/**
 * The client a bot view engine answers through. Replies for any channel other than the platform
 * are shaped for that client, and search requests wait longer for their answer.
 */
public enum IBotViewEngineCapabilities$Channel {
    IBOT_PLATFORM,
    IBKR_SEARCH,
    WEB,
    MOBILE,
    MOBILE_FA,
    MOBILE_CLASSIC,
    FLUTTER,
    EASY_PLAY,
    IBAPI,
    IB
}
