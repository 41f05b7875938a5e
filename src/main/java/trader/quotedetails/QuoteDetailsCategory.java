package trader.quotedetails;

import java.awt.Component;

import trader.tab.ColumnCategory;

/**
 * The category a quote details tab is known by to the tab manager. Container lookups start from
 * the details view while it is placed, else from the tab itself.
 */
class QuoteDetailsCategory extends ColumnCategory
{
    private final QuoteDetailsTab tab;

    QuoteDetailsCategory(QuoteDetailsTab tab, String name, Component detailsView)
    {
        super(name, detailsView);
        this.tab = tab;
    }

    @Override
    public Component getAnchor()
    {
        Component content = getContent();
        if (content != null && content.getParent() != null)
        {
            return content;
        }
        return tab.getParent() != null || content == null ? tab : content;
    }
}
