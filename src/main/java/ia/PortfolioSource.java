package ia;

/** A portfolio whose positions can be looked up by contract. */
public interface PortfolioSource {

    /** The position held in the contract; null when there is none. */
    portfolio.PortfolioPosition<?> positionFor(int conid);

    /** Whether the portfolio holds real positions rather than simulated ones. */
    boolean isReal();

    /** The name the portfolio is shown under. */
    String getName();

    /** Where the positions are held (with the broker, away or pending); null for a portfolio of none of these. */
    jalrotor.PortfolioType getType();

    /** The id the portfolio is known by in the session. */
    int getId();

    /** The positions of the portfolio as what-if entries, one a contract. */
    java.util.List<PortfolioPosition> getPositionList();

    /** The what-if entry of the contract; null when the portfolio holds none. */
    PortfolioPosition findPosition(int conid);

    /** Holds the position, in place of the entry of its contract. */
    void addPosition(PortfolioPosition position);

    /** Adds the position to the entry of its contract: the sizes and values are summed. */
    void mergePosition(PortfolioPosition position);
}
