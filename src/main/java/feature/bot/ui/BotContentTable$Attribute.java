package feature.bot.ui;

/**
 * A display attribute of a cell of a bot table, with the key its JSON carries.
 */
public enum BotContentTable$Attribute {
    /** Horizontal alignment: "left", "right" or "center". */
    ALIGN("align");

    private final String key;

    BotContentTable$Attribute(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }
}
