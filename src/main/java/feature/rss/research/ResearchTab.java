/*
 * A tab that wraps the given content and titles itself with the research tag's text.
 */
package feature.rss.research;

import belvalio.AbstractContent;

import trader.common.tag.Tags;
import trader.tab.Tab;

/** Tab showing research reports. */
public class ResearchTab extends Tab
{
    public ResearchTab(AbstractContent content)
    {
        super(content);
        setTitle(Tags.RESEARCH.text());
    }
}
