package feature.bot;

/**
 * Views of the desktop that a bot reply can open from one of its buttons.
 */
public enum BotViewActionId {
    OPEN_ACCOUNT,
    OPEN_CLIENT_PORTAL,
    OPEN_CORPORATE_EVENTS,
    OPEN_MOSAIC_MARKET_SCANNER
}
