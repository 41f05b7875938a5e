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

    public String jsonType() {
        return jsonType;
    }
}
