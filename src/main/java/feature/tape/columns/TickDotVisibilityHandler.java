/*
 * Post-renderer for the bid and ask size cells of a SeparatorRenderer, with paths as taken while
 * the guard is null. For the owner's bid renderer component, it runs the left tick dot's
 * preparation against the price column's bid column; for the ask renderer, it runs the right tick
 * dot against the ask column. If no dot results, the original foreground is put back. Otherwise
 * the cell flashes when that side's price or size changed, the column is not frozen and flashing
 * is on. In both cases the dot is hidden when the renderer's colour tag is NO_CHANGE. Any other
 * component is left untouched.
 */
package feature.tape.columns;

import com.ib.chart.timesales.Row;
import com.ib.chart.timesales.columns.ColoredColumn;
import com.ib.chart.timesales.columns.MarketTickColumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.PostRenderer;
import jtable.basic.TickDot;

import jutils.StringUtils;

import qmor.tickdot.TickDotLocation;

class TickDotVisibilityHandler implements PostRenderer {
    final SeparatorRenderer owner;

    TickDotVisibilityHandler(SeparatorRenderer separatorRenderer) {
        owner = separatorRenderer;
    }

    @Override
    public void prepareRenderer(CellContext context, Object value, Component component, IColumn column, boolean selected) {
        StringUtils[] guard = ColumnState.getGuardState();
        // The foreground is captured before the tick-dot preparation runs, so the earlier colour
        // can be restored when no dot is shown.
        Color foreground = component.getForeground();
        // Each cell value must be a Row, because the cast has no type check.
        Row row = (Row) value;
        Component current = component;
        // The side is chosen by identity: the component is compared with the owner's bid renderer
        // first, then with its ask renderer.
        MarketTickColumn.SizeColumnRenderer renderer = SeparatorRenderer.getBidRenderer(this.owner);
        if (guard == null) {
            if (current == renderer) {
                // The left tick dot prepares the bid renderer, not the passed component, using the
                // price column's bid column. The state it leaves is read just below.
                SeparatorRenderer.getLeftTickDotOf(this.owner).prepareRenderer(context, value, SeparatorRenderer.getBidRenderer(this.owner), SeparatorRenderer.getPriceColumn(this.owner).bidColumn(), selected);
                SeparatorRenderer target = this.owner;
                bidChecked: {
                    if (guard == null) {
                        // With no dot shown, the foreground is restored and the flash check is
                        // skipped, but the hide check that follows still runs.
                        if (SeparatorRenderer.getBidRenderer(target).tickDotState() == TickDotLocation.NONE) {
                            component.setForeground(foreground);
                            if (guard == null) {
                                target = this.owner;
                                break bidChecked;
                            }
                        }
                        target = this.owner;
                    }
                    if (guard == null) {
                        // A flash needs all three conditions: the bid column reports the row's bid
                        // price or size as changed, the price column is not frozen, and flashing
                        // is enabled.
                        if (SeparatorRenderer.getPriceColumn(target).bidColumn().hasChanged(row.getBidPrice(), row.getBidSize())) {
                            target = this.owner;
                            if (guard == null) {
                                if (!SeparatorRenderer.getPriceColumn(target).isFrozen()) {
                                    target = this.owner;
                                    if (guard == null) {
                                        if (SeparatorRenderer.getPriceColumn(target).isFlashEnabled()) {
                                            SeparatorRenderer.getPriceColumn(this.owner).flash(component);
                                        }
                                        target = this.owner;
                                    }
                                } else {
                                    target = this.owner;
                                }
                            }
                        } else {
                            target = this.owner;
                        }
                    }
                }
                MarketTickColumn.SizeColumnRenderer bidRenderer = SeparatorRenderer.getBidRenderer(target);
                if (guard == null) {
                    // Any colour tag other than NO_CHANGE keeps the dot; NO_CHANGE hides it.
                    if (ColoredColumn.colorTagOf(bidRenderer) != ColoredColumn.ColorTag.NO_CHANGE) {
                        return;
                    }
                    bidRenderer = SeparatorRenderer.getBidRenderer(this.owner);
                }
                bidRenderer.setTickDotHidden();
                if (guard == null) {
                    // Returning here means a bid cell is never also handled as an ask cell.
                    return;
                }
            }
            current = component;
            renderer = SeparatorRenderer.getAskRenderer(this.owner);
        }
        if (current == renderer) {
            // The ask side mirrors the bid side, using the right tick dot, the ask renderer and
            // the ask column.
            SeparatorRenderer.getRightTickDotOf(this.owner).prepareRenderer(context, value, SeparatorRenderer.getAskRenderer(this.owner), SeparatorRenderer.getPriceColumn(this.owner).askColumn(), selected);
            SeparatorRenderer target = this.owner;
            askChecked: {
                if (guard == null) {
                    if (SeparatorRenderer.getAskRenderer(target).tickDotState() == TickDotLocation.NONE) {
                        component.setForeground(foreground);
                        if (guard == null) {
                            target = this.owner;
                            break askChecked;
                        }
                    }
                    target = this.owner;
                }
                if (guard == null) {
                    // Same three-part flash rule as the bid side, applied to the row's ask price
                    // and ask size.
                    if (SeparatorRenderer.getPriceColumn(target).askColumn().hasChanged(row.getAskPrice(), row.getAskSize())) {
                        target = this.owner;
                        if (guard == null) {
                            if (!SeparatorRenderer.getPriceColumn(target).isFrozen()) {
                                target = this.owner;
                                if (guard == null) {
                                    if (SeparatorRenderer.getPriceColumn(target).isFlashEnabled()) {
                                        SeparatorRenderer.getPriceColumn(this.owner).flash(component);
                                    }
                                    target = this.owner;
                                }
                            } else {
                                target = this.owner;
                            }
                        }
                    } else {
                        target = this.owner;
                    }
                }
            }
            MarketTickColumn.SizeColumnRenderer askRenderer = SeparatorRenderer.getAskRenderer(target);
            if (guard == null) {
                if (ColoredColumn.colorTagOf(askRenderer) != ColoredColumn.ColorTag.NO_CHANGE) {
                    return;
                }
                askRenderer = SeparatorRenderer.getAskRenderer(this.owner);
            }
            // For ask cells the dot is hidden only when the colour tag is NO_CHANGE.
            askRenderer.setTickDotHidden();
        }
    }

    @Override
    public String getTooltip(CellContext context, Object value, MouseEvent event, IColumn column) {
        // Tooltips for both bid and ask cells come from the left tick dot.
        return SeparatorRenderer.getLeftTickDotOf(this.owner).getTooltip(context, value, event, column);
    }
}
