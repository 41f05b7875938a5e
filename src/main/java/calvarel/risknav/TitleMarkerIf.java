package calvarel.risknav;

/**
 * Marks a window whose title is set by the portfolio analysis.
 */
public interface TitleMarkerIf
{
	/** Stops title changes until they are resumed. */
	void suspendTitleUpdates();
	/** Whether a position of the shown portfolio was edited since it was saved. */
	boolean isPortfolioEdited();
	/** Marks the shown portfolio as edited, so the title shows it. */
	void markPositionEdited();
	/** Clears the edited mark, once the portfolio was saved. */
	void clearPositionEdited();
}
