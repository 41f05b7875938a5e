package feature.bot.ui;

/**
 * The kind of a row of a bot table: a header row, whose cells are titles, or a regular row of
 * values. The tag names the row in the table's JSON.
 */
public enum BotContentTable$RowType {
    HEADER_ROW("th"),
    REGULAR_ROW("tr"),
    /** A divider line across the table. */
    HR_ROW("hr");

    private final String jsonTag;

    BotContentTable$RowType(String jsonTag) {
        this.jsonTag = jsonTag;
    }

    /** The key of the row in the table's JSON. */
    public String jsonTag() {
        return jsonTag;
    }

    /**
     * The style the row's JSON carries besides its tag; null for header and regular rows, whose
     * tag tells them apart. A divider is drawn in the divider style.
     */
    public String jsonType() {
        return this == HR_ROW ? jsonTag : null;
    }

    /** True for a row of titles. */
    public boolean isHeader() {
        return this == HEADER_ROW;
    }
}
