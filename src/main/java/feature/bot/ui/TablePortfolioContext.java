package feature.bot.ui;

/**
 * The portfolio context a table of a bot reply is drawn for; its caption titles the tables.
 */
public class TablePortfolioContext {
    private final String caption;

    public TablePortfolioContext(String caption) {
        this.caption = caption;
    }

    public String getCaption() {
        return caption;
    }
}
