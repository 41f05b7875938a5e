package trader.order.confirm;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.Order;

import veldaren.layout.CellConstraints;

import trader.common.tag.TagLabel;
import trader.common.tag.Tags;

/**
 * A margin row of the account confirmation: a label, then the available amount before the order,
 * the order's cost and what remains after it. The summary row shows the cost with its margin; the
 * detail row shows the first amount of the cost alone.
 */
class SummaryRow {
    private final boolean detail;
    private final JLabel label;
    private final ValueField current = new ValueField(4);
    private final ValueField change = new ValueField(4);
    private final ValueField result = new ValueField(4);

    SummaryRow(boolean detail) {
        this.detail = detail;
        this.label = new TagLabel(detail ? Tags.MARGIN_DETAILS : Tags.MARGIN);
    }

    /** Styles the row's fields as value fields, right-aligned. */
    static void prepare(SummaryRow row) {
        for (ValueField field : row.fields()) {
            field.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        }
        row.label.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    }

    /** Fills the row from the account's order; an account without an order empties it. */
    static void update(SummaryRow row, ConfirmData.Account account) {
        Order order = account == null ? null : account.order();
        if (order == null) {
            row.clear();
            return;
        }
        MarginTexts texts = row.detail ? MarginFormatter.buildSummaryFlagged(order, false) : MarginFormatter.buildSummary(order);
        row.current.setText(texts.current());
        row.change.setText(texts.change());
        row.result.setText(texts.result());
    }

    /** Adds the label and the three fields in the next row of the four-column panel. */
    void addTo(AtomicInteger rowIdx, JPanel panel) {
        int row = rowIdx.get();
        panel.add(label, new CellConstraints(row, 1, 0, 1));
        panel.add(current, new CellConstraints(row, 1, 1, 1));
        panel.add(change, new CellConstraints(row, 1, 2, 1));
        panel.add(result, new CellConstraints(row, 1, 3, 1));
        rowIdx.incrementAndGet();
    }

    /** Empties the fields; the label stays. */
    void clear() {
        String empty = Tags.EMPTY_VALUE.text();
        for (ValueField field : fields()) {
            field.setText(empty);
        }
    }

    private ValueField[] fields() {
        return new ValueField[] { current, change, result };
    }
}
