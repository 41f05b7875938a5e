package jcolumn;

import javax.swing.Icon;

import feature.blotter.OrderBlotterRow;
import feature.blotter.confirm.BlotterQuestion;
import feature.blotter.confirm.ConfirmRow;

import jclient.Order;
import jclient.OrderRow;

import trader.common.Icons;
import trader.common.data.table.DataTableRow;
import trader.common.tag.Tags;

/**
 * Column that displays an icon for contract status of orders
 */
final class ContractStatusColumn extends IconRenderer {

    ContractStatusColumn() {
        super(null);
    }

    @Override
    protected boolean isEmphasized() {
        return true;
    }

    /**
     * Shown at every level, so no contract icon level can hide it.
     */
    @Override
    protected boolean isLevelVisible(ContractIconLevel contractIconLevel) {
        return true;
    }

    /**
     * In debug mode the icon marks inactive orders. Otherwise it needs an order that is active,
     * live and pending.
     */
    @Override
    protected boolean isApplicable(ExchangeCurrency row) {
        Order order = findOrder(row);
        if (Column.isDebugMode()) {
            return Order.isInactive(order);
        }
        return !Order.isInactive(order) && order.isLive() && order.isPending();
    }

    /**
     * Resolves the order behind a row. Blotter rows supply it directly, and confirmation rows
     * supply it through their question, which gives null when there is no question. Other
     * data-table rows are unwrapped to their order row, and anything else gives null. In debug
     * mode only blotter rows are unwrapped.
     */
    private Order findOrder(ExchangeCurrency row) {
        boolean debugMode = Column.isDebugMode();
        if (!debugMode) {
            if (row instanceof OrderBlotterRow) {
                return row.getOrder();
            } else if (row instanceof ConfirmRow) {
                ConfirmRow confirmRow = (ConfirmRow) row;
                BlotterQuestion question = confirmRow.getQuestion();
                return question != null ? question.getOrder() : null;
            } else if (!(row instanceof DataTableRow)) {
                return null;
            }
        } else if (!(row instanceof OrderBlotterRow)) {
            return null;
        }
        OrderRow orderRow = ((DataTableRow) row).getRow();
        // The unwrapped order row is resolved again under the same rules. A table row holding no
        // order row gives null.
        if (orderRow != null) return findOrder(orderRow);
        return null;
    }

    @Override
    protected Icon getIcon(ExchangeCurrency rowExchangeCurrency, CellRenderer renderer) {
        return Icons.contractStatusIcon.getIcon();
    }

    @Override
    protected String formatText(String text, ColumnOptions options, ExchangeCurrency rowExchangeCurrency, CellRenderer renderer) {
        return null;    // this is a non-textual renderer
    }

    @Override
    protected String getTooltip(ExchangeCurrency rowExchangeCurrency) {
        return Tags.contractStatus.getText();
    }
}
