/*
 * Reports which contract statuses hold for a row as a bit mask, and builds icon labels for a
 * contract. Each status enum constant is paired by index with the renderer at that position in
 * IconRenderer.getAll, so the renderer list and the enum must keep the same length and order.
 * createLabels asks every renderer whether it applies. It wraps a renderer's tooltip in a link
 * label when the tip is a link, or when it is safe text and a fallback name is configured.
 * OrderStatusIconColumn is one such renderer and marks orders found through blotter and
 * confirmation rows.
 */
package jcolumn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JLabel;

import jclient.Contract2;
import jclient.TableRow;

import jfix.LinkParser;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import feature.blotter.OrderBlotterRow;
import feature.blotter.confirm.BlotterQuestion;
import feature.blotter.confirm.ConfirmRow;
import javax.swing.Icon;
import jclient.Order;
import jclient.OrderRow;
import trader.common.Icons;
import trader.common.data.table.DataTableRow;
import trader.common.tag.Tags;

public class ContractStatusColumn
        extends TickerColumn
{
    private static final Logger logger = LogManager.getLogger(ContractStatusColumn.class);

    public ContractStatusColumn() {
        super(2093, 5016, ColumnSpec.STATUS);
    }

    @Override
    public Object extractValue(TableRow row) {
        // The value has bit i set for each set status with ordinal i. For example, ordinals 1 and 3
        // give 10, and no status gives 0.
        return new Long(getStatuses(row).stream().mapToLong(status -> 1L << status.ordinal()).sum());
    }

    /**
     * Only release mode reads statuses. Otherwise, or when the counts differ, the set is empty and
     * the value is 0.
     */
    private static Set<ContractStatusColumn$ContractStatus> getStatuses(
            TableRow row)
    {
        if (isReleaseMode()) {
            /*
             * Every status needs a renderer at the same index.
             */
            if (IconRenderer.getAll().size() == ContractStatusColumn$ContractStatus.values().length) {
                // Index i is tested against renderer i and, when set, mapped to the constant with
                // ordinal i.
                return IntStream
                        .range(0, IconRenderer.getAll()
                                .size())
                        .filter(index -> isStatusSet(row, index))
                        .mapToObj(ContractStatusColumn::toStatus)
                        .collect(Collectors.toSet());
            }
            logger.error("ContractStatusColumn is out of synch with renderers!");
        }
        return Collections.emptySet();
    }

    public static List<JLabel> createLabels(
            Contract2 contract)
    {
        var result = new ArrayList<JLabel>();
        var wrapper = new ContractWrapper(contract);
        // Matching renderers are gathered into a set first, so duplicates give one label and the
        // label order need not follow the renderer list.
        IconRenderer.getAll()
                .stream()
                .filter(renderer -> matches(wrapper, renderer))
                .collect(Collectors.toSet())
                .forEach(renderer -> addLabel(wrapper, result, renderer));
        return result;
    }

    private static void addLabel(
            ContractStatusSource contract,
            List result,
            IconRenderer renderer)
    {
        // The plain label is kept only when a non-link tip has no fallback name or is not safe.
        // Every other path replaces it with a LinkTooltipLabel.
        var label = new JLabel(renderer.getIcon(contract, null));
        var tip = renderer.getTooltip(contract);
        // Outside debug mode the link is extracted from the tip before the link label is built.
        // Debug mode uses the tip unchanged and also sets it as the tooltip text.
        if (!isDebugMode()) {
            if (LinkParser.isLink(tip)) {
                tip = LinkParser.extractLink(tip);
            } else {
                var fallback = getContext().getSettings().getFallbackName();
                if (fallback == null || !LinkParser.isSafe(tip)) {
                    label.setToolTipText(tip);
                    result.add(label);
                    return;
                }
                tip = LinkParser.extractLink(tip);
            }
        }
        label = new LinkTooltipLabel(renderer.getIcon(contract, null), tip);
        if (isDebugMode()) {
            label.setToolTipText(tip);
        }
        result.add(label);
    }

    private static boolean matches(
            ContractStatusSource contract,
            IconRenderer renderer)
    {
        return renderer.isApplicable(contract);
    }


    /**
     * Assumes i is below the renderer count, and getStatuses only passes indexes from that range.
     */
    private static boolean isStatusSet(TableRow row, int i) {
        var statuses = IconRenderer.getAll();
        var renderer = statuses.get(i);
        return renderer.isSetFor(row);
    }

    private static ContractStatusColumn$ContractStatus toStatus(int i) {
        // Throws for an index past the last constant, which getStatuses rules out by comparing
        // sizes first.
        return ContractStatusColumn$ContractStatus.values()[i];
    }

    /**
     * Column that displays an icon for contract status of orders
     */
    static final class OrderStatusIconColumn extends IconRenderer {

        OrderStatusIconColumn() {
            super(null);
        }

        @Override
        protected boolean isEmphasized() {
            return true;
        }

        @Override
        protected boolean isLevelVisible(ContractIconLevel contractIconLevel) {
            return true;
        }

        @Override
        protected boolean isApplicable(ExchangeCurrency row) {
            // Debug mode marks inactive orders. Otherwise the order must be active, live and
            // pending.
            Order order = findOrder(row);
            if (Column.isDebugMode()) {
                return Order.isInactive(order);
            }
            return !Order.isInactive(order) && order.isLive() && order.isPending();
        }

        private Order findOrder(ExchangeCurrency row) {
            boolean debugMode = Column.isDebugMode();
            // Outside debug mode a blotter row gives its order directly, and a confirmation row
            // gives its question's order or null. Any other DataTableRow is unwrapped below. In
            // debug mode only blotter rows are unwrapped.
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
            // A DataTableRow with no inner row yields no order.
            OrderRow orderRow = ((DataTableRow) row).getRow();
            if (orderRow != null) return findOrder(orderRow);
            return null;
        }

        /** The order of an unwrapped order row: a confirmation row's question order, else its own. */
        private Order findOrder(OrderRow row) {
            if (row instanceof ConfirmRow) {
                BlotterQuestion question = ((ConfirmRow) row).getQuestion();
                return question != null ? question.getOrder() : null;
            }
            return row.getOrder();
        }

        @Override
        protected Icon getIcon(ExchangeCurrency rowExchangeCurrency, CellRenderer renderer) {
            // Every applicable row gets the same icon and, below, the same tooltip.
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
}
