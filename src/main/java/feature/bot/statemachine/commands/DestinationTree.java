package feature.bot.statemachine.commands;

/**
 * The contracts a user's query led to: the query as asked and how many contracts it matched.
 */
public class DestinationTree {
    private final String query;
    private final int matchCount;

    public DestinationTree(String query, int matchCount) {
        this.query = query;
        this.matchCount = matchCount;
    }

    public String getQuery() {
        return query;
    }

    public int getMatchCount() {
        return matchCount;
    }

    /** True when the query matched more than one contract, so the user has to pick one. */
    public boolean isAmbiguous() {
        return matchCount > 1;
    }
}
