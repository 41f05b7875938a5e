package feature.bot.ui;

/**
 * The kind of a table the bot shows, with the type name its JSON carries; a regular table carries
 * none.
 */
public enum BotContentTable$TableType {
    REGULAR_TABLE(null);

    private final String jsonType;

    BotContentTable$TableType(String jsonType) {
        this.jsonType = jsonType;
    }

    /** The "type" value of the table's JSON, or null when the table is written without one. */
    public String jsonType() {
        return jsonType;
    }
}
