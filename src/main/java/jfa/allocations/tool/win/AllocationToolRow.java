/*
 * Adapts one partition's allocation target to a table row. Display and numeric values are read by
 * column id from getTarget(), which falls back to AllocationTarget.EMPTY. Edits go back through
 * setValue, which changes the target, sets its sync type, marks it dirty and refreshes the window
 * model. Flags such as editable, locked and selected come from the tool window's model, and the
 * target is looked up once, when the row is built.
 */
package jfa.allocations.tool.win;

import feature.font.FontType;
import feature.partitions.Model2;

import jclient.Instrument2;
import jclient.Order;
import jclient.TableRow;
import jclient.FrameDecorator;

import jcolumn.AbstractPositionColumn;
import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.allocations.tool.AbstractAllocToolDoubleValueColumn$ValueType;
import jcolumn.portfolio.PositionPercentColumn;

import jfa.allocations.tool.AllocationTarget;
import jfa.allocations.tool.AllocationToolRequest;
import jfa.allocations.tool.AllocationToolSupport;
import jfa.allocations.tool.AllocationToolTarget.SyncType;
import jfa.allocations.tool.AllocationToolTarget.TargetType;

import ji18n.Language;

import jutils.JtsDecimal.Precision;
import jutils.Quantity;
import jutils.StringUtils;

import trader.common.PriceCalculator;
import trader.common.tag.Tags;

public class AllocationToolRow extends jclient.OrderRow implements AllocationRow {

    protected final AllocationToolTable2 table;
    private final Model2 partition;
    /**
     * Null when the row was built without a partition; getTarget() then stands in
     * AllocationTarget.EMPTY. TotalRow replaces it after the superclass constructor runs.
     */
    protected AllocationTarget target;

    @Override
    public boolean isGrouped() {
        return false;
    }

    @Override
    public void onSelected() {}

    @Override
    public void onDeselected() {}

    @Override
    public boolean isCashEditable() {
        return true;
    }

    @Override
    public Instrument2 getPortfolio() {
        return getAllocationTool().getInstrument();
    }

    @Override
    public Order getAllocationTool() {
        return table.getToolWindow().getOrder();
    }

    @Override
    public Model2 getPartition() {
        return partition;
    }

    @Override
    public int getRowType() {
        // Type 7 marks a partition row; TotalRow returns 4, which rowText, updateSelection and
        // copyRowsAsText test for.
        return 7;
    }

    @Override
    public FontType getFont() {
        return table.getToolWindow().getFontType();
    }

    @Override
    public boolean isQtyEditable() {
        // Quantity edits follow whether the target reports itself fixed for the side of the
        // current tool order.
        return target.isTargetFixed(getAllocationTool().getSide());
    }

    @Override
    public boolean isLocked() {
        return table.getToolWindow().getModel().isTaxEnabled();
    }

    @Override
    public boolean isSyncEnabled() {
        return target.getSyncType() == SyncType.NO_QTY_EDIT;
    }

    @Override
    public boolean isEditingAllowed() {
        return table.getToolWindow().getModel().isEditingAllowed();
    }

    @Override
    public boolean isSelected() {
        return table.getToolWindow().getModel().isSelected(getPartition());
    }

    @Override
    public boolean isReadOnly() {
        return !isEditingAllowed();
    }

    /** The partition the row stands for: the model that made the row. */
    @Override
    public Model2 getModel() {
        return getPartition();
    }

    public AllocationToolRow(AllocationToolTable2 table, Model2 p) {
        super(table);
        this.table = table;
        this.partition = p;
        // The row keeps the target object returned here; AllocationToolTable2 builds fresh rows on
        // each snapshot.
        target = this.partition == null ? null : this.table.getToolWindow().getModel().getTarget(partition);
    }

    @Override
    public void setValue(int id, Quantity value) {
        // A target that is not fixed is handed to AllocationToolRequest, and the edit is dropped
        // whatever the column.
        if (!target.isFixed()) {
            AllocationToolRequest.handle(target);
            return;
        }
        boolean update = false;
        if (id == 6357) {
            // The entry is rounded to the portfolio's quantity precision first, so an entry that
            // rounds to the current value is ignored without a prompt.
            value = Precision.quantityPrecision(getPortfolio().getQuantityPrecision()).round(value);
            if (value.equals(getTarget().getValue())) return;
            if (!confirmCapitalLoss(value)) return;
            update = true;
            target.setValue(value);
            // The sync type records which figure was typed: here the cash quantity follows the
            // quantity, and the 6358 branch sets the reverse.
            target.setSyncType(SyncType.SYNC_CASHQTY_WITH_QTY);
            target.setDirty(true);
        }
        else if (id == 6358) {
            double cash = StringUtils.toDouble(value);
            // The new cash is compared with the target's price, the same figure getDisplayValue
            // shows for 6358; an equal entry changes nothing.
            if (cash == getTarget().getPrice()) return;
            update = true;
            target.setCashValue(cash);
            target.setSyncType(SyncType.SYNC_QTY_WITH_CASHQTY);
            target.setDirty(true);
            AllocationToolSupport model = table.getToolWindow().getModel();
            boolean a = model.isTaxAvailable(false);
            // Entering cash turns tax handling on in its default mode when it is available but
            // off, then redraws the panel header for the new mode.
            if (a && !model.isTaxEnabled()) {
                model.setTaxMode(model.getTaxDefault());
                AllocationToolPanel.flushHeaderUi(table.getToolWindow(), false);
            }
        }
        // Reached only after one of the two known ids changed the target; the refresh follows the
        // target writes so it sees them, and the audit target type then becomes manual.
        if (update) {
            target.getFlag().set(true);
            table.getToolWindow().getModel().refresh();
            table.getToolWindow().getModel().getTargetType().set(TargetType.MANUAL.getShortNameForAudit());
        }
    }

    /**
     * Whenever editing is allowed, the user is asked to confirm. A separate same-side message is
     * used when side '1' meets a positive value or side '2' a negative one. When editing is not
     * allowed, the edit passes without a prompt.
     */
    private boolean confirmCapitalLoss(Quantity value) {
        if (isEditingAllowed()) {
            char pos = getAllocationTool().getSide();
            boolean change = false;
            if (pos == '1' && Quantity.isPositive(value)) {
                change = true;
            } else if (pos == '2' && Quantity.isNegative(value)) {
                change = true;
            }
            if (change) {
                String msg = Language.get("Capital_Loss_Value_Same_Side_Msg");
                return StringUtils.confirm(FrameDecorator.getMainFrame(), msg, 1);
            }
            String oldValueMsg =  Language.get("Capital_Loss_Value_editing");
            return StringUtils.confirm(FrameDecorator.getMainFrame(), oldValueMsg, 1);
        }
        return true;
    }

    private AllocationTarget getTarget() {
        return target != null ? target : AllocationTarget.EMPTY;
    }

    @Override
    public AllocationTarget getAllocationTarget() {
        return getTarget();
    }

    @Override
    public Column getColumn(Layout layout, int id) {
        return layout.getColumn(id);
    }

    @Override
    public String getPartitionName() {
        return getTarget().getPartition().getName();
    }

    @Override
    public String getDisplayValue(int id, AbstractAllocToolDoubleValueColumn$ValueType valueType) {
        // Only the second group of cases overwrites this start value. Any other id leaves
        // Double.MAX_VALUE, which then goes through the isValid check below.
        double dbl = Double.MAX_VALUE;
        switch (id) {
            case 6358:
                double price = getTarget().getPrice();
                // An invalid price gives a null cell text rather than a number.
                if (!StringUtils.isValid(price)) return null;
                return StringUtils.formatNumber(price);
            case 6357:
                return formatValue(getTarget().getValue());
            case 6351:
                return formatValue(getTarget().getAmount());
            case 6359:
                return formatValue(getTarget().getCash());
            case 6352:
                dbl = getTarget().getWeight();
                break;
            case 6361:
                return formatValue(getTarget().getPortion());
            case 6353:
                dbl = getTarget().getRate();
                break;
            case 6354:
                dbl = getTarget().getLow();
                break;
            case 6355:
                dbl = getTarget().getHigh();
                break;
            case 6356:
                dbl = getTarget().getMid();
                break;
            case 6360:
                dbl = getTarget().getMax();
                break;
            case 6362:
                dbl = getTarget().getLimit();
                break;
            default:
                break;
        }
        if (!(StringUtils.isValid(dbl))) return null;
        String display = null;
        switch (valueType) {
            case SIZE:
                display = PriceCalculator.format(getPortfolio(), dbl);
                break;
            case AMOUNT:
                display = AbstractPositionColumn.format(dbl);
                break;
            case PERCENTAGE:
                display = PositionPercentColumn.format(dbl);
                break;
            default:
                break;
        }
        return display;
    }

    private String formatValue(Quantity quantity) {
        return Quantity.isValid(quantity) ? PriceCalculator.format(getPortfolio(), quantity) : null;
    }

    @Override
    public double getNumericValue(int id) {
        // Uses the same id mapping as getDisplayValue but unformatted: Quantity fields are
        // converted to double, and an unknown id returns Double.MAX_VALUE.
        double dbl = Double.MAX_VALUE;
        switch (id) {
            case 6358: dbl = getTarget().getPrice(); break;
            case 6351: dbl = StringUtils.toDouble(getTarget().getAmount()); break;
            case 6359: dbl = StringUtils.toDouble(getTarget().getCash()); break;
            case 6352: dbl = getTarget().getWeight(); break;
            case 6361: dbl = StringUtils.toDouble(getTarget().getPortion()); break;
            case 6353: dbl = getTarget().getRate(); break;
            case 6354: dbl = getTarget().getLow(); break;
            case 6355: dbl = getTarget().getHigh(); break;
            case 6356: dbl = getTarget().getMid(); break;
            case 6360: dbl = getTarget().getMax(); break;
            case 6362: dbl = getTarget().getLimit(); break;
            case 6357: return StringUtils.toDouble(getTarget().getValue());
        }
        return dbl;
    }

    @Override
    public boolean isFilterable() {
        // Only rows whose target is fixed take part in filtering and in the text made by
        // copyRowsAsText.
        return getTarget().isFixed();
    }

    @Override
    public boolean isHighlighted() {
        return getTarget().isHighlighted();
    }

    @Override
    public String rowText(String delim) {
        // Joins the columns' values with delim, removing commas from strings and writing
        // StringUtils.EMPTY for non-strings. Example: values "1,250" and a Double with a tab delim
        // give "1250", a tab, then the empty text.
        StringBuilder buffer = new StringBuilder();
        // first becomes true after the first column, so delim is written before every column but
        // the first.
        boolean first = false;
        for (Column c : getColumnModel().getColumns()) {
            Object value = c.getValue(this);
            String text;
            // the total row shows its label in the name column
            if (getRowType() == 4) {
                // getRowType() is overridden by TotalRow, so only total rows put the TOTAL tag
                // text in this column.
                if (c.getColumnId() == 6350) value = Tags.TOTAL.getText();
            }
            if (value instanceof String) text = ((String) value).replaceAll(",", "");
            else text = StringUtils.EMPTY;
            if (first) buffer.append(delim);
            else first = true;
            buffer.append(text);
        }
        return buffer.toString();
    }

    @Override
    public boolean isValueEditable(int id) {
        if (id == 6361) {
            // An empty portion or limit is always editable; once either is set, the model's
            // per-column rule decides.
            if (!Quantity.isValid(getTarget().getPortion())) return true;
        } else if (id == 6362) {
            if (!StringUtils.isValid(getTarget().getLimit())) return true;
        }
        return table.getToolWindow().getModel().isColumnEditable(id);
    }

    @Override
    public boolean isColumnHidden(int id) {
        // A column counts as hidden when this target's text for it differs from the model's
        // reference text.
        return !StringUtils.isEqual(target.getText(id), table.getToolWindow().getModel().getReferenceText());
    }

    @Override
    public boolean isCashEditableFor() {
        return table.getToolWindow().getModel().isDeletable();
    }

    @Override
    public String getCellText(int id) {
        return target.getText(id);
    }
}
