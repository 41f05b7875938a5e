package feature.company.fundamentals.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The statements of one period type and one statement type of a financials document, one per
 * fiscal period in document order; a period without that statement keeps its place as null.
 */
public class StatementBucket {
    private final List<FinancialStatement> statements = new ArrayList<>();

    public void addStatement(FinancialStatement statement) {
        statements.add(statement);
    }

    /** The statement of the n-th period; null when that period has none. */
    public FinancialStatement getStatement(int n) {
        return statements.get(n);
    }

    public int getStatementCount() {
        return statements.size();
    }

    public List<FinancialStatement> getStatements() {
        return Collections.unmodifiableList(statements);
    }
}
