package trader.tab;

/**
 * Something that watches the portfolio a tab shows, such as the panel listing its positions. The
 * tab keeps it so that a settings change can repaint it.
 */
public interface PortfolioObserver
{
}
