package feature.company.fundamentals.data;

import org.w3c.dom.Element;

/**
 * The update type of a statement, read from its UpdateType element: a code and its text.
 */
public class corpEventsKey extends AuditorOpinion
{
    public corpEventsKey(final Element element) {
        super(element);
    }
}
