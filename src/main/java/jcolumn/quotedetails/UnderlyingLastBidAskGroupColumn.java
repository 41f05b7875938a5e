/*
 * Renders a quote-details group cell that shows an underlying's last price with its bid and ask,
 * arranged one of two ways depending on whether prices are switched. renderCell asks the base
 * class for the row's price components and treats the first as the last price and the rest as bid
 * and ask. Unswitched, the last price is drawn at a fixed slot and bid and ask are laid out, each
 * behind a label, in a reused panel. Switched, the last price is added to the cell directly and
 * bid and ask go through a tick-dot key. initialize must run before renderCell because it creates
 * that panel.
 */
package jcolumn.quotedetails;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

import feature.formatter.NumberFormatter3;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.TableRow;

import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.PriceTextRenderer;
import jcolumn.style.StyleDecoratedRenderer;
import jcolumn.style.StyleDecoration;

import jfix.ColumnFilter;

import jtable.basic.CellContext;

import veldaren.table.sparse.SparseCellRenderer;

import qmor.tickdot.TickDotLocation;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.quotedetails.QuoteDetailsConfig;

public class UnderlyingLastBidAskGroupColumn extends SwitchablePricesGroupColumn {

    /**
     * There are three items per cell, the last price plus two trailing prices, and getColumnCount
     * reports only the two trailing ones.
     */
    private static final int itemCount = 3;
    private static final Tag[] tags = new Tag[] { Tags.BID_ASK_TAG };
    private static final int[] spacings = new int[] { 2, 4, 2 };
    /**
     * These label components are built once and shared by every instance. renderCell inserts them
     * in front of the bid and ask prices on each unswitched render.
     */
    private static final Component[] separatorComponents = dividendsSplitsKey.toComponents(new Tag[] { Tags.BID_TAG, Tags.ASK_TAG });

    private transient QuoteColumnPanel bidAskPanel;
    private final transient StyleDecoratedRenderer renderer = new StyleDecoratedRenderer();

    @Override
    public int getWidth() {
        return 60;
    }

    @Override
    public Tag getTitleTag() {
        return Tags.UNDERLYING_LAST_TAG;
    }

    @Override
    protected Tag[] getTags() {
        return tags;
    }

    @Override
    protected int getColumnCount() {
        return itemCount - 1;
    }

    @Override
    public boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    public UnderlyingLastBidAskGroupColumn() {
        super(2017, 10, ColumnType.UNDERLYING);
        setWidth(getWidth());
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int viewId) {
        super.initialize(context, layout, viewId);
        // The first child id, 2052, is the id UnderlyingLastPriceColumn passes to its own
        // constructor.
        setChildIds(2052, 2050, 2051);
        // The unswitched branch of renderCell lays out every row in this panel, so renderCell
        // fails if it runs before initialize.
        bidAskPanel = new QuoteColumnPanel();
        bidAskPanel.setBorder(new EmptyBorder(0, 3, 0, 0));
        renderer.setForeground(Color.WHITE);
        renderer.columnWidth(Integer.MAX_VALUE);
    }

    @Override
    protected dividendsSplitsKey createTickDotRenderer() {
        return new dividendsSplitsKey(dividendsSplitsKey.spacer, TickDotLocation.LEFT, TickDotLocation.RIGHT);
    }

    @Override
    public void renderCell(CellContext context, Object value, Component component, boolean selected, boolean hasFocus) {
        final SparseCellRenderer cell = (SparseCellRenderer) component;
        final boolean switchState = isPricesSwitched();

        final TableRow row = (TableRow) value;
        final Contract2 contract = row.getContract();

        List<Component> components = buildComponents(context, row, getSwitchState(), component, selected, hasFocus);

        NumberFormatter3.formatList(components);
        // Index 0 is handled as the last price, and indices 1 and 2 are formatted as labels just
        // below.
        JComponent mid = (JComponent) components.get(0);
        LastGroupColumn.applyCompactFont(mid);

        NumberFormatter3.formatLabel(components.get(0 + 1));
        NumberFormatter3.formatLabel(components.get(0 + 2));

        // In the unswitched layout the last price is drawn at a fixed slot with its tick dot on
        // the left. It is then removed so only the two trailing prices reach the labelled panel
        // after this if.
        if (!switchState) {
            if (mid instanceof PriceTextRenderer) {
                ((PriceTextRenderer) mid).tickDotLocation(TickDotLocation.LEFT);
                ((PriceTextRenderer) mid).tickDotSpacing(2);
            }
            renderComponentAt(component, 4, 3, mid);
            applyIcon(component, DEFAULT_ICON);
            components.remove(0);
        } else {
            applyAlignments(components, spacings);

            // The contract description and icon are drawn only for underlyings that are not
            // index-like.
            if (!Contract2.isIndexLike(contract.getUnderlying())) {
                StyleDecoration[] desc = StyleDecoratedRenderer.getContractDesc(contract.getUnderlying());

                renderer.setFont(ComponentUtils.deriveFont(cell.getFont()));
                String formatted = renderer.getStringValue(getFormatPattern(), desc);

                renderStringAt(component, formatted, 2, 3);

                applyIcon(component, DEFAULT_ICON);
            }

            if (mid instanceof PriceTextRenderer) {
                ((PriceTextRenderer) mid).tickDotLocation(TickDotLocation.RIGHT);
                ((PriceTextRenderer) mid).tickDotSpacing(2);
                mid.setBorder(LastGroupColumn.sidePaddingBorder);
            }

            cell.addComponent(mid);
            // After the last price is removed, the key combines the trailing prices with the
            // trailing component and is added after the last price.
            components.remove(0);

            dividendsSplitsKey tick = createKey();
            tick.apply(components, getTrailingComponent());

            cell.addComponent(tick);

            paintCell(context, cell, this);
            // Returning here skips the labelled-panel code below, which only the unswitched layout
            // uses.
            return;
        }

        Iterator<Component> it = components.iterator();

        while (it.hasNext()) {
            Component next = it.next();
            if (next instanceof PriceTextRenderer) {
                ((PriceTextRenderer) next).tickDotLocation(TickDotLocation.RIGHT);
                ((PriceTextRenderer) next).tickDotSpacing(2);
            }
        }

        // put a label in front of each remaining price
        for (int i = 0; i < separatorComponents.length; i++) {
            // With components [bid, ask], i=0 inserts the first label at 0, giving [label, bid,
            // ask]. Then i=1 inserts the second label at 2, giving [label, bid, label, ask].
            // Doubling the index allows for the entries inserted earlier.
            components.add(i * 2, separatorComponents[i]);
        }

        bidAskPanel.layoutComponents(components, false, true);

        cell.addComponent(bidAskPanel);

        paintCell(context, cell, this);

    }

    @Override
    public String getToolTip(CellContext context, Object value, MouseEvent evt) {

        // The method returns null, not an empty string, both when isHandled consumes the event and
        // when the display text adds nothing.
        if (isHandled(context, value, evt)) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        appendText(sb, getDisplayText(context));

        if (sb.length() > 0) {
            return sb.toString();
        }

        return null;
    }

    @Override
    public boolean isApplicable(TableRow row) {
        // Each check returns false as soon as it fails. True needs a non-empty contract with an
        // available underlying, the UNDERLYING_PRICES display mode and the UNDERLYING filter type.
        // UnderlyingLastChangeGroupColumn takes the UNDERLYING_CHANGE rows instead.
        if (row == null) {
            return false;
        }

        if (Contract2.isEmptyContract(row.getContract())) {
            return false;
        }

        if (!row.getContract().getDetails().isUnderlyingAvailable()) {
            return false;
        }

        if (getContext().getSettings().getWindowSettings()
                .getQuoteDetailsConfig().getDisplayMode() == QuoteDetailsConfig.DetailsDisplayMode.UNDERLYING_PRICES) {
            if (row.getContract().hasUnderlying()) {
                if (row.getContract().getFilterType() == ColumnFilter.UNDERLYING) {
                    return true;
                }
            }
        }
        return false;
    }

}
