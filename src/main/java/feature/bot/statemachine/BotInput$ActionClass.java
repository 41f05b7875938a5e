package feature.bot.statemachine;

/**
 * How a choice is presented: a primary button or a link that opens a URL.
 */
public enum BotInput$ActionClass {
    PRIMARY,
    URL;

    /** The name of the class in the bot page's JSON. */
    public String id() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
