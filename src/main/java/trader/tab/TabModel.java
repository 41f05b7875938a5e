package trader.tab;

import belvalio.AbstractContent;

/**
 * A tab that keeps the state of the panel it shows, handed out by the panel as its tab.
 */
public abstract class TabModel extends Tab
{
    protected TabModel(AbstractContent content)
    {
        super(content);
    }
}
