/*
 * Renders a group cell from member columns 20 and 21 and, outside the stacked layout, adds a bar
 * indicator built from the snapshot's high, low, bid and ask. initialize chooses between the two
 * modes: the stacked layout lays the member components out in the group panel, while the
 * single-line layout adds them straight to the renderer and draws the indicator at offsets 5 and
 * 9. drawHighLowBar fills in the indicator's colour, range and level, and can shrink the height it
 * is given. Tooltips and clicks reach the indicator only in the single-line layout. initialize
 * must run before any render, tooltip or click, because the indicator is created there.
 */
package jcolumn.quotedetails;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataUnit;
import jclient.record.MarketRecord;
import jclient.record.TickSnapshot;

import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.model.InteractiveColumn;

import jtable.basic.CellContext;

import veldaren.table.sparse.SparseCellRenderer;

import jutils.ColorPalette;
import jutils.Quantity;
import jutils.StringUtils;

import feature.formatter.LabelFormatter;
import feature.indicator.quotedetail.QuoteDetail;
import feature.indicator.quotedetail.QuoteDetailBase;
import feature.indicator.quotedetail.QuoteDetailIndicator;

import qmor.tickdot.TickDotLocation;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * High/low bar column
 */
public class HighLowGroupColumn extends PricesGroupColumn implements InteractiveColumn {

    /**
     * Tick types returned by getGroupTickTypes for this group.
     */
    private final static Sentinel[] tickTypes = new Sentinel[] { TorleRelType.HIGH_LOW_RANGE, TorleRelType.HIGH_LOW_HISTORY };
    private final static Tag[] tags = new Tag[] { Tags.HIGH_LOW_LABEL };

    /**
     * Set only by initialize in the single-line layout and stays null in the stacked layout, so
     * each use of it is guarded by isStackedLayout.
     */
    private transient QuoteDetailIndicator quoteDetailIndicator;

    public HighLowGroupColumn() {
        super(2002, 3, ColumnType.GROUP);
        // The column starts with a width of 78, the same value getPreferredHeight returns.
        setWidth(getPreferredHeight());
    }

    @Override
    public int getPreferredHeight() {
        return 78;
    }

    @Override
    public Tag getColumnTag() {
        return Tags.HIGH_LOW;
    }

    @Override
    protected boolean isMultiLine() {
        return true;
    }

    @Override
    protected int getRowCount() {
        return 3;
    }

    @Override
    protected Tag[] getTags() {
        return tags;
    }

    @Override
    public ISparseLayoutGroupColumn.SparseLayoutGroup getLayoutGroup() {
        return ISparseLayoutGroupColumn.SparseLayoutGroup.HI_LO;
    }

    @Override
    public Insets getMargin() {
        return cellInsets;
    }

    @Override
    protected Sentinel[] getGroupTickTypes() {
        return tickTypes;
    }

    @Override
    protected BaseLabelColumn createDefaultCell() {
        return new BaseLabelColumn(BaseLabelColumn.DEFAULT_STYLE, TickDotLocation.NONE);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int width) {
        super.initialize(context, layout, width);

        // The member ids are registered before the findById(21) lookup below, which depends on
        // them.
        setMemberColumnIds(new Integer[] { 20, 21 });

        if (isStackedLayout()) {
            getGroupColumns().findById(21).setAlignment(2);
        } else {
            // the bar indicator is only used in the single line layout
            quoteDetailIndicator = new QuoteDetailIndicator();
            // Three rows, matching getRowCount.
            quoteDetailIndicator.setRowCount(3);
            quoteDetailIndicator.setStyle(indicatorStyle);
            quoteDetailIndicator.setMargin(0);
        }
    }

    @Override
    public boolean isVisibleFor(OrderRow row) {
        // A null row gives a null contract; only a contract that is not blank is checked further,
        // so a blank contract leaves the column visible.
        Contract2 c = row == null ? null : row.getContract();
        boolean blank = Contract2.isBlank(c);
        if (!blank) {
            // Hidden unless the contract's market data is entitled to both the high and the low
            // price units.
            if (!c.getMarketData().isEntitled(MarketDataUnit.HIGH_PRICE, MarketDataUnit.LOW_PRICE)) {
                return false;
            }
            // not shown for bonds
            if (Contract2.isBond(row.getContract())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void renderCell(CellContext cell_context, Object obj, Component comp,
            boolean selected, boolean has_focus) {
        applyTag(comp, Tags.HIGH_LOW_COMPONENT);

        // The code treats the first two rendered components as the two member cells and formats
        // both before either layout uses them.
        List<Component> comps = renderMembers(cell_context, obj, getGroupColumns(), comp, selected, has_focus);
        LabelFormatter.format(comps.get(0));
        LabelFormatter.format(comps.get(1));

        SparseCellRenderer renderer = (SparseCellRenderer) comp;
        if (!isStackedLayout()) {
            renderer.addCell(comps.get(0));
            renderer.addCell(comps.get(1));
            // The offsets 5 and 9 must match those passed to isOverIndicator and
            // handleIndicatorClick, or hover and click would miss the drawn bar.
            renderIndicator(cell_context, obj, comp, quoteDetailIndicator, 5, 9);
            return;
        }
        // The group panel is reused on every render, so it is emptied before this row's components
        // are laid out.
        getGroupPanel().removeAll();
        getGroupPanel().layoutComponents(comps, getPanelLayout());
        renderer.setContent(getGroupPanel());
        applyRowStyle(cell_context, renderer, this);
    }

    @Override
    protected boolean drawHighLowBar(QuoteDetailBase indicator, Dimension dim, Contract2 contract, TopView tp,
            KeepAlivePreference keepAlive) {
        // The stacked layout has no indicator, so no bar is drawn.
        if (isStackedLayout()) {
            return false;
        }

        InstrumentState model = contract.getMarketData().getState(keepAlive);
        TickSnapshot snapshot = model.getSnapshot(tp);
        // A bar needs a valid bid and a valid ask.
        if (StringUtils.isValid(snapshot.getBid()) && StringUtils.isValid(snapshot.getAsk())) {
            // The tolerance is the minimum tick times Quantity.TOLERANCE, so a bid and ask closer
            // than that count as equal.
            if (StringUtils.isEqual(snapshot.getBid(), snapshot.getAsk(),
                    contract.getPriceRules().getMinTick() * Quantity.TOLERANCE.doubleValue())) {
                // no bar when both bounds coincide
                return false;
            }
            if (snapshot.hasHigh() && snapshot.hasLow()) {
                QuoteDetailIndicator p = (QuoteDetailIndicator) indicator;
                Color bg = null;
                QuoteDetail range = null;
                // Example: high 10.5 and low 10.0 give range 10.0..10.5 in RANGE_COLOR; high 10.0
                // and low 10.5 give the same ordered range 10.0..10.5 in INVERTED_RANGE_COLOR;
                // high equal to low at 10.0 with a 0.01 tick gives 10.0..10.01 on white.
                if(snapshot.getHigh() > snapshot.getLow()) {
                    bg = ColorPalette.RANGE_COLOR;
                    range = new QuoteDetail(snapshot.getLow(), snapshot.getHigh());
                } else if (snapshot.getHigh() < snapshot.getLow()) {
                    // highlight broken range
                    bg = ColorPalette.INVERTED_RANGE_COLOR;
                    range = new QuoteDetail(snapshot.getHigh(), snapshot.getLow());
                } else {
                    bg = Color.WHITE;
                    // widen an empty range by one tick
                    range = new QuoteDetail(snapshot.getHigh(),
                            snapshot.getLow() + contract.getPriceRules().getMinTick());
                }
                // bid/ask might exceed high/low
                QuoteDetail level = new QuoteDetail(Math.min(range.getFrom(), snapshot.getBid()),
                        Math.max(snapshot.getAsk(), range.getTo()));

                // The level runs from the lower of the range start and the bid to the higher of
                // the ask and the range end. For example, range 10.0..10.5 with bid 9.9 and ask
                // 10.4 gives level 9.9..10.5.
                p.setBarColor(bg);
                p.setRange(range);
                p.setLevel(level);

                // When dim is null only the indicator state is updated.
                if (dim != null) {
                    // When the reference span is valid and wider than the level span d, the height
                    // is scaled by d/rangeEx. For example, height 20, d 0.6 and rangeEx 1.2 give a
                    // height of 10. A narrower reference leaves the height unchanged.
                    double rangeEx = computeHighLowRatio(snapshot, model.getRecord());
                    double d = Math.abs(level.getTo() - level.getFrom());
                    if (StringUtils.isValid(rangeEx)) {
                        // reduce number of pixels taken
                        if (rangeEx > d) {
                            dim.height = (int) (dim.height * d / rangeEx);
                        }
                    }
                }
                // Returning true reports that the indicator was set up for drawing.
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the record's price value times the snapshot ratio. For example, 100 times 0.02 gives
     * 2.0. It returns Double.MAX_VALUE when the ratio is absent or when either value is invalid or
     * zero.
     */
    private double computeHighLowRatio(TickSnapshot snapshot, MarketRecord mdl) {
        double exPrice = mdl.getPriceValue();
        double ft = snapshot.hasRatio() ? snapshot.getRatio() : Double.MAX_VALUE;
        double ratio = Double.MAX_VALUE;
        if (InstrumentState.isValidPrice(exPrice) && InstrumentState.isValidPrice(ft)
                && !StringUtils.isZero(ft) && !StringUtils.isZero(exPrice)) {
            ratio = exPrice * ft;
        }
        return ratio;
    }

    @Override
    public String getTooltip(CellContext cell_context, Object obj, MouseEvent evt) {
        StringBuilder buff = new StringBuilder();
        if(isStackedLayout()) {
            appendTooltip(buff, getGroupTooltip(cell_context));
        } else {
            // Outside the indicator area the tooltip is the group tooltip; over the indicator it
            // is the escaped indicator tooltip.
            if(!isOverIndicator(cell_context, obj, evt, quoteDetailIndicator, 5, 9, false)) {
                appendTooltip(buff, getGroupTooltip(cell_context));
            } else {
                buff.append(StringUtils.escape(getIndicatorTooltip(cell_context, obj, evt, quoteDetailIndicator, Tags.HIGH_LOW_TOOLTIP)));
            }
        }

        // Returns null rather than an empty string when nothing was appended.
        return buff.length() > 0 ? buff.toString(): null;
    }

    @Override
    public void handleClick(CellContext cell_context, Object obj, MouseEvent evt) {
        // Clicks are ignored in the stacked layout because it has no indicator to receive them.
        if (isStackedLayout()) {
            return;
        }
        handleIndicatorClick(cell_context, obj, evt, quoteDetailIndicator, 5, 9);
    }
}
