package feature.bot.ui;

/**
 * The kind of value a cell of a bot table holds, with the type name its JSON carries.
 */
public enum BotContentTable$ValueType {
    TEXT("text");

    private final String jsonType;

    BotContentTable$ValueType(String jsonType) {
        this.jsonType = jsonType;
    }

    /** The style of a column holding values of the kind: the kind's JSON type. */
    public String jsonStyleType() {
        return jsonType;
    }

    public String jsonType() {
        return jsonType;
    }
}
