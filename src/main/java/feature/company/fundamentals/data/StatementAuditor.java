package feature.company.fundamentals.data;

import org.w3c.dom.Element;

/**
 * The auditor of a statement, read from its AuditorName element: a code and the name.
 */
public class StatementAuditor extends AuditorOpinion
{
    public StatementAuditor(final Element element) {
        super(element);
    }
}
