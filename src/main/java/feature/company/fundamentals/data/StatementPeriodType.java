package feature.company.fundamentals.data;

import org.w3c.dom.Element;

/**
 * The period type of a statement, read from its periodType element: a code and its text.
 */
public class StatementPeriodType extends AuditorOpinion
{
    public StatementPeriodType(final Element element) {
        super(element);
    }
}
