/*
 * Renders a quote-details group cell with an underlying's last price followed by its change
 * values, laid out one of two ways depending on whether prices are switched. Switched, the last
 * price goes into the cell and the other components go into a change panel. That panel sits inside
 * a lazily built inner panel and is cleared and refilled for every row. Unswitched, the last price
 * is drawn at a fixed slot and the other components are added straight to the cell with right
 * padding. renderCell keeps the last-price component in a field, and getToolTip uses it to map the
 * mouse position in vertical layouts.
 */
package jcolumn.quotedetails;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.TableRow;

import jcolumn.Column;
import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.PriceTextRenderer;
import jcolumn.style.StyleDecoratedRenderer;
import jcolumn.style.StyleDecoration;

import jfix.ColumnFilter;

import jtable.basic.CellContext;

import veldaren.table.sparse.LayoutOrientation;
import veldaren.table.sparse.SparseCellRenderer;

import jutils.StringUtils;

import qmor.tickdot.TickDotLocation;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.quotedetails.QuoteDetailsConfig;

public class UnderlyingLastChangeGroupColumn extends SwitchablePricesGroupColumn {
    private static final int itemCount = 3;

    private static final int[] spacings = new int[] { 2, 2, 2 };
    private transient QuoteColumnPanel layoutPanel;
    private final transient StyleDecoratedRenderer renderer = new StyleDecoratedRenderer();
    /**
     * innerPanel and changePanel are built on first use and reused for every row. getChangePanel
     * nests the change panel inside the inner panel exactly once.
     */
    private transient JPanel innerPanel;

    private transient JPanel changePanel;
    /**
     * This holds the last-price component from the most recent renderCell call. getToolTip passes
     * it to resolveIndex for vertical layouts, so it only has a value after at least one render.
     */
    private transient Component lastComponent;


    @Override
    public int getWidth() {
        return 70;
    }

    @Override
    public Tag getTitleTag() {
        return Tags.UNDERLYING_LAST_TAG;
    }

    @Override
    protected int getColumnCount() {
        return 2;
    }

    @Override
    public boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    public UnderlyingLastChangeGroupColumn() {
        super(2018, 11, ColumnType.UNDERLYING);
        setWidth(getWidth());
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int viewId) {
        super.initialize(context, layout, viewId);
        // The first child id, 2052, is also the column that getToolTip looks up by id for its
        // identifier text.
        setChildIds(2052, 2053, 2054);
        layoutPanel = new QuoteColumnPanel();
        layoutPanel.setBorder(new EmptyBorder(0, 3, 0, 0));
        renderer.setForeground(Color.WHITE);
        renderer.columnWidth(Integer.MAX_VALUE);
    }


    @Override
    protected dividendsSplitsKey createTickDotRenderer() {
        return new dividendsSplitsKey(" ", TickDotLocation.NONE);
    }

    @Override
    public void renderCell(CellContext context, Object dataValue, Component component, boolean selected, boolean hasFocus) {
        final SparseCellRenderer cellRenderer = (SparseCellRenderer) component;
        final TableRow row = (TableRow) dataValue;
        final Contract2 contract = row.getContract();
        final boolean switchState = isPricesSwitched();

        List<Component> components = buildComponents(context, row, getSwitchState(), component, selected, hasFocus);

        // Component 0 is handled as the last price, and every later component as a change value.
        JComponent mid = (JComponent) components.get(0);
        LastGroupColumn.applyCompactFont(mid);

        lastComponent = mid;

        // In the switched layout the last price is added as a component of its own, and the change
        // values are grouped in the shared change panel.
        if (switchState) {
            applyAlignments(components, spacings);

            if (!Contract2.isIndexLike(contract.getUnderlying())) {
                StyleDecoration[] desc = StyleDecoratedRenderer
                        .getContractDesc(contract.getUnderlying());

                this.renderer.setFont(ComponentUtils.deriveFont(cellRenderer.getFont()));
                String formatted = this.renderer.getStringValue(getFormatPattern(), desc);

                renderStringAt(component, formatted, 2, 3);
                applyIcon(component, DEFAULT_ICON);
            }

            if (mid instanceof PriceTextRenderer) {
                ((PriceTextRenderer) mid).tickDotLocation(TickDotLocation.RIGHT);
                ((PriceTextRenderer) mid).tickDotSpacing(2);

                mid.setBorder(LastGroupColumn.sidePaddingBorder);
            }

            cellRenderer.addComponent(mid);

            // The panel is shared across rows, so it is emptied and made transparent before
            // refilling. Without removeAll, items from earlier rows would pile up in it.
            JPanel panel = getChangePanel();
            panel.removeAll();
            panel.setOpaque(false);
            mid.setBorder(LastGroupColumn.sidePaddingBorder);

            // The loop starts at 1 because component 0, the last price, was already added to the
            // cell above.
            for( int i = 1; i < components.size(); i++)
            {
                final JComponent item = (JComponent) components.get(i);

                item.setBorder(LastGroupColumn.sidePaddingBorder);

                panel.add(item);

                // An opaque item makes the panel opaque with that item's background. The panel is
                // reset to non-opaque when it is cleared, so this applies to the current row only.
                if (item.isOpaque()) {
                    panel.setOpaque(true);
                    panel.setBackground(item.getBackground());
                }

                if (item instanceof PriceTextRenderer) {
                    ((PriceTextRenderer) item).tickDotLocation(TickDotLocation.NONE);
                }
            }


            // The trailing glue absorbs the spare width, which keeps the change items packed to
            // the left.
            panel.add(Box.createHorizontalGlue());

            // The cell gets the inner panel, which already holds the change panel, not the change
            // panel itself.
            cellRenderer.addPanel(getInnerPanel());

            paintCell(context, cellRenderer, this);
            return;

        }

        // In the unswitched layout the last price is drawn at a fixed slot with its tick dot on
        // the left, and every later component is added directly.
        int start = 0;

        if (mid instanceof PriceTextRenderer) {
            ((PriceTextRenderer) mid).tickDotLocation(TickDotLocation.LEFT);
            ((PriceTextRenderer) mid).tickDotSpacing(2);
        }
        renderComponentAt(component, 4, 3, mid);
        applyIcon(component, DEFAULT_ICON);
        // start becomes 1, so the loop below skips the last price just drawn.
        start++;

        for (int i = start; i < components.size(); i++) {
            final JComponent item = (JComponent) components.get(i);

            item.setBorder(LastGroupColumn.rightPaddingBorder);

            if (item instanceof PriceTextRenderer) {
                ((PriceTextRenderer) item).tickDotLocation(TickDotLocation.NONE);
            }

            cellRenderer.addComponent(item);
        }

        paintCell(context, cellRenderer, this);
    }


    @Override
    public String getToolTip(CellContext context, Object value, MouseEvent evt) {
        if (isHandled(context, value, evt)) {
            return null;
        }

        final StringBuilder sb = new StringBuilder();

        Column col = getColumnById(2052);

        // An item index is resolved only in vertical layouts. Otherwise idx stays -1 and no
        // per-item tip is added.
        int idx = getContext().getSettings().getLayout().isVertical() ? resolveIndex(context, value, evt, lastComponent,
                LayoutOrientation.VERTICAL) : -1;

        if (idx != -1) {
            String tip = getTooltipAt(context, value, evt, idx);
            if (StringUtils.hasText(tip)) {

                // The tip is wrapped in html tags so Swing renders any markup it contains.
                appendText(sb, "<html>" + tip + "</html>");
            }
        }

        // The identifier of column 2052 and the trailing tag text are always appended. Once past
        // the isHandled check, the method returns a string and never null.
        appendText(sb, col.getIdentifier(context));
        appendText(sb, Tags.TRAILING_TAG.getText());

        return sb.toString();

    }

    @Override
    public boolean isApplicable(TableRow row) {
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
                // Only UNDERLYING_CHANGE rows qualify here, while the bid/ask group takes the
                // UNDERLYING rows.
                if (row.getContract().getFilterType() == ColumnFilter.UNDERLYING_CHANGE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * On first use the panel gets a horizontal BoxLayout, a 2 px top and 4 px bottom inset, and no
     * opacity, so the cell background shows through.
     */
    private JPanel getInnerPanel() {
        if (innerPanel == null) {
            innerPanel = new JPanel();
            innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.X_AXIS));
            innerPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 4, 0));
            innerPanel.setOpaque(false);

        }

        return innerPanel;

    }

    private JPanel getChangePanel() {
        if (changePanel == null) {
            changePanel = new JPanel();
            changePanel.setLayout(new BoxLayout(changePanel, BoxLayout.X_AXIS));

            // The change panel is added to the inner panel only when it is created, so it stays
            // nested there for all later rows.
            getInnerPanel().add(changePanel);
        }
        return changePanel;
    }
}
