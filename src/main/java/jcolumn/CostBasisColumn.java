/*
 * Shows, totals and explains the cost basis of table rows. computeCostBasis picks a source by row
 * kind: a single account's unit cost times its position, a model group's or partition folder's own
 * figure, a combo position's market value, or PositionCalculator for ordinary contracts. Rows
 * under trade-at-settlement or settlement rules get not-applicable or not-available results, a "?"
 * or "0" display and a rule tooltip instead. getDisplayValue, the tooltip, the status icon and
 * sumCostBasis all reuse that result and mark failures with an error tag, icon or warning.
 * Double.MAX_VALUE is returned as the no-value result by the sums and sort values.
 */
package jcolumn;

import feature.activitymonitor.ui.MonitorPositionRow;
import feature.combo.position.AggregatedRow;
import feature.combo.position.ComboPosition;
import feature.combo.position.ComboPositionAggregation;
import feature.combo.position.ComboSection;
import feature.evrule.EconomicValue;
import feature.evrule.EconomicValueKind;
import feature.partitions.ModelGroup;
import feature.partitions.ui.AccountPartitionHost;
import feature.partitions.ui.ModelGroupRow;
import feature.tradeatsettlement.TradeAtSettlementChecker;

import ia.ExerciseRules;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jclient.AccountInfo;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.LabelledRow;
import jclient.PositionEntry;
import jclient.TableRow;
import jclient.record.ValueFormatter;

import jcolumn.portfolio.PositionValueColumn;
import jcolumn.portfolio.PositionView;

import ji18n.Language;

import talrenex.calc.CalcResult;

import talnozo.Fraction;

import jtable.basic.CellContext;
import jtable.basic.RowCollection;
import jtable.basic.TextRenderer;

import jtable.row.PositionCalculator;
import jtable.row.RowNode;

import veldaren.table.HeaderRow;

import jutils.ColorPalette;
import jutils.Quantity;
import jutils.StringUtils;

import portfolio.Account;
import portfolio.PortfolioPosition;

import trader.common.Icons;
import trader.common.tag.Tags;

/**
 * Column showing the cost basis of position rows
 */
public class CostBasisColumn extends SectionPositionColumn
    implements jalrotor.Comparable
{
    /**
     * Create column
     */
   
    public CostBasisColumn()
    {
        super(389, 1212);
        
        setAlignment(4);
        setForeground2(Color.white);
        setBackground(ColorPalette.COLUMN_BACKGROUND);
        setWidth(40);
    }
    
    /**
     * Initialize this column
     */

    @Override
    public void initialize(ClientContext context, Layout layout, int sectionID)
    {
        // The sectionID argument is not forwarded; the fixed id 389, the same one the constructor
        // passes, is used instead.
        super.initialize(context, layout, 389);
        setHeaderText(Tags.COST_BASIS.text());
        setIdentifier(Language.get("Cost_Basis_Tip"));
    }
    
     /**
     * Return the renderer to use for the given cell
     */
    
    @Override
    public TableCellRenderer getRendererFor(CellContext context)
    {
        return TextRenderer.DEFAULT;
    }
    
    /**
     * Supplies the row's stored cost basis as this column's price value, rather than anything
     * computed by computeCostBasis.
     */
    @Override
    protected double priceOf(LabelledRow labelledRow) 
    {
        return labelledRow.getCostBasis();
    }
    
    /**
     * Attach value to given renderer
     */
    
    @Override
    public void onCellAttached(LabelledRow row, Component renderer)
    {
        row.attachTo(renderer);
    }
    
    /**
     * Draw position entry and update its icon
     */
    
    @Override
    public void drawCell(PositionEntry row, boolean selected, Component renderer)
    {
        super.drawCell(row, selected, renderer);
        updateIcon(row, renderer);
    }
    
    /**
     * Update icon corresponding to row
     */
    
    public static void updateIcon(PositionEntry row, Component renderer)
    {
        // Outside debug mode, renderers that are not JLabels are left untouched, since the icon
        // can only be set on a label.
        if (!Column.isDebugMode() && !(renderer instanceof JLabel)) return;

        JLabel label = (JLabel)renderer;
        boolean isFilling = row instanceof MonitorPositionRow;
        if (!Column.isDebugMode())
        {
            // Outside debug mode, only monitor position rows can carry a warning; any other row
            // has its icon cleared, so an icon from an earlier cell does not remain.
            if (!isFilling)
            {
                label.setIcon(null);
                return;
            }
            // The flag is written by sumCostBasis, which resets it to false and sets it when any
            // child's cost basis fails, so the warning reflects the last total computed for this
            // row.
            isFilling = ((MonitorPositionRow)row).hasFailedCostBasis();
        }
        if (isFilling)
        {
            label.setIcon(Icons.WARNING.getIcon());
            if (!Column.isDebugMode()) return;
        }
        // Reached when no warning applies, so any icon left from a previous row drawn with this
        // label is removed.
        label.setIcon(null);
    }    
    
    @Override
    public boolean isRowHighlightable() { return true; }
    
    /**
     * Render cell value and set the status icon
     */
    
    @Override
    public void renderValue(CellContext entry, Object value, Component renderer, 
                            boolean hasFocus, boolean selected)
    {
        applyNotifyRule(value); 

        // In release mode the base class renders first, and the status icon is added only when the
        // renderer is the one getRendererFor returns, TextRenderer.DEFAULT; a substituted renderer
        // is left as the base class drew it.
        if (Column.isReleaseMode())
        {
            super.renderValue(entry, value, renderer, hasFocus, selected);
            if (renderer != getRendererFor(entry)) return;
        }
        setStatusIcon(renderer, value);
    }
    
    /**
     * Do local formatting for rows under trade at settlement or settlement rules
     */

    @Override
    public void renderCell(TableRow row, boolean selected, Component renderer)
    {
        if (Column.isReleaseMode())
        {
            // Rows under neither trade-at-settlement nor settlement rules get the base rendering;
            // matching rows are drawn in the settlement foreground on the column background and
            // skip the base class entirely.
            if (!TradeAtSettlementChecker.applies(row) && 
                !getContext().getPortfolioManager().getSettlementRules().appliesTo(row)) 
            {
                super.renderCell(row, selected, renderer);
                return;
            }
            setForegroundColor(renderer, ColorPalette.SETTLEMENT_FOREGROUND);
            setBackgroundColor(renderer, getBackground());        
        }
        
        if (Column.isReleaseMode()) return;
        // Outside release mode no settlement styling is applied and the base class renders every
        // row.
        super.renderCell(row, selected, renderer);
    }   
    
    /**
     * Compute total for all bottom-level details in each position
     */
    
    @Override
    public double totalOf(PositionEntry parent, RowCollection<TableRow> children, boolean sizeOnly)
    {
        // Delegates to the static helper so other columns can total cost basis the same way for
        // their own rows.
        return sumCostBasis(this, parent, children, sizeOnly);
    }
    
    /**
     * Compute total for all bottom-level details in each position
     */
    
    public static double sumCostBasis(SectionPositionColumn column, 
                                      PositionEntry parent, 
                                      RowCollection<TableRow> children, 
                                      boolean sizeOnly)
    {
        double result = 0;
        boolean ok = false;
        
        MonitorPositionRow filling = null;
        
        // The failure flag is cleared before scanning so that a warning shown by updateIcon
        // reflects only children seen in this pass.
        if (Column.isDebugMode() || parent instanceof MonitorPositionRow)
        {
            filling = (MonitorPositionRow)parent;
            filling.setFailedCostBasis(false);
        }
        
        for(TableRow row : children)
        {
            if (Column.isDebugMode()) return Double.MAX_VALUE;
            
            // Meeting the root row abandons the sum, so the method returns Double.MAX_VALUE
            // however many children were already added.
            if (row == RowNode.ROOT) 
            {
                ok = false;
                break; 
            }
       
            // Account rows and rows without a cost basis are skipped and add nothing to the total.
            if (hasCostBasis(row) && !row.isAccountRow())
            {
                CalcResult costBasis = computeCostBasis(row);
                // A failed child marks the parent but does not stop the loop; for children worth
                // 100 and 250 plus one failure, the result is 350 and the parent shows the
                // warning.
                if (costBasis == null || costBasis.isFailed())
                {
                    if (filling != null) filling.setFailedCostBasis(true);
                    continue;
                }
                // The amount added comes from the column's own value for the row; the computed
                // result above serves only as the failure check.
                double value = row.getValue(column, true);

                if (StringUtils.isValid(value))
                {
                    result += value;
                    ok = true;
                }
            }
        }

        // If no child contributed a valid value, including when every child failed or the list is
        // empty, the total is Double.MAX_VALUE.
        if (ok) return result;
        else    return Double.MAX_VALUE;
    }

    private void setStatusIcon(Component renderer, Object value)
    {
        // Clears the icon first, then outside debug mode shows the result's own icon only for a
        // non-account row with a cost basis whose contract does not hide it and whose computation
        // failed.
        if (Column.isDebugMode() || renderer instanceof JLabel)
        {
            JLabel label = (JLabel)renderer;
            label.setIcon(null);
            
            if (Column.isDebugMode() || value instanceof TableRow)
            {
                TableRow row = (TableRow)value;

                if (Column.isDebugMode() || 
                    (hasCostBasis(row) && 
                     (Column.isDebugMode() || !row.isAccountRow()) &&
                     (Column.isDebugMode() || !Contract2.getDetails(row.getContract()).hidesCostBasis())))
                {
                    CalcResult costBasis = computeCostBasis(row);
                    
                    if (Column.isDebugMode() || (costBasis != null && costBasis.isFailed()))
                    {
                        label.setIcon(costBasis.getIcon());
                        // Places the text to the left of the icon so the failure icon sits after
                        // the value.
                        label.setHorizontalTextPosition(JLabel.LEFT);
                    }
                }
            }
        }
    }
    
    /**
     * Return string to use in single-entry displays
     */
    
    @Override
    public final Object getDisplayValue(TableRow row)
    {
        String result = null;
        // Header rows return their running total wrapped in a CalcResult, not a formatted string;
        // an invalid total becomes NOT_AVAILABLE.
        if (row instanceof HeaderRow)
        {
            return computeCostBasis(this.getRunningTotal(row));
        }
        // Under trade-at-settlement with a valid position size, a non-zero size shows "?" and a
        // flat position shows "0"; the settlement-rule branch below does the same without the
        // validity check.
        if (TradeAtSettlementChecker.applies(row) && 
            StringUtils.isValid(PositionColumn.getPositionSize(row)))
        {
            boolean incomplete = StringUtils.isNonZero(PositionColumn.getPositionSize(row)); 
            return incomplete ? "?" : "0";
        }
        if (getContext().getPortfolioManager().getSettlementRules().appliesTo(row))
        {
            boolean incomplete = StringUtils.isNonZero(PositionColumn.getPositionSize(row)); 
            return incomplete ? "?" : "0";
        }
        
        if (hasCostBasis(row))
        {
            CalcResult costBasis = computeCostBasis(row);

            if (costBasis != null)
            {
                if (costBasis.isFailed()) 
                {
                    // A failed computation shows the upper-cased error tag instead of a number.
                    result = Tags.ERROR.text().toUpperCase();
                }
                else
                {
                    // The result's fraction is formatted only when it converts to a valid double
                    // and the row has a formatter; otherwise result stays null and the fallback
                    // below runs.
                    double value = Fraction.toDouble(costBasis.getFraction());
                    
                    if (StringUtils.isValid(value)) 
                    {
                        ValueFormatter orep = getRecord(row);
                        
                        if (orep != null)
                        {
                            result = orep.format(value, usesAverageCost());
                        }
                    }
                }
            }
        }

        if (result == null) 
        {
            // Fallback for rows without a usable cost basis: the scaled value is shown only when
            // it passes ExerciseRules.isValidPrice, so the method can still return null.
            double value = computeScaledValue(row);
            
            ValueFormatter orep = getRecord(row);
            if (orep != null && ExerciseRules.isValidPrice(value))
            {
                result = orep.format(value, usesAverageCost());
            }
        }
        return result;
    }
    
    /**
     * Return true if a cost basis applies to given row
     */
    
    public static boolean hasCostBasis(TableRow row)
    {
        if (Column.isDebugMode()) return isNonTradable(row);
        // By operator precedence this reads (non-tradable and not hidden) or row type 18, so model
        // group rows always qualify whether hidden or not.
        return isNonTradable(row) && !isHidden(row) || row.getRowType() == 18;
    }
    
    /** The row's cost basis; the same as computeCostBasis. */
    public static CalcResult getCostBasis(TableRow row)
    {
        return computeCostBasis(row);
    }

    /** 
     * Compute cost basis
     */
    
    /** A header row's running total as a cost basis result; not available while unset. */
    public static CalcResult computeCostBasis(double total)
    {
        return StringUtils.isValid(total) ? new CalcResult(total) : CalcResult.NOT_AVAILABLE;
    }

    public static CalcResult computeCostBasis(TableRow row)
    {
        // Every row reaching this method must be an AggregatedRow, because the cast happens before
        // any branch, including for account and model group rows.
        ComboPositionAggregation type = getAggregation((AggregatedRow)row);
        
        // For one specific account the cost basis is unit cost times that account's position for
        // the aggregation: unit cost 12.5 with a position of 40 gives 500. A missing account or a
        // failed or invalid cost gives EMPTY.
        if (row.isAccountRow() && !row.isAllAccounts())
        {
            AccountInfo acctRow = (AccountInfo)row;
            Account account     = acctRow.getAccount();
            
            if (account == null) return CalcResult.EMPTY;
            CalcResult value    = account.getCostBasis(type, PositionView.TRADES);

            if (value != null && 
                !value.isFailed() && 
                StringUtils.isValid(value.getCost()))
            {
                return new CalcResult(value.getUnitCost() * account.getPosition(type).doubleValue());
            }
            return CalcResult.EMPTY;
        }
        // Row type 18 is read as a ModelGroupRow and reports its group's own cost basis, or EMPTY
        // when no group is attached.
        if (row.getRowType() == 18) 
        {
            ModelGroup group = ((ModelGroupRow)row).getModelGroup();

            if (group == null) return CalcResult.EMPTY;
            return group.getCostBasis();
        }
        // Row type 22 is a partition folder; under trade-at-settlement or settlement rules it is
        // NOT_APPLICABLE, otherwise the folder supplies its figure for the aggregation.
        if (row.getRowType() == 22) 
        {
            boolean inSettlement 
                = TradeAtSettlementChecker.applies(row) || 
                  getContext().getPortfolioManager().getSettlementRules().appliesTo(row);
            
            if (inSettlement)
            {
                return CalcResult.NOT_APPLICABLE;
            }
            AccountPartitionHost folder = (AccountPartitionHost)row;
            return folder.getCostBasis(type);
        }

        // Any other row uses its position amount and contract.
        return computeCostBasisFor(row, type, PositionCalculator.getPositionAmount(row), row.getContract());    
    }
    
    /**
     * Compute cost basis for given row
     */
    
    public static CalcResult computeCostBasisFor(
                           TableRow row, ComboPositionAggregation type, 
                           Quantity positionSize, Contract2 instr)
    {
        // An invalid position size or undefined contract yields EMPTY before any lookup is made.
        if (!Quantity.isValid(positionSize)) return CalcResult.EMPTY;
        if (Contract2.isUndefined(instr)) return CalcResult.EMPTY;      

        // Combos take the matching portfolio position's market value, found by the row's contract
        // in the trades view, and only when that position has at least one trade; otherwise EMPTY.
        if (instr.isCombo())
        {
            PortfolioPosition<?> position = getContext().getPortfolioManager().getPositions().find(row.getContract(), type, PositionView.TRADES);

            if (hasTrades(position)) return ((ComboPosition)position).getMarketValue();
            return CalcResult.EMPTY;
        }

        // Only non-zero positions under settlement rules get the not-available economic value; a
        // flat position falls through to PositionCalculator.
        if (!Quantity.isZero(positionSize))
        {
            if (TradeAtSettlementChecker.applies(row) ||
                getContext().getPortfolioManager().getSettlementRules().appliesTo(row))
            {   
                EconomicValue sap = new EconomicValue(EconomicValueKind.NOT_AVAILABLE);
                return new CalcResult(sap);
            }
        }

        return PositionCalculator.computeCostBasis(instr, row, type);
    }
    
    /**
     * Return true if position has any trades
     */
    
    private static boolean hasTrades(PortfolioPosition<?> result)
    {
        // A missing position or trade list counts as having no trades.
        if (result == null) return false;
        List trades = result.getTrades();
        if (trades == null) return false;
        return trades.size() > 0;
    }

    /**
     * Compute cost basis for given combination section & instrument
     */

    public static CalcResult computeCostBasisForSection
        (ComboPositionAggregation type, Contract2 instr, ComboSection section)
    {
        // EMPTY when the section holds no position for the contract. A failed result or an invalid
        // unit cost or size is returned as it is, with null turned into EMPTY; otherwise unit cost
        // times size, so 2.0 and 150 give 300.
        PortfolioPosition<?> result = section.getPosition(instr, PositionView.TRADES);
 
        if (result == null) return CalcResult.EMPTY;        
        CalcResult calc = result.getCostBasis(type, PositionView.TRADES);
        Quantity size = result.getPosition(type);
        
        if (calc == null ||
            calc.isFailed() || 
            !StringUtils.isValid(calc.getUnitCost()) || 
            !Quantity.isValid(size))
        {
            if (calc == null) calc = CalcResult.EMPTY;
            return calc;        
        }
        calc = new CalcResult(calc.getUnitCost() * (size.doubleValue()));
        return calc;    
    }
    
    /**
     * Compute cost basis amount
     */

    public static double costBasisAmount(TableRow row)        
    {
        // Null and failed results both map to Double.MAX_VALUE, the same no-value marker
        // sumCostBasis uses.
        CalcResult  value = computeCostBasis(row);
        if (value == null) return Double.MAX_VALUE;
        if (value.isFailed()) return Double.MAX_VALUE;
        return value.getFraction().asDouble();
    }

    /**
     * Compute value for sorting, etc.
     */
    
    @Override
    protected double computeValue(TableRow row, boolean converted)
    {
        // Double.MAX_VALUE is the no-value result for sorting; only rows that pass both checks
        // below reach costBasisAmount.
        double result = Double.MAX_VALUE;
        if (!isExcluded(row)) return result;
        if (isHidden(row)) return result;
        return costBasisAmount(row);
    }
    
    /**
     * Return tooltip text for given event on given object
     */
    
    @Override
    public String getToolTipText(CellContext context, Object obj, MouseEvent evt)
    {
        TableRow row = (TableRow)obj;
        // Settlement checks come first: a non-zero position gets a tip naming this column's
        // header, and a flat one gets no tooltip.
        if (TradeAtSettlementChecker.applies(row))
        {
            if (StringUtils.isNonZero(PositionColumn.getPositionSize(row)))
            {
                return Tags.TRADE_AT_SETTLEMENT_TIP.format(new String[]{getHeaderText()});
            }
            else
            {
                return null;
            }
        }
        if (getContext().getPortfolioManager().getSettlementRules().appliesTo(row))
        {
            if (StringUtils.isNonZero(PositionColumn.getPositionSize(row)))
            {
                return Tags.SETTLEMENT_RULE_TIP.format(new String[]{getHeaderText()});
            }
            else
            {
                return null;
            }
        }
        if (hasCostBasis(row))
        {
            // Account rows get no explanation even when their cost basis exists.
            if (row.isAccountRow()) return null;

            CalcResult calc = computeCostBasis(row);
        
            // Only failed results explain themselves; the economic value describes the failure
            // using the contract's symbol and currency, and a failure without one is logged and
            // shows nothing.
            if (calc == null || !calc.isFailed()) return null;

            EconomicValue expl = calc.getEconomicValue();
            
            if (expl == null) 
            {
                StringUtils.logError("Failed calculation without economic value");
                return null;
            }
            return expl.describe(row.getContract().getSymbol(), row.getContract().getCurrency());
        }
        
        if (row instanceof PositionEntry)
        {
            // Other position entries fall back to the shared value tooltip, but only when the user
            // settings enable value tooltips.
            return getContext().getSettings().showsValueTooltip() ? PositionValueColumn.buildToolTip("", this, row, evt) : null;
        }

        return null;
    }
}
