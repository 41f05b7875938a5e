package feature.bot.ui;

import feature.bot.BotViewActionId;

/**
 * What a reply's button does on the bot page when it opens a desktop view: the page sends the
 * command with the link, which the desktop opens (tws:// links open its windows). A view without
 * a link of its own opens the link of the button's choice.
 */
public enum BotJSONTemplateAction {
    OPEN_ACCOUNT(BotViewActionId.OPEN_ACCOUNT, "tws://acn", "Opening the Account window"),
    OPEN_MOSAIC_MARKET_SCANNER(BotViewActionId.OPEN_MOSAIC_MARKET_SCANNER, "tws://scn", "Opening the Market Scanner"),
    OPEN_CLIENT_PORTAL(BotViewActionId.OPEN_CLIENT_PORTAL, null, null),
    OPEN_CORPORATE_EVENTS(BotViewActionId.OPEN_CORPORATE_EVENTS, "tws://cld", "Opening the Corporate Events calendar");

    /** The page action that opens a link (see BotStateMachine.handleAction). */
    private static final String OPEN_URL_COMMAND = "openURL";

    private final BotViewActionId viewActionId;
    private final String link;
    private final String message;

    BotJSONTemplateAction(BotViewActionId viewActionId, String link, String message) {
        this.viewActionId = viewActionId;
        this.link = link;
        this.message = message;
    }

    /** The action of the view; null for a view the page cannot open. */
    public static BotJSONTemplateAction getAction(BotViewActionId id) {
        for (BotJSONTemplateAction action : values()) {
            if (action.viewActionId == id) {
                return action;
            }
        }
        return null;
    }

    public BotViewActionId viewActionId() {
        return viewActionId;
    }

    /** The link the view opens with; null when the button's own link is used. */
    public String actionLink() {
        return link;
    }

    public String command() {
        return OPEN_URL_COMMAND;
    }

    /** The text shown while the view opens; null for none. */
    public String actionMessage() {
        return message;
    }
}
