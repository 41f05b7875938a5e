package feature.company.fundamentals.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mivalia.Util;

import org.w3c.dom.Element;

/**
 * One entry of a financials document's chart of accounts: a code, the statement it belongs to,
 * its position in that statement and its label. The line items reported under the code register
 * with it.
 */
public class ChartOfAccount {

    /** Orders entries by their position in the statement, then by code. */
    public static final Comparator<ChartOfAccount> COMPARATOR =
            Comparator.comparingInt(ChartOfAccount::getLineId).thenComparing(ChartOfAccount::getCode);

    private final String code;
    private final StatementType statementType;
    private final int lineId;
    private final String label;
    private final List<LineItem> lineItems = new ArrayList<>();

    public ChartOfAccount(final Element element) {
        this.code = Util.getValue(element, "coaCode");
        this.statementType = StatementType.fromLabel(Util.getValue(element, "statementType"));
        this.lineId = parseInt(Util.getValue(element, "lineID"));
        this.label = Util.getText(element);
    }

    private static int parseInt(final String text) {
        try {
            return text == null ? Integer.MAX_VALUE : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    public String getCode() {
        return this.code == null ? "" : this.code;
    }

    public StatementType getStatementType() {
        return this.statementType;
    }

    public int getLineId() {
        return this.lineId;
    }

    public String getLabel() {
        return this.label;
    }

    /** Registers a line item reported under this entry's code. */
    public void addLineItem(final LineItem item) {
        this.lineItems.add(item);
    }

    public List<LineItem> getLineItems() {
        return Collections.unmodifiableList(this.lineItems);
    }

    @Override
    public String toString() {
        return getCode() + " " + this.label;
    }
}
