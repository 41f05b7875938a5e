package ia;

/** A portfolio whose positions can be looked up by contract. */
public interface PortfolioSource {

    /** The position held in the contract; null when there is none. */
    portfolio.PortfolioPosition<?> positionFor(int conid);

    /** Whether the portfolio holds real positions rather than simulated ones. */
    boolean isReal();
}
