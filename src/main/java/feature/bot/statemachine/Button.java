/*
 * Keeps one shared Choice instance for each standard button, so handlers can match a picked choice
 * against these constants. Fifteen of them come from button(), where the label is also the value
 * sent back. MARKET_SCANNER and CORPORATE_EVENTS are built directly so they can also carry a
 * desktop view action id.
 */
package feature.bot.statemachine;

import feature.bot.BotViewActionId;

/**
 * The standard buttons of the bot's conversations. Handlers compare a picked choice with these by
 * identity.
 */
public final class Button {
    public static final Choice ACCEPT = button("Accept");
    public static final Choice BACK = button("Back");
    public static final Choice CANCEL = button("Cancel");
    public static final Choice CLEAR = button("Clear");
    public static final Choice DISABLE = button("Disable");
    public static final Choice ENABLE = button("Enable");
    public static final Choice KEEP = button("Keep");
    public static final Choice KEEP_CURRENT = button("Keep current");
    public static final Choice NEXT = button("Next");
    public static final Choice NO = button("No");
    public static final Choice RETRY = button("Retry");
    public static final Choice SKIP = button("Skip");
    public static final Choice SNAPSHOT = button("Snapshot");
    public static final Choice USE_DEFAULT = button("Use default");
    public static final Choice YES = button("Yes");
    /**
     * Built without button() so the choice carries an action id, which makes picking it open the
     * market scanner view.
     */
    public static final Choice MARKET_SCANNER = new Choice("Market Scanner", new ChoiceValue("Market Scanner"),
            BotInput$ActionClass.PRIMARY, BotViewActionId.OPEN_MOSAIC_MARKET_SCANNER);
    public static final Choice CORPORATE_EVENTS = new Choice("Corporate Events", new ChoiceValue("Corporate Events"),
            BotInput$ActionClass.PRIMARY, BotViewActionId.OPEN_CORPORATE_EVENTS);

    private Button() {
    }

    /**
     * Makes a PRIMARY choice with no action id. For example, button("Keep current") sends back
     * "Keep current".
     */
    private static Choice button(String label) {
        return new Choice(label, new ChoiceValue(label));
    }
}
