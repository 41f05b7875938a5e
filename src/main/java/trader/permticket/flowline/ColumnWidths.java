/*
 * Resizes the columns of an order entry Layout in place, based on an OrderEntryMode and the order
 * being shown. applyLayout picks one of four sizing helpers by mode. Each helper first resets
 * every column's preferred width from the matching OrderColumns.DEFAULTS template, then sets fixed
 * widths for chosen column ids or a width derived from the order's contract text, and ends with
 * the shared trailing widths. applyLayout then copies preferred widths into actual widths and
 * moves the mode's leading columns to the front. The away-clearing and futures/options helper also
 * stores each column's earlier width as its previous width, and it can insert a user field column.
 */
package trader.permticket.flowline;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.Order;

import jcolumn.AdditionalParametersColumn;
import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.OrderColumns;
import jcolumn.LayoutKeys;

import jfix.ExchangeInfo;
import syvivio.OrderType;
import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.permticket.OrderEntryMode;

/**
 * Sets the column widths of the order entry layouts for the different entry modes.
 **/
public class ColumnWidths {
    private static final int standardWidth = 76;

    private static final int narrowWidth = 16;

    /**
     * Gives the shared ClientContext instance. Only sizeKeepingValues reads it, to check whether a
     * user field is enabled.
     */
    private static ClientContext getSettings() {
        return ClientContext.getInstance();
    }

    /**
     * Only static members are used, so instances are never created.
     */
    private ColumnWidths() {
    }

    /**
     * Works on the given layout in place and returns nothing. The helper chosen by mode sets
     * preferred widths, and this method turns them into actual widths. An unknown mode is logged
     * and leaves the layout untouched. Any exception during sizing or reordering is logged and
     * swallowed, which can leave the layout partly resized.
     */
    public static void applyLayout(final JComponent comp, final OrderEntryMode mode, final Layout layout, final Order order) {
        Layout resizedLayout = null;
        try {
            // Modes that share a case share a sizing rule. For example, MODE_AWAY_CLEARING is
            // sized the same way as MODE_2_FUTURES_OPTIONS.
            switch (mode) {
                case MODE_1_TRADING_CONTRACTS_EXCHANGE_DATA_FILLS:
                    resizedLayout = sizeStandardColumns(comp, layout, order);
                    break;
                case MODE_2_FUTURES_OPTIONS:
                case MODE_AWAY_CLEARING:
                    resizedLayout = sizeKeepingValues(comp, layout, order);
                    break;
                case MODE_3_BUY_SELL_INTERACTIVE:
                case MODE_ALGORITHMIC:
                    resizedLayout = sizeCompactColumns(comp, layout, order);
                    break;
                case MODE_BASKET:
                    resizedLayout = sizeWideColumns(comp, layout, order);
                    break;
                // This return comes before resizedLayout is used, so the name checks below never
                // see a null layout from this path.
                default:
                    StringUtils.log("Unexpected mode:" + mode);
                    return;
            }

            // For these two layout names, every column's preferred width is forced to 20. This
            // overrides all the widths the mode helper just set.
            boolean largeLayout = "Order Entry Allocation".equals(resizedLayout.getName())
                    || "Away Clearing Allocation".equals(resizedLayout.getName());
            if (largeLayout) {
                for (Column col : resizedLayout.getColumns()) {
                    col.setPreferredWidth(20);
                }
            }
            // The compact and keeping-values helpers only set preferred widths. This loop is what
            // makes their widths take effect, and for the other two helpers it repeats what they
            // already did.
            for (Column col : resizedLayout.getColumns()) {
                col.setWidth(col.getPreferredWidth());
            }

            // These two layouts keep their widths but skip the column reordering below.
            if ("Tmp Extended Order Entry".equals(resizedLayout.getName())
                    || "Ext Cross Entry".equals(resizedLayout.getName()))
                    return;

            // move the leading columns of the mode to the front, in the given order
            int[] firstColumns = (mode == OrderEntryMode.MODE_3_BUY_SELL_INTERACTIVE)? LayoutKeys.BUY_SELL_FIRST_COLUMNS.columnKeys() : LayoutKeys.FIRST_COLUMNS.columnKeys();
            // The column found for key i is moved to index i. A key with no matching column is
            // skipped but still uses up its index, so later keys keep their fixed target
            // positions.
            for (int i = 0; i < firstColumns.length; i++) {
                Column column = resizedLayout.getColumns().findColumn(firstColumns[i]);
                if (column != null) {
                    resizedLayout.getColumns().moveColumn(column, i);
                }
            }
        } catch (Exception ex) {
            // Keeps a sizing failure from reaching the caller. The error is logged, and the layout
            // may keep some widths already changed.
            StringUtils.logError(ex);
        }
    }

    /**
     * Used for MODE_1. Each id that is present gets a fixed width, and column 3130 gets a width
     * measured from the order. Unlike the compact and keeping-values helpers, it also sets actual
     * widths itself before returning.
     */
    private static Layout sizeStandardColumns(final JComponent comp, final Layout layout, final Order order) {
        Layout resizedLayout;

        // Columns with no template under their id keep whatever preferred width they already had.
        for (Column column : layout.getColumns()) {
            Column template = OrderColumns.DEFAULTS.findColumn(column.getId());
            if (template != null) {
                column.setPreferredWidth(template.getPreferredWidth());
            }
        }
        resizedLayout = layout;

        Column col;
        // getColumn can return null when the layout lacks an id, so every override is guarded and
        // missing columns are simply skipped.
        col = resizedLayout.getColumn(3210);
        if (col != null) col.setPreferredWidth(60);

        col = resizedLayout.getColumn(3220);
        if (col != null) col.setPreferredWidth(80);

        col = resizedLayout.getColumn(3230);
        if (col != null) col.setPreferredWidth(75);

        col = resizedLayout.getColumn(3240);
        if (col != null) col.setPreferredWidth(80);

        col = resizedLayout.getColumn(3130);
        if (col != null) col.setPreferredWidth(computeWidth(comp, order));

        col = resizedLayout.getColumn(3180);
        if (col != null) col.setPreferredWidth(65);

        // Besides its own width, an AdditionalParametersColumn gets a 16 pixel icon width. Other
        // column types with this id only get the width.
        col = resizedLayout.getColumn(3900);
        if (col != null) {
            col.setPreferredWidth(50);
            if (col instanceof AdditionalParametersColumn)
                ((AdditionalParametersColumn) col).setIconWidth(16);
        }

        col = resizedLayout.getColumn(3642);
        if (col != null) col.setPreferredWidth(80);

        col = resizedLayout.getColumn(3190);
        if (col != null) col.setPreferredWidth(90);

        col = resizedLayout.getColumn(3540);
        if (col != null) col.setPreferredWidth(135);

        col = resizedLayout.getColumn(6374);
        if (col != null) col.setPreferredWidth(135);

        col = resizedLayout.getColumn(6382);
        if (col != null) col.setPreferredWidth(165);

        col = resizedLayout.getColumn(6376);
        if (col != null) col.setPreferredWidth(145);

        col = resizedLayout.getColumn(6377);
        if (col != null) col.setPreferredWidth(145);

        col = resizedLayout.getColumn(6378);
        if (col != null) col.setPreferredWidth(135);

        col = resizedLayout.getColumn(6379);
        if (col != null) col.setPreferredWidth(135);

        col = resizedLayout.getColumn(6380);
        if (col != null) col.setPreferredWidth(135);

        col = resizedLayout.getColumn(3686);
        if (col != null) col.setPreferredWidth(135);

        // Runs after the mode widths, so for any id it shares with them, its value wins.
        sizeTrailingColumns(resizedLayout);

        for (Column column : resizedLayout.getColumns()) {
            column.setWidth(column.getPreferredWidth());
        }

        return resizedLayout;
    }

    /**
     * Used for MODE_BASKET. It follows the same steps as sizeStandardColumns but uses wider values
     * for several ids.
     */
    private static Layout sizeWideColumns(final JComponent comp, final Layout layout, final Order order) {
        Layout resizedLayout;

        for (Column column : layout.getColumns()) {
            Column template = OrderColumns.DEFAULTS.findColumn(column.getId());
            if (template != null) {
                column.setPreferredWidth(template.getPreferredWidth());
            }
        }
        resizedLayout = layout;

        Column col;
        col = resizedLayout.getColumn(3210);
        if (col != null) col.setPreferredWidth(75);
        col = resizedLayout.getColumn(3220);

        if (col != null) col.setPreferredWidth(125);
        col = resizedLayout.getColumn(3230);

        if (col != null) col.setPreferredWidth(90);
        col = resizedLayout.getColumn(3240);

        if (col != null) col.setPreferredWidth(125);
        col = resizedLayout.getColumn(3130);

        // The measured width is scaled by 1.2 and truncated. For example, a measured 63 gives
        // 75.6, which becomes 75.
        if (col != null) col.setPreferredWidth((int) (1.2 * computeWidth(comp, order)));
        col = resizedLayout.getColumn(3180);

        if (col != null) col.setPreferredWidth(80);
        col = resizedLayout.getColumn(3900);

        if (col != null) {
            col.setPreferredWidth(50);
            if (col instanceof AdditionalParametersColumn)
                ((AdditionalParametersColumn) col).setIconWidth(16);
        }
        col = resizedLayout.getColumn(3642);

        if (col != null) col.setPreferredWidth(80);
        col = resizedLayout.getColumn(3190);

        if (col != null) col.setPreferredWidth(90);
        col = resizedLayout.getColumn(3540);

        if (col != null) col.setPreferredWidth(135);
        col = resizedLayout.getColumn(6374);

        if (col != null) col.setPreferredWidth(135);
        col = resizedLayout.getColumn(6382);

        if (col != null) col.setPreferredWidth(165);
        col = resizedLayout.getColumn(6376);

        if (col != null) col.setPreferredWidth(145);
        col = resizedLayout.getColumn(6377);

        if (col != null) col.setPreferredWidth(145);
        col = resizedLayout.getColumn(6378);

        if (col != null) col.setPreferredWidth(135);
        col = resizedLayout.getColumn(6379);

        if (col != null) col.setPreferredWidth(135);
        col = resizedLayout.getColumn(6380);

        if (col != null) col.setPreferredWidth(135);
        col = resizedLayout.getColumn(3686);

        if (col != null) col.setPreferredWidth(135);

        sizeTrailingColumns(resizedLayout);

        for (Column column : resizedLayout.getColumns()) {
            column.setWidth(column.getPreferredWidth());
        }

        return resizedLayout;
    }

    /**
     * Used for MODE_3 and MODE_ALGORITHMIC. It sets preferred widths only and leaves the width
     * copy to applyLayout.
     */
    private static Layout sizeCompactColumns(final JComponent comp, final Layout layout, final Order order) {
        Layout resizedLayout;

        for (Column column : layout.getColumns()) {
            Column template = OrderColumns.DEFAULTS.findColumn(column.getId());
            if (template != null) {
                column.setPreferredWidth(template.getPreferredWidth());
            }
        }
        resizedLayout = layout;

        Column col;
        col = resizedLayout.getColumn(3210);

        if (col != null) col.setPreferredWidth(30);
        col = resizedLayout.getColumn(3220);

        // A combo order gets 83, a non-combo order of type STANDARD gets 80, and any other order
        // type gets 83.
        if (col != null) col.setPreferredWidth(Order.isCombo(order) ? 83 : ((order.getOrderType() == OrderType.STANDARD) ? 80 : 83));
        col = resizedLayout.getColumn(3230);

        if (col != null) col.setPreferredWidth(75);
        col = resizedLayout.getColumn(3240);

        if (col != null) col.setPreferredWidth(Order.isCombo(order) ? 83 : ((order.getOrderType() == OrderType.STANDARD) ? 80 : 83));
        col = resizedLayout.getColumn(3130);

        if (col != null) col.setPreferredWidth(computeWidth(comp, order));
        col = resizedLayout.getColumn(3180);

        if (col != null) col.setPreferredWidth(58);
        col = resizedLayout.getColumn(3900);

        if (col != null) {
            col.setPreferredWidth(50);
            if (col instanceof AdditionalParametersColumn)
                ((AdditionalParametersColumn) col).setIconWidth(16);
        }

        sizeTrailingColumns(resizedLayout);

        return resizedLayout;
    }

    // width in characters of the contract info plus the tag text, plus the local symbol if one is shown
    private static int computeWidth(final JComponent comp, final Order order) {
        // Number of characters for the contract info. It is 2 for a combo, 2 for a contract with
        // default info, the info's lengthFor(0d) when the contract has info, and 2 otherwise.
        int insInfoLen = Order.isCombo(order) ? 2 : Contract2.hasDefaultInfo((ExchangeInfo) order.getContract()) ? 2 : (order.getContract().hasInfo() ? order
                .getContract().getInfo().lengthFor(0d) : 2);
        // The local symbol's length counts only for a non-combo contract without a default symbol,
        // that has a local symbol, and whose order details carry a non-empty symbol. In every
        // other case it adds 0.
        int molenLen = Order.isCombo(order) ? 0 : (Contract2.hasDefaultSymbol(order.getContract()) ? 0 : (order.getContract()
                .hasLocalSymbol() ? (StringUtils.isEmpty(order.getDetails().getSymbol()) ? 0 : order.getContract().getLocalSymbol()
                .length()) : 0));
        // The character count is turned into pixels by the component's character width. For
        // example, info 2, suffix 3 and symbol 4 with a 7 pixel character width give (2+3+4)*7 =
        // 63.
        return (insInfoLen + Tags.SUFFIX.getText().length() + molenLen) * Column.measureCharWidth(comp);
    }

    /**
     * Used for MODE_2 and MODE_AWAY_CLEARING. Before it resets widths from the templates, it
     * records each column's existing width. Four columns then get their recorded width as a
     * previous width, alongside the new preferred width.
     */
    private static Layout sizeKeepingValues(final JComponent comp, final Layout layout, final Order order) {
        // widths of the columns before resizing, by column id
        final Map widthMap = new HashMap();

        Layout resizedLayout;

        // Each width must be recorded before the template reset on the following lines overwrites
        // it.
        for (Column column : layout.getColumns()) {
            widthMap.put(Integer.valueOf(column.getId()), Integer.valueOf(column.getPreferredWidth()));
            Column template = OrderColumns.DEFAULTS.findColumn(column.getId());
            if (template != null) {
                column.setPreferredWidth(template.getPreferredWidth());
            }
        }
        resizedLayout = layout;

        Column col;
        Integer savedWidth;
        col = resizedLayout.getColumn(3210);
        if (col != null) col.setPreferredWidth(30);

        col = resizedLayout.getColumn(3220);
        if (col != null) {
            col.setPreferredWidth(Order.isCombo(order) ? 83 : ((order.getOrderType() == OrderType.STANDARD) ? 80 : 83));
            // The width recorded before the reset becomes the previous width, and 0 is used when
            // none was recorded for this id.
            savedWidth = (Integer) widthMap.get(Integer.valueOf(col.getId()));
            col.setPreviousWidth((savedWidth == null) ? 0 : savedWidth.intValue());
        }

        col = resizedLayout.getColumn(3230);
        if (col != null) col.setPreferredWidth(75);

        col = resizedLayout.getColumn(3240);
        if (col != null) {
            col.setPreferredWidth(Order.isCombo(order) ? 83 : ((order.getOrderType() == OrderType.STANDARD) ? 80 : 83));
            savedWidth = (Integer) widthMap.get(Integer.valueOf(col.getId()));
            col.setPreviousWidth((savedWidth == null) ? 0 : savedWidth.intValue());
        }

        col = resizedLayout.getColumn(3130);
        if (col != null) {
            col.setPreferredWidth(computeWidth(comp, order));
            savedWidth = (Integer) widthMap.get(Integer.valueOf(col.getId()));
            col.setPreviousWidth((savedWidth == null) ? 0 : savedWidth.intValue());
        }

        col = resizedLayout.getColumn(3065);
        if (col != null) {
            col.setPreferredWidth(80);
            savedWidth = (Integer) widthMap.get(Integer.valueOf(col.getId()));
            col.setPreviousWidth((savedWidth == null) ? 0 : savedWidth.intValue());
        }

        col = resizedLayout.getColumn(3180);
        if (col != null) col.setPreferredWidth(58);

        // the user field column is added at the front when one of the user fields is enabled
        col = resizedLayout.getColumn(3298);
        // An existing column is kept in place. A new one goes to index 0 only if user field 1 or
        // user field 2 is enabled, and user field 2 is checked only when field 1 is off.
        if (col == null) {
            final boolean usr1Enabled = getSettings().isUserField1Enabled();
            if (usr1Enabled) {
                resizedLayout.getColumns().insertColumn(3298, 0);
                col = resizedLayout.getColumn(3298);
            } else {
                final boolean usr2Enabled = getSettings().isUserField2Enabled();
                if (usr2Enabled) {
                    resizedLayout.getColumns().insertColumn(3298, 0);
                    col = resizedLayout.getColumn(3298);
                }
            }
        }
        // Reached whether the column existed already or was just inserted. When it is still
        // absent, nothing happens.
        if (col != null) col.setPreferredWidth(50);

        col = resizedLayout.getColumn(3900);
        if (col != null) {
            col.setPreferredWidth(50);
            if (col instanceof AdditionalParametersColumn)
                ((AdditionalParametersColumn) col).setIconWidth(16);
        }

        // Applied last here too, so these ids end with the shared widths whatever the template
        // gave them.
        sizeTrailingColumns(resizedLayout);

        return resizedLayout;

    }

    /**
     * Called at the end of all four sizing helpers. It gives a common group of column ids the same
     * fixed preferred widths in every mode, and ids not present in the layout are skipped.
     */
    private static void sizeTrailingColumns(final Layout resizedLayout) {
        Column col;
        col = resizedLayout.getColumn(3570);
        if (col != null) col.setPreferredWidth(81);

        col = resizedLayout.getColumn(3600);
        if (col != null) col.setPreferredWidth(76);

        col = resizedLayout.getColumn(6302);
        if (col != null) col.setPreferredWidth(76);

        col = resizedLayout.getColumn(3641);
        if (col != null) col.setPreferredWidth(84);

        col = resizedLayout.getColumn(3645);
        if (col != null) col.setPreferredWidth(76);

        col = resizedLayout.getColumn(3462);
        if (col != null) col.setPreferredWidth(76);

        col = resizedLayout.getColumn(3490);
        if (col != null) col.setPreferredWidth(76);

        col = resizedLayout.getColumn(3845);
        if (col != null) col.setPreferredWidth(76);
    }

}
