package feature.company.fundamentals.logic;

import belvalio.AbstractContent;

import trader.common.tag.Tags;
import trader.tab.Tab;

/** Tab showing the company fundamentals of its contract. */
public class FundamentalsTab extends Tab
{
    public FundamentalsTab(AbstractContent content)
    {
        super(content);
        setTitle(Tags.FUNDAMENTALS.text());
    }
}
