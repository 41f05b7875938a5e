package calvarel.ia;

import java.util.Set;

/**
 * A portfolio the analysis windows work on: a real account portfolio or a what-if one.
 */
public interface PortfolioIf
{
	String getName();

	/** True when the portfolio belongs to one account. */
	boolean isAccountSpecific();

	/** True for a portfolio of real positions, false for a what-if portfolio. */
	boolean isReal();

	boolean hasOpenPosition();

	boolean hasOpenPositionInAnyAccount();

	/** Contract ids of the portfolio's positions. */
	Set<Integer> getConidSet();
}
