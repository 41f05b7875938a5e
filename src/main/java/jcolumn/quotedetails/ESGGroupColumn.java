/*
 * Renders a grouped quote-details column that shows its sub-column values side by side behind an
 * ESG header and an optional ESG icon, and answers tooltip and click events on the cell. init must
 * run before updateRenderer, because it creates the panel that updateRenderer refills with the
 * sub-column components and hands to the renderer. The tooltip path remembers the last contract it
 * saw and, when that changes, asks ESGColumn to load ESG data with the hint state built in the
 * constructor; package code can read that hint state through hintStateOf. A click that lands
 * inside the icon label's bounds opens the ESG details.
 */
package jcolumn.quotedetails;

import feature.ui.AlgoHintState;
import feature.ui.ESGDisplayConfig;

import torlerel.QuoteSettings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.border.EmptyBorder;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.record.KeepAlivePreference;

import jcolumn.Layout;
import jcolumn.ColumnType;
import jcolumn.esg.ESGColumn;
import jcolumn.esg.TooltipFormatter;

import jtable.basic.CellContext;

import veldaren.plaf.modern.ModernIconSupport;
import veldaren.table.sparse.SparseCellRenderer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import iserver.LicenseCheck;

import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Column group showing the ESG sub-columns together with an ESG icon.
 */
public class ESGGroupColumn extends PricesGroupColumn {
    private static final Logger LOGGER = LogManager.getLogger();

    private static final int LEFT_INSET_WIDE = 10;
    private static final int LEFT_INSET = 5;
    /**
     * One static component is shared by every instance; since a Swing component has only one
     * parent, adding it to a panel moves it there.
     */
    private static final Component SPACER = Box.createRigidArea(new Dimension(10, 10));

    /**
     * Panel for the sub-columns
     */
    private transient JPanel groupPanel;

    /**
     * Label holding the ESG icon
     */
    private transient JLabel iconLabel = new JLabel();

    /**
     * Stays null when the licence check reports a restricted licence, in which case requestEsgData
     * passes null on to loadEsgData.
     */
    private transient AlgoHintState hintState;

    private String m_esgCode = QuoteSettings.ESG_DEFAULT.code();

    // We want to detect a change of Contract to force an update of the ESG data
    private transient Contract2 lastContract;

    private static final TooltipFormatter tooltipFormatter = new TooltipFormatter();

    @Override
    public int defaultWidth() {
        return 120;
    }

    @Override
    public Tag headerTag() {
        return Tags.ESG;
    }

    public ESGGroupColumn() {
        super(2124, 4, ColumnType.GROUP);
        // Runs after the super constructor so the column starts at the 120-pixel default width.
        setWidth(defaultWidth());
        if (!LicenseCheck.instance().isRestricted()) {
            hintState = new AlgoHintState(ESGDisplayConfig.DEFAULT);
        }
    }

    @Override
    public boolean isHidden() {
        // isHidden and isVisible read the same preference, so they always return opposite values.
        return this.clientContext().esgPreferences().isEsgHidden();
    }

    @Override
    public boolean isVisible() {
        boolean isTrue = !this.clientContext().esgPreferences().isEsgHidden();

        return isTrue;
    }

    @Override
    public void updateRenderer(final CellContext context, Object value, Component renderer, boolean isSelected, boolean hasFocus) {
        SparseCellRenderer cellRenderer = (SparseCellRenderer) renderer;
        setHeaderText(cellRenderer, Tags.ESG.text(), 2, 5);

        // The icon is rescaled to the renderer's current font on every call, so it follows
        // font-size changes.
        if (ESGColumn.iconEnabled()) {
            iconLabel.setIcon(Icons.ESG_ICON.scaled(ModernIconSupport.scaleFor(renderer.getFont(), 1.0)));
            cellRenderer.setLeftComponent(iconLabel);
        }

        List<Component> components = subColumnComponents(context, value, subColumns(), renderer, isSelected, hasFocus);

        final boolean multiColumn = this.isMultiColumn();
        // The alignment passed to the renderer depends only on whether the group is shown in
        // multi-column mode.
        int j = multiColumn ? 2 : 3;
        cellRenderer.setAlignment(j);

        // The panel is rebuilt only when exactly two components come back; with any other count it
        // keeps the content from the previous call.
        if (components.size() == 2) {
            groupPanel.removeAll();

            groupPanel.add(components.get(0));
            groupPanel.add(SPACER);
            groupPanel.add(components.get(1));
            // Trailing glue takes up spare width so the two values stay packed at the left edge.
            groupPanel.add(Box.createHorizontalGlue());
        }
        this.decorate(context, cellRenderer, this);
        cellRenderer.setContent(groupPanel);
    }

    @Override
    public void init(final ClientContext clientContext, final Layout layout, final int printDepth) {
        super.init(clientContext, layout, printDepth);

        this.setHeaderMessageIds(2091, 2091);

        // When there is a second sub-column and it is an ESGColumn, it is told that it is rendered
        // inside this group.
        if (this.subColumns().size() > 1) {
            if (this.subColumns().columnAt(1) instanceof ESGColumn) {
                ((ESGColumn) this.subColumns().columnAt(1)).setInGroup(true);
            }
        }

        this.groupPanel = new GroupCellPanel(this);
        // BoxLayout axis 0 is X_AXIS, so the sub-column components are laid out left to right.
        this.groupPanel.setLayout(new BoxLayout(this.groupPanel, 0));
        this.groupPanel.setOpaque(false);
        this.groupPanel.setBorder(new EmptyBorder(0, ESGGroupColumn.LEFT_INSET_WIDE, 0, 0));
        this.iconLabel.setOpaque(false);
        this.iconLabel.setBorder(new EmptyBorder(0, 5, 0, 0));
    }

    @Override
    public boolean isAvailable(final OrderRow orderRow) {
        // A null row gives a null contract; isUnavailable is checked first, so supportsEsg is
        // called only when it returns false.
        Contract2 contract = (orderRow == null) ? null : orderRow.contract();
        if (Contract2.isUnavailable(contract)) {
            return false;
        }
        return contract.supportsEsg();
    }

    @Override
    public String toolTipText(final CellContext context, final Object value, final MouseEvent mouseEvent) {
        return this.cellToolTip(context, value, mouseEvent);
    }

    @Override
    public String cellToolTip(final CellContext context, final Object value, final MouseEvent mouseEvent) {
        // The value must be an OrderRow; any other type throws ClassCastException here.
        final OrderRow contract = (OrderRow) value;
        Contract2 contract2 = contract.contract();
        if (Contract2.isInvalid(contract2)) {
            return null;
        }
        final QuoteSettings settings = contract2.records().record(KeepAlivePreference.AS_IS).fundamentals().quoteSettings();
        if (settings == null) {
            return null;
        }
        if (!settings.entries().isEmpty()) {
            // Contracts are compared by identity, so ESG data is requested once per contract
            // change and hovering again over the same row does not reload it.
            if (this.lastContract != contract2) {
                this.lastContract = contract2;
                this.requestEsgData(contract);
            }
            final StringBuilder sb = new StringBuilder();
            // The text is the contract's identity hash, a space and the ESG code, e.g. hash 12345
            // and code c give "12345 c".
            sb.append(System.identityHashCode(contract2)).append(" ").append(this.m_esgCode);
            return sb.toString();
        }
        return null;
    }

    @Override
	public void onClick(final CellContext context, final Object value, final MouseEvent e) {
        // The icon bounds are relative to the cell, so the click point is translated into cell
        // coordinates before the test: a cell at x=200 clicked at x=207 tests x=7.
        final Rectangle cellRect = this.cellRect(e);
        final Rectangle bounds = this.iconLabel.getBounds();
        final Point point = e.getPoint();

        if (bounds.contains(new Point(point.x - cellRect.x, point.y - cellRect.y))) {
            ESGColumn.showEsgDetails();
        }
    }

    /**
     * @return The Rectangle for the table cell the mouse event occurred in.
     */
    private Rectangle cellRect(final MouseEvent e) {
        // The event source must be a JTable; the cell is found from the row and column under the
        // point, with intercell spacing included.
        final JTable table = (JTable) e.getSource();
        final Point point = e.getPoint();
        final int rowAtPoint = table.rowAtPoint(point);
        final int columnAtPoint = table.columnAtPoint(point);
        final Rectangle cellRect = table.getCellRect(rowAtPoint, columnAtPoint, true);
        return cellRect;
    }

    public void requestEsgData(final OrderRow orderRow) {
        // Always loads with the default quote settings, whatever m_esgCode holds.
        ESGColumn.loadEsgData(this, orderRow.contract(), this.hintState, QuoteSettings.ESG_DEFAULT);
    }

    public JToolTip toolTip() {
        LOGGER.trace("Returning tooltip for {}", this);
        // Builds a new tooltip on each call, using the content of the shared static formatter.
        return new ESGTooltip(this, ESGGroupColumn.tooltipFormatter.content(), ESGDisplayConfig.DEFAULT);
    }

    static AlgoHintState hintStateOf(final ESGGroupColumn esgGroupColumn) {
        return esgGroupColumn.hintState;
    }
}
