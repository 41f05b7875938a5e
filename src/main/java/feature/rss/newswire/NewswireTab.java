package feature.rss.newswire;

import belvalio.AbstractContent;

import trader.common.tag.Tags;
import trader.tab.Tab;

/** Tab showing the news wire headlines. */
public class NewswireTab extends Tab
{
    public NewswireTab(AbstractContent content)
    {
        super(content);
        setTitle(Tags.NEWS.text());
    }
}
