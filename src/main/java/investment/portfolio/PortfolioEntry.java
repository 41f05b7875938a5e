package investment.portfolio;

/**
 * An order, or one leg of a combo order, whose effect on the exposure fee is priced.
 */
public interface PortfolioEntry extends NameMatchPredicate {
}
