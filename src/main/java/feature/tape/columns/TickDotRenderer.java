/*
 * Tick-dot data for time-and-sales price cells that picks dot shapes and builds cell tooltips,
 * with paths as taken while the guard is null. getTooltip can answer early, through the shared
 * PriceTextRenderer, for unchanged market-tick cells and condition cells. Otherwise, with the orb
 * option on, hovering a marked row's dot posts a click event and yields the orb tooltip; if not,
 * the base tooltip is used, then wrapped and decorated by market-tick columns. prepareRenderer
 * draws orbs for marked rows and flagged bid or ask cells, and hides the dot on unchanged cells.
 * Last-price cells with trade flags or conditions then get a right triangle.
 */
package feature.tape.columns;

import com.ib.chart.timesales.Row;
import com.ib.chart.timesales.columns.AskPriceColumn;
import com.ib.chart.timesales.columns.BidPriceColumn;
import com.ib.chart.timesales.columns.ColoredColumn;
import com.ib.chart.timesales.columns.ConditionColumn;
import com.ib.chart.timesales.columns.LastPriceColumn;
import com.ib.chart.timesales.columns.MarketTickColumn;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

import jcolumn.PriceTextRenderer;

import jtable.basic.CellContext;
import jtable.basic.IColumn;

import jutils.ClickEvent;
import jutils.ColorPalette;
import jutils.EventBus;
import jutils.StringUtils;

import qmor.tickdot.TickDotData;
import qmor.tickdot.TickDotLocation;
import qmor.tickdot.TickDotShape;

import trader.common.tag.Tags;

class TickDotRenderer extends TickDotData {
    /**
     * False unless set through the second constructor; it gates the orb path in both getTooltip
     * and prepareRenderer.
     */
    private boolean orbEnabled;

    public TickDotRenderer(TickDotLocation location) {
        super(location);
        this.orbEnabled = false;
    }

    public TickDotRenderer(TickDotLocation location, boolean orbEnabled) {
        this(location);
        this.orbEnabled = orbEnabled;
    }

    @Override
    protected boolean isActive() {
        return true;
    }

    @Override
    public String getTooltip(CellContext context, Object value, MouseEvent event, IColumn column) {
        StringUtils[] guard = ColumnState.getGuardState();
        // The table's tick-dot setting gates only the renderer-based early answers below. The orb
        // path further on depends on orbEnabled alone, since flag is overwritten before that
        // check.
        boolean flag = getTable().getSettings().getTickDotSettings().isEnabled();
        String tooltip;
        resolved: {
            TickDotRenderer target;
            CellContext targetContext;
            Object targetValue;
            fallback: {
                checkOrb: {
                    if (guard == null) {
                        if (flag) {
                            // The shared renderer instance is reused. configureRenderer loads this
                            // cell's state into it so that its colour tag can be read. It must be
                            // a Component to be used here; otherwise the early answers are
                            // skipped.
                            TableCellRenderer instance = PriceTextRenderer.getInstance();
                            flag = instance instanceof Component;
                            if (guard != null) {
                                break checkOrb;
                            }
                            if (flag) {
                                PriceTextRenderer renderer = (PriceTextRenderer) instance;
                                IColumn current = column;
                                if (guard == null) {
                                    current.configureRenderer(context, value, renderer, false, false);
                                    // For a NO_CHANGE cell, a non-market-tick column gives no
                                    // tooltip. A market-tick column with a Row value gets text
                                    // built by decorateTooltip from null, and that text is also
                                    // passed to addTooltip. A non-Row value yields null.
                                    if (ColoredColumn.colorTagOf(renderer) == ColoredColumn.ColorTag.NO_CHANGE) {
                                        String result = null;
                                        boolean marketTick = column instanceof MarketTickColumn;
                                        if (guard == null) {
                                            if (!marketTick) {
                                                return result;
                                            }
                                            marketTick = value instanceof Row;
                                        }
                                        if (marketTick) {
                                            result = ((MarketTickColumn) column).decorateTooltip(result, (Row) value, context);
                                            ColumnState.addTooltip(context, column, result);
                                        }
                                        return result;
                                    }
                                    current = column;
                                }
                                // Reached only when the colour tag is not NO_CHANGE; condition
                                // columns then answer from the row's condition text.
                                flag = current instanceof ConditionColumn;
                                if (guard != null) {
                                    break checkOrb;
                                }
                                if (flag) {
                                    flag = value instanceof Row;
                                    if (guard != null) {
                                        break checkOrb;
                                    }
                                    if (flag) {
                                        String result = ((ConditionColumn) column).getConditionTooltip((Row) value, context);
                                        ColumnState.addTooltip(context, column, result);
                                        // Empty condition text is mapped to null so that no empty
                                        // tooltip is shown. addTooltip has already ignored the
                                        // empty text by this point.
                                        return result.length() == 0 ? null : result;
                                    }
                                }
                            }
                        }
                        target = this;
                        if (guard != null) {
                            targetContext = context;
                            targetValue = value;
                            break fallback;
                        }
                        // No early answer was given, so orbEnabled alone decides whether the hover
                        // test below runs.
                        flag = target.orbEnabled;
                    }
                }
                if (flag) {
                    target = this;
                    targetContext = context;
                    targetValue = event;
                    if (guard == null) {
                        // isOverTickDot decides from the mouse event whether the pointer is over
                        // this cell's dot. Misses and rows that are not marked fall through to the
                        // base tooltip.
                        if (target.isOverTickDot(targetContext, (MouseEvent) targetValue, value, column)) {
                            target = this;
                            if (guard == null) {
                                if (target.isOrbEligible(value)) {
                                    // Posting the ClickEvent, with false as its second argument,
                                    // is a side effect of the tooltip lookup. It happens on every
                                    // tooltip request while the pointer is over a marked row's
                                    // dot, before the orb text is chosen.
                                    EventBus.INSTANCE.post(new ClickEvent(event, false));
                                    tooltip = Tags.ORB_TOOLTIP.getText();
                                    if (guard == null) {
                                        // Breaking out of the resolved block skips the base
                                        // tooltip but still sends the orb text through the
                                        // wrapping and decoration below.
                                        break resolved;
                                    }
                                }
                                target = this;
                            }
                        } else {
                            target = this;
                        }
                        targetContext = context;
                        targetValue = value;
                    }
                } else {
                    target = this;
                    targetContext = context;
                    targetValue = value;
                }
            }
            // Goes through superGetTooltip so that the base TickDotData text is used rather than
            // recursing into this override.
            tooltip = target.superGetTooltip(targetContext, targetValue, event, column);
        }
        boolean hasText = StringUtils.isNotEmpty(tooltip);
        if (guard == null) {
            if (hasText) {
                // Only non-empty text is wrapped; StringUtils.wrap is given "\n" as the break and
                // 50 as the width.
                tooltip = StringUtils.wrap(tooltip, "\n", 50);
            }
            hasText = column instanceof MarketTickColumn;
        }
        if (guard == null) {
            if (!hasText) {
                return tooltip;
            }
            hasText = value instanceof Row;
        }
        if (hasText) {
            String original = tooltip;
            tooltip = ((MarketTickColumn) column).decorateTooltip(tooltip, (Row) value, context);
            if (guard != null) {
                return tooltip;
            }
            // addTooltip runs only when decoration changed the text, so a tooltip left as it was
            // does not update the table.
            if (!StringUtils.areEqual(tooltip, original)) {
                ColumnState.addTooltip(context, column, tooltip);
            }
        }
        return tooltip;
    }

    @Override
    public void prepareRenderer(CellContext context, Object value, Component component, IColumn column, boolean selected) {
        StringUtils[] guard = ColumnState.getGuardState();
        super.prepareRenderer(context, value, component, column, selected);
        boolean flag = this.orbEnabled;
        decorated: {
            if (guard == null) {
                if (flag) {
                    flag = getTable().getSettings().getTickDotSettings().isEnabled();
                    if (guard == null) {
                        if (flag) {
                            flag = isOrbEligible(value);
                            if (guard == null) {
                                if (flag) {
                                    flag = component instanceof PriceTextRenderer;
                                    if (guard == null) {
                                        if (flag) {
                                            ((PriceTextRenderer) component).tickDotShape(TickDotShape.ORB);
                                            if (guard == null) {
                                                break decorated;
                                            }
                                        }
                                        // Each failed orb condition falls back to testing for a
                                        // bid column, so the flagged-bid check still runs.
                                        flag = column instanceof BidPriceColumn;
                                    }
                                } else {
                                    flag = column instanceof BidPriceColumn;
                                }
                            }
                        } else {
                            flag = column instanceof BidPriceColumn;
                        }
                    }
                } else {
                    flag = column instanceof BidPriceColumn;
                }
            }
            if (guard == null) {
                if (flag) {
                    flag = value instanceof Row;
                    if (guard == null) {
                        if (flag) {
                            flag = ((Row) value).isBidFlagged();
                            if (guard == null) {
                                if (flag) {
                                    // A flagged bid cell gets an orb in the marked tick-dot
                                    // colour; the component is cast without a type check, so it
                                    // must be a PriceTextRenderer.
                                    PriceTextRenderer renderer = (PriceTextRenderer) component;
                                    renderer.tickDotShape(TickDotShape.ORB);
                                    renderer.tickDotColor(ColorPalette.MARKED_TICK_DOT);
                                    if (guard == null) {
                                        break decorated;
                                    }
                                }
                                // Each failed bid condition falls back to testing for an ask
                                // column.
                                flag = column instanceof AskPriceColumn;
                            }
                        } else {
                            flag = column instanceof AskPriceColumn;
                        }
                    }
                } else {
                    flag = column instanceof AskPriceColumn;
                }
            }
            askChecked: {
                if (guard == null) {
                    if (!flag) {
                        break askChecked;
                    }
                    flag = value instanceof Row;
                }
                if (guard == null) {
                    if (!flag) {
                        break askChecked;
                    }
                    flag = ((Row) value).isAskFlagged();
                }
                if (flag) {
                    // Same orb and colour for a flagged ask cell; the component again must be a
                    // PriceTextRenderer.
                    PriceTextRenderer renderer = (PriceTextRenderer) component;
                    renderer.tickDotShape(TickDotShape.ORB);
                    renderer.tickDotColor(ColorPalette.MARKED_TICK_DOT);
                    if (guard == null) {
                        break decorated;
                    }
                }
            }
            // Reached only when no orb was drawn; a NO_CHANGE colour tag then hides the dot.
            if (ColoredColumn.colorTagOf(component) == ColoredColumn.ColorTag.NO_CHANGE) {
                hideTickDot();
            }
        }
        // Applies only to last-price cells whose value is a Row; any other cell returns here.
        boolean lastPrice = column instanceof LastPriceColumn;
        Object rowValue;
        rowResolved: {
            if (guard == null) {
                if (!lastPrice) {
                    return;
                }
                rowValue = value;
                if (guard != null) {
                    break rowResolved;
                }
                lastPrice = rowValue instanceof Row;
            }
            if (!lastPrice) {
                return;
            }
            rowValue = value;
        }
        Row row = (Row) rowValue;
        String conditions = row.getTradeConditions();
        // Non-empty trade flags are tested first and conditions second; either one gives a right
        // triangle, and both lead to the same shape.
        boolean marked = StringUtils.isNotEmpty(row.getTradeFlags());
        if (guard == null) {
            if (marked) {
                ((PriceTextRenderer) component).tickDotShape(TickDotShape.RIGHT_TRIANGLE);
                return;
            }
            marked = StringUtils.isNotEmpty(conditions);
        }
        if (!marked) {
            return;
        }
        ((PriceTextRenderer) component).tickDotShape(TickDotShape.RIGHT_TRIANGLE);
    }

    /**
     * True only for a Row whose isMarked is true. A null value or any other type gives false.
     */
    private boolean isOrbEligible(Object value) {
        StringUtils[] guard = ColumnState.getGuardState();
        boolean eligible = value instanceof Row;
        if (guard == null) {
            if (!eligible) {
                return false;
            }
            eligible = ((Row) value).isMarked();
        }
        if (guard != null) {
            return eligible;
        }
        if (eligible) {
            return true;
        }
        eligible = false;
        return eligible;
    }

    /**
     * Exposes the inherited TickDotData tooltip so that getTooltip can fall back to it without
     * calling itself again.
     */
    private String superGetTooltip(CellContext context, Object value, MouseEvent event, IColumn column) {
        return super.getTooltip(context, value, event, column);
    }
}
