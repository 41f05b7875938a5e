package feature.bot.statemachine.commands.datamodels;

/**
 * The positions of the user's account the bot lists, one row per position, and the column they
 * are sorted by.
 */
public class PositionRows extends ColumnRows {
    private final String sortedBy;

    public PositionRows(String sortedBy) {
        this.sortedBy = sortedBy;
    }

    /** The name of the value the positions are sorted by, as it is spoken. */
    public String getSortedBy() {
        return sortedBy;
    }
}
