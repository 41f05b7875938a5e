package feature.company.fundamentals.data;

import org.w3c.dom.Element;

/**
 * The source a statement was filed in, read from its Source element: a code and its text.
 */
public class QuoteService extends AuditorOpinion
{
    public QuoteService(final Element element) {
        super(element);
    }
}
