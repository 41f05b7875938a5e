/*
 * Renders a compact earnings group column with two sub-values, formatted as numbers and laid out
 * either in the multi-column panel with spacers or in a single panel with a header label in front
 * of each value. init creates the single-column panel, so it must run before updateRenderer.
 * Availability checks the row, the contract's validity, the display mode together with the
 * derivative column filter, the earnings permission and finally whether the contract has earnings
 * data. Tooltips come from the inherited tooltip source unless suppressed.
 */
package jcolumn.quotedetails;

import feature.company.ratios.RatioHelper;
import feature.formatter.NumberFormatter3;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.Layout;
import jcolumn.ColumnType;

import jfix.ColumnFilter;

import jtable.basic.CellContext;

import veldaren.table.sparse.SparseCellRenderer;

import qmor.tickdot.TickDotLocation;

import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.quotedetails.QuoteDetailsConfig;

public class EarningsGroupColumn extends SwitchablePricesGroupColumn {
    private final static int SPAN_THREE = 3;
    private final static int SPAN_ONE = 1;
    private final static int SPAN_TWO = 2;
    private static final Tag[] TAGS = { Tags.EARNINGS_PRIMARY, Tags.EARNINGS_SECONDARY };
    /**
     * The header labels are built once from the two sub-tags and shared by all instances.
     */
    private static final Component[] HEADER_LABELS = dividendsSplitsKey.createHeaderLabels(TAGS);
    /**
     * Zero-width struts fill a slot in the component list without adding visible space.
     */
    private static final Component[] SPACERS = { Box.createHorizontalStrut(0), Box.createHorizontalStrut(0) };

    private transient QuoteColumnPanel columnPanel;

    @Override
    public int defaultWidth() {
        return 60;
    }

    @Override
    public Tag headerTag() {
        return Tags.EARNINGS;
    }

    @Override
    protected Tag[] subTags() {
        return TAGS;
    }

    @Override
    protected int subTagCount() {
        // Matches the two entries of TAGS.
        return 2;
    }

    @Override
    public boolean isCompact() {
        return true;
    }

    @Override
    public int getIndex() {
        return -1;
    }

    public EarningsGroupColumn() {
        super(2005, 7, ColumnType.GROUP);
        setWidth(defaultWidth());
    }

    @Override
    public void init(final ClientContext clientContext, final Layout layout, final int printDepth) {
        super.init(clientContext, layout, printDepth);

        this.setHeaderMessageIds(414, 402);

        this.columnPanel = new QuoteColumnPanel();
        // Three-pixel left inset for the single-column layout.
        this.columnPanel.setBorder(new EmptyBorder(0, 3, 0, 0));
    }

    @Override
    protected dividendsSplitsKey createSwitchLabel() {
        // The switch label has blank text and no tick dot.
        return new dividendsSplitsKey(" ", TickDotLocation.NONE);
    }

    @Override
    public void updateRenderer(final CellContext context, final Object value, final Component renderer, final boolean isSelected, final boolean hasFocus) {

        final boolean multiColumn = this.isMultiColumn();
        // j serves both as the header alignment and as the JLabel horizontal alignment, where 2 is
        // SwingConstants.LEFT and 4 is RIGHT: values are left-aligned in multi-column mode and
        // right-aligned otherwise.
        final int j = multiColumn ? 2 : 4;

        setHeaderTag(renderer, Tags.EARNINGS_TITLE, j, 3);

        final OrderRow contract = (OrderRow) value;
        // The switch icon is shown only for switchable contracts; passing null clears it.
        setSwitchIcon(renderer, this.isSwitchable(contract.contract()) ? switchIcon : null);

        final List<Component> b = subColumnComponents(context, value, this.subColumns(), renderer, isSelected, hasFocus);
        // The whole list gets the shared formatting first, then the first and second values get
        // their own label formats.
        NumberFormatter3.formatList(b);
        if (b.size() > 0) {
            final Component component = b.get(0);
            NumberFormatter3.formatLabel(component, 2, true);
            if (component instanceof JLabel) {
                ((JLabel) component).setHorizontalAlignment(j);
            }
        }

        if (b.size() > 1) {
            final Component component2 = b.get(1);
            NumberFormatter3.formatLabel(component2, 1);
            if (component2 instanceof JLabel) {
                ((JLabel) component2).setHorizontalAlignment(j);
            }
        }

        // With two values [a, b], a spacer goes in at index 1, giving [a, s0, b]; the size is now
        // 3, so a second spacer is appended, giving [a, s0, b, s1]. With one value only [a, s0]
        // results.
        if (multiColumn) {
            // Spacers between the sub-column components
            if (b.size() > 0) {
                b.add(1, SPACERS[0]);
            }
            if (b.size() > 2) {
                b.add(SPACERS[1]);
            }

            this.multiPanel().layoutComponents(b, this.gaps());

            final SparseCellRenderer cellRenderer = (SparseCellRenderer) renderer;
            cellRenderer.setContent(this.multiPanel());
            // Only the multi-column branch decorates the renderer.
            this.decorate(context, cellRenderer, this);
        }
        else {
            // Header labels in front of each value
            if (b.size() > 0) {
                b.add(0, HEADER_LABELS[0]);
            }
            if (b.size() > 2) {
                b.add(2, HEADER_LABELS[1]);
            }

            this.columnPanel.setComponents(b, true, true);
            final SparseCellRenderer cellRenderer2 = (SparseCellRenderer) renderer;
            cellRenderer2.setContent(this.columnPanel);
        }
    }

    @Override
    public String cellToolTip(final CellContext context, final Object value, final MouseEvent mouseEvent) {
        if (suppressesToolTip(context, value, mouseEvent)) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        this.appendToolTip(sb, this.toolTipSource(context));
        // An empty builder means nothing was appended, so null is returned and no tooltip is
        // shown.
        if (sb.length() > 0) {
            return sb.toString();
        }
        return null;
    }

    @Override
    public boolean isAvailable(final OrderRow orderRow) {
        if (orderRow == null) {
            return false;
        }
        if (Contract2.isInvalid(orderRow.contract())) {
            return false;
        }
        // The derivative column-filter check applies only outside underlying-valuation mode; in
        // that mode excluded or restricted derivatives go on to the permission check.
        if (this.clientContext().settings().getWindowSettings().getQuoteDetailsConfig().getDetailsDisplayMode()
                        != QuoteDetailsConfig.DetailsDisplayMode.UNDERLYING_VALUATION) {
            if (orderRow.contract().isDerivative() && (orderRow.contract().columnFilter() == ColumnFilter.EXCLUDED
                            || orderRow.contract().columnFilter() == ColumnFilter.RESTRICTED)) {
                return false;
            }
        }
        if (!this.clientContext().permissions().earningsAccess().isGranted()) {
            return false;
        }
        // Reached only for valid contracts with earnings access granted.
        return RatioHelper.hasEarnings(orderRow.contract());
    }
}
