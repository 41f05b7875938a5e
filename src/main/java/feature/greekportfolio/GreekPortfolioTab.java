package feature.greekportfolio;

import belvalio.AbstractContent;

import feature.desktop.LockModel;

import jclient.Contract2;

import trader.common.tag.Tags;
import trader.tab.Tab;

/**
 * Tab showing the Greek risk portfolio of one contract. The tab can be locked so that it keeps
 * its contract instead of following the selection.
 */
public class GreekPortfolioTab extends Tab
{
    private final LockModel state = new LockModel();

    public GreekPortfolioTab(AbstractContent content, Contract2 contract)
    {
        super(content);
        setContract(contract);
        setTitle(Tags.GREEK_PORTFOLIO.text());
    }

    /** The contract the portfolio is shown for. */
    public Contract2 contract()
    {
        return getContract();
    }

    /** Lock state of the tab: a locked tab keeps its contract. */
    public LockModel state()
    {
        return state;
    }
}
