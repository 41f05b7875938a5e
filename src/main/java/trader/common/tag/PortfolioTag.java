package trader.common.tag;

/**
 * Texts of portfolio windows.
 */
public final class PortfolioTag {

	public static final Tag MY_PORTFOLIO = new Tag("My_Portfolio");

	private PortfolioTag() {
	}
}
