/*
 * Shows realized P&L for position, combo, partition and header rows. extractValue, computeValue
 * and the tooltip each find a PortfolioPosition or partition for the row and ask it, or
 * PositionCalculator, for the realized P&L. One PnlCalculator field is shared: extractValue and
 * computeValue reset it, and renderLabel runs computeValue first so the label decoration reads
 * this row's error and partial flags. Tooltips use a fresh calculator and leave that shared state
 * alone. Double.MAX_VALUE is the result wherever a row has no value. In release mode,
 * trade-at-settlement and restricted rows show "?" and are painted disabled.
 */
package jcolumn;

import feature.activitymonitor.columns.RealizedPnlColumn;
import feature.combo.position.ComboAggregationRow;
import feature.combo.position.ComboPositionAggregation;
import feature.partitions.ui.InvestmentModelRow;
import feature.partitions.ui.ManagedAccountRow;
import feature.partitions.ui.ModelGroupRow;
import feature.partitions.ui.PartitionNode;
import feature.tradeatsettlement.TradeAtSettlementChecker;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.table.TableCellRenderer;

import jalrotor.Comparable;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.CellValue;
import jclient.ComboPosition;
import jclient.LabelledRow;
import jclient.TableRow;
import jclient.record.ValueFormatter;

import jcolumn.portfolio.PositionView;
import jcolumn.sort.SortKey;

import talrenex.PositionSnapshot;
import talrenex.calc.CalcOptions;
import talrenex.calc.PnlCalculator;

import jtable.basic.CellContext;
import jtable.basic.TextRenderer;
import jtable.row.PositionCalculator;

import veldaren.table.HeaderRow;

import jutils.ColorPalette;
import jutils.StringUtils;

import portfolio.PortfolioPosition;

import trader.common.tag.Tags;

public class RealizedPAndLColumn extends SectionPositionColumn implements Comparable, SortKey, jalrotor.AccountAware {
    /**
     * Shared by extractValue, computeValue and renderLabel; its error and partial flags belong to
     * whichever row was computed last.
     */
    private final transient PnlCalculator calculator = new PnlCalculator();

    public RealizedPAndLColumn() {
        this(64, 1210);
    }

    protected RealizedPAndLColumn(int priority, int id) {
        super(priority, id);
        m_alignment = SwingConstants.RIGHT;
        setWidth(90);
    }

    @Override
    public void initialize(ClientContext cx, Layout layout, int priority) {
        // The priority is fixed at 64, even when a subclass constructor passed another value.
        super.initialize(cx, layout, 64);
        identifier = RealizedPnlColumn.buildPnlTitle(true);
    }

    @Override
    public String getIdentifier(CellContext cx) {
        return RealizedPnlColumn.buildPnlTitle(false);
    }

    @Override
    public String getHeaderText() {
        return Tags.REALIZED_PNL_HEADER.text();
    }

    @Override
    public double priceOf(LabelledRow r) {
        // Asks the row for its value with no calculation options.
        return r.getValue((CalcOptions) null);
    }

    @Override
    public boolean isSummable() {
        return true;
    }

    @Override
    public Object extractValue(TableRow r) {
        // Clears the previous row's flags, since a leftover error would turn this row's cell into
        // "n/a" at the end.
        calculator.reset();
        boolean releaseMode = Column.isReleaseMode();
        boolean rst = r instanceof CellValue;
        if (releaseMode) {
            if (rst)
                return null;
            if (r instanceof HeaderRow)
                return formatValue(getRunningTotal(r));
            if (TradeAtSettlementChecker.isTradeAtSettlement(r)
                    && StringUtils.isValid(PositionColumn.getPositionSize(r))) {
                return "?";
            }
            // A restricted row skips the computation and falls through to the "?" returned at the
            // end.
            rst = getContext().getSession().getDataRestrictions().isRestricted(r);
        }
        if (!rst) {
            Contract2 spec = r.getContract();
            boolean skip = r instanceof PartitionNode;
            checks: {
                // In release mode partition nodes skip these checks; any other row needs a special
                // record with a contract, and must not be a group row, to get a value.
                if (releaseMode) {
                    if (skip)
                        break checks;
                    if (!isSpecialRecord(r))
                        return null;
                    if (Contract2.isMissing(spec))
                        return null;
                    skip = r.isGroupRow();
                }
                if (skip)
                    return null;
            }

            PortfolioPosition pos = null;
            boolean kind = r.isPositionRow();
            lookup: {
                // Position rows take their position from the portfolio's TRADES view, and combo
                // rows that are not group rows use their own ComboPosition. Other rows keep a null
                // position and are computed from the row.
                if (releaseMode) {
                    if (kind) {
                        pos = getPortfolio().findPosition(spec, PositionView.TRADES);
                        break lookup;
                    }
                    if (!r.isComboRow())
                        break lookup;
                    kind = r.isGroupRow();
                }
                if (!kind) {
                    ComboPosition cp = (ComboPosition) r;
                    pos = (PortfolioPosition) cp.getPosition();
                }
            }

            double total;
            boolean check = TableRow.isPartitionRow(r);
            computed: {
                if (releaseMode) {
                    if (check) {
                        // level 20 rows are managed account rows, level 19 rows investment model rows
                        if (r.getLevel() == 20) {
                            pos = (PortfolioPosition) ((ManagedAccountRow) r).getPartition();
                        } else if (r.getLevel() == 19) {
                            pos = ((InvestmentModelRow) r).getPartition2();
                        } else {
                            // Any level other than 20 or 19 is treated as a model group row.
                            pos = ((ModelGroupRow) r).findPartition();
                        }
                        // A partition that cannot be found gives the no-value marker; a partition
                        // that is found returns its P&L without normalization.
                        total = pos == null ? Double.MAX_VALUE : pos.realizedPnl(calculator);
                        break computed;
                    }
                    if (!isPositionVisible(r)) {
                        total = Double.MAX_VALUE;
                        break computed;
                    }
                    check = isExcluded(r);
                }
                if (!check) {
                    if (pos == null) {
                        // With no position, PositionCalculator computes the P&L from the row
                        // itself.
                        total = PositionCalculator.computeRealizedPnl(r, calculator);
                    } else {
                        total = PositionSnapshot.normalize(pos.realizedPnl(calculator));
                    }
                } else {
                    total = Double.MAX_VALUE;
                }
            }

            String text = null;
            // A total that StringUtils.isValid rejects leaves the cell text null.
            if (StringUtils.isValid(total)) {
                ValueFormatter combo = getValueFormatter(r);
                // In release mode, a row without its own formatter is formatted in the SHOW_VALUE
                // state with the column precision.
                if (releaseMode && combo == null) {
                    text = ValueFormatter.formatWithState(UnrPnLColumn.ShowState.SHOW_VALUE, 0.0, total,
                            getPrecision(), null);
                } else {
                    text = combo.format(total, getPrecision());
                }
            }
            // An error recorded during the computation overrides the text: a row whose total is
            // 12.5 but whose calculator flagged an error shows "n/a".
            return calculator.hasError() ? "n/a" : text;
        }
        return "?";
    }

    @Override
    public void renderCell(TableRow tr, boolean isSelected, Component cellComponent) {
        boolean releaseMode = Column.isReleaseMode();
        if (releaseMode) {
            // Rows that are neither trade-at-settlement nor restricted render normally; the others
            // get the disabled foreground on the column background.
            if (!TradeAtSettlementChecker.isTradeAtSettlement(tr)
                    && !getContext().getSession().getDataRestrictions().isRestricted(tr)) {
                super.renderCell(tr, isSelected, cellComponent);
                return;
            }
            setForegroundColor(cellComponent, ColorPalette.DISABLED_FOREGROUND);
            setBackgroundColor(cellComponent, getBackground());
        }
        if (releaseMode) {
            return;
        }
        super.renderCell(tr, isSelected, cellComponent);
    }

    @Override
    public String getToolTipText(CellContext cx, Object cellValue, MouseEvent e) {
        boolean releaseMode = Column.isReleaseMode();
        // The cell value is the row itself, so it is cast to TableRow.
        TableRow r = (TableRow) cellValue;
        boolean rst = TradeAtSettlementChecker.isTradeAtSettlement(r);
        if (releaseMode) {
            // In release mode the checks run in a fixed order: trade-at-settlement, then
            // restriction, then CellValue and header rows. Each one stops before any P&L is
            // computed.
            if (rst && StringUtils.isValid(PositionColumn.getPositionSize(r))) {
                return Tags.TAS_POSITION_TOOLTIP.format(new String[]{getHeaderText()});
            }
            rst = getContext().getSession().getDataRestrictions().isRestricted(r);
            if (rst) {
                return Tags.RESTRICTED_VALUE_TOOLTIP.format(new String[]{getHeaderText()});
            }
            if (r instanceof CellValue)
                return null;
            rst = r instanceof HeaderRow;
        }
        if (rst)
            return null;

        // A fresh calculator, so building a tooltip does not disturb the shared one that
        // renderLabel decorates from.
        PnlCalculator pnl = new PnlCalculator();
        // Rows that are not labelled repeat extractValue's row checks and position lookup, so the
        // tooltip explains the same calculation the cell shows.
        if (releaseMode && !(cellValue instanceof LabelledRow)) {
            Contract2 spec = r.getContract();
            if (!(r instanceof PartitionNode)) {
                if (!isSpecialRecord(r))
                    return null;
                if (Contract2.isMissing(spec))
                    return null;
                if (r.isGroupRow())
                    return null;
            }

            PortfolioPosition pos = null;
            if (r.isPositionRow()) {
                pos = getPortfolio().findPosition(spec, PositionView.TRADES);
            } else if (r.isComboRow() && !r.isGroupRow()) {
                ComboPosition cp = (ComboPosition) r;
                pos = (PortfolioPosition) cp.getPosition();
            }

            // fills the calculator; the computed values themselves are not needed here
            if (TableRow.isPartitionRow(r)) {
                if (r.getLevel() == 20) {
                    pos = (PortfolioPosition) ((ManagedAccountRow) r).getPartition();
                } else if (r.getLevel() == 19) {
                    pos = ((InvestmentModelRow) r).getPartition2();
                } else {
                    pos = ((ModelGroupRow) r).findPartition();
                }
                if (pos != null) {
                    pos.realizedPnl(pnl);
                }
            } else if (isPositionVisible(r) && !isExcluded(r)) {
                if (pos == null) {
                    PositionCalculator.computeRealizedPnl(r, pnl);
                } else {
                    PositionSnapshot.normalize(pos.realizedPnl(pnl));
                }
            }

            if (pnl.hasError()) {
                String rst2 = pnl.getErrorText();
                // An empty error text falls back to the generic unavailable message. Text for
                // which needsFormatting is true is wrapped in the reason template, and any other
                // text is shown as it is.
                if (StringUtils.isEmpty(rst2))
                    return Tags.PNL_UNAVAILABLE.text();
                return PnlCalculator.needsFormatting(rst2)
                        ? Tags.PNL_UNAVAILABLE_REASON.format(new String[]{rst2})
                        : rst2;
            }
            String text = null;
            // With no error and no partial result, the tooltip is null.
            if (pnl.isPartial()) {
                text = Tags.PNL_PARTIAL.text();
            }
            return text;
        }

        ((LabelledRow) cellValue).calculate(pnl);
        String text = null;
        rst = pnl.hasError();
        // Labelled rows compute through their own calculate. In release mode an error gives the
        // position-unavailable text, or the reason template when the error detail needs
        // formatting.
        if (releaseMode) {
            if (rst) {
                text = Tags.POSITION_PNL_UNAVAILABLE.text();
                String rst2 = pnl.getErrorDetail();
                if (!PnlCalculator.needsFormatting(rst2))
                    return text;
                return Tags.PNL_UNAVAILABLE_REASON.format(new String[]{rst2});
            }
            rst = pnl.isPartial();
        }
        if (rst) {
            text = Tags.POSITION_PNL_PARTIAL.text();
        }
        return text;
    }

    @Override
    protected double computeValue(TableRow r, boolean ignored) {
        boolean releaseMode = Column.isReleaseMode();
        // The reset comes first, so getPnl and prepareRow leave only this row's state in the
        // shared calculator.
        calculator.reset();
        Contract2 spec = r.getContract();
        if (releaseMode) {
            if (!(r instanceof PartitionNode)) {
                if (!isSpecialRecord(r))
                    return Double.MAX_VALUE;
                if (Contract2.isMissing(spec))
                    return Double.MAX_VALUE;
                if (r.isGroupRow())
                    return Double.MAX_VALUE;
            }
        }

        // Every row that reaches this point is cast to ComboAggregationRow, so callers must pass
        // rows of that type.
        ComboPositionAggregation agg = toAggregation((ComboAggregationRow) r);

        PortfolioPosition pos = null;
        boolean rst = r.isPositionRow();
        lookup: {
            if (releaseMode) {
                // In release mode, only position rows under the BACKOUT aggregation take their
                // position from the TRADES view. Other rows that are not combo rows keep a null
                // position and are computed from the row.
                if (rst && agg == ComboPositionAggregation.BACKOUT) {
                    pos = getPortfolio().findPosition(spec, PositionView.TRADES);
                    break lookup;
                }
                if (!r.isComboRow())
                    break lookup;
                rst = r.isGroupRow();
            }
            if (!rst) {
                ComboPosition cp = (ComboPosition) r;
                pos = (PortfolioPosition) cp.getPosition();
            }
        }

        // CellValue rows return the no-value marker in either mode.
        rst = r instanceof CellValue;
        if (releaseMode) {
            if (rst)
                return Double.MAX_VALUE;
            rst = TableRow.isPartitionRow(r);
        }
        if (releaseMode) {
            if (rst) {
                PortfolioPosition rpos;
                if (r.getLevel() == 20) {
                    rpos = (PortfolioPosition) ((ManagedAccountRow) r).getPartition();
                } else if (r.getLevel() == 19) {
                    rpos = ((InvestmentModelRow) r).getPartition2();
                } else {
                    rpos = ((ModelGroupRow) r).findPartition();
                }
                if (rpos == null) {
                    return Double.MAX_VALUE;
                }
                // Partitions return their P&L without the normalization that extractValue applies.
                return rpos.realizedPnl(calculator);
            }
            rst = isPositionVisible(r);
        }
        if (releaseMode) {
            if (!rst) {
                return Double.MAX_VALUE;
            }
            rst = isExcluded(r);
        }
        // A visible, non-excluded row gets the row-based P&L when no position was found, and the
        // position's own P&L otherwise; neither is passed through PositionSnapshot.normalize.
        if (!rst) {
            if (pos == null) {
                return PositionCalculator.computeRealizedPnl(r, calculator);
            }
            return pos.realizedPnl(calculator);
        }
        return Double.MAX_VALUE;
    }

    @Override
    public void onCellAttached(LabelledRow tableRow, Component renderedComponent) {
        tableRow.attachTo(renderedComponent);
    }

    /** The row's realized P&L in the account shown. */
    @Override
    public double getPnl(jclient.OrderRow row) {
        // Resets and refills the shared calculator as a side effect.
        return computeValue(row, false);
    }

    /** Positions the user hides show no realized P&L. */
    protected boolean isPositionVisible(TableRow row) {
        return !isHidden(row);
    }

    /** Computes the row's P&L, so that the shared calculator holds this row's state when its label is decorated. */
    protected void prepareRow(TableRow row) {
        // A null row leaves the calculator holding the previous row's state.
        if (row != null) {
            computeValue(row, false);
        }
    }

    @Override
    protected void renderLabel(Component c, boolean isSelected, TableRow tr, Object value) {
        // Must run before decorateLabel below; otherwise the label would show the error or partial
        // flags of whichever row was computed last.
        prepareRow(tr);
        super.renderLabel(c, isSelected, tr, value);
        LabelledRow.decorateLabel((JLabel) c, calculator, false, true);
    }

    @Override
    public TableCellRenderer getRendererFor(CellContext cx) {
        return TextRenderer.INSTANCE;
    }

    @Override
    public void onHyperlink(HyperlinkEvent e) {
        PAndLColumn.handleHyperlink(e);
    }
}
