package calvarel.ia;

import com.ib.risknav.odm.briefmargin.BriefMarginReport;

/**
 * A what-if portfolio: positions the user edits freely, saved under a name of its own.
 */
public interface VirtualPortfolioIf extends PortfolioIf
{
	void setName(String name);

	/** Forgets that positions were edited, as after a save. */
	void clearPositionEdited();

	/** The margin study the portfolio was made from, or null for a portfolio built by hand. */
	BriefMarginReport getStudySnapshot();
}
