package feature.company.fundamentals.data;

import org.w3c.dom.Element;

/**
 * The auditor of a statement, read from its AuditorName element: a code and the name.
 */
public class FinancialValue extends AuditorOpinion
{
    public FinancialValue(final Element element) {
        super(element);
    }
}
