/*
 * Shows the single member news column 6375 inside a horizontal panel with left padding, and passes
 * clicks through to that member. initialize registers the member and builds the panel, and every
 * renderCell clears and reuses that panel. Visibility and coverage depend on the news settings in
 * the client context.
 */
package jcolumn.quotedetails;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.AwayConnectionListener;
import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.news.HotNewsColumn;

import jtable.basic.CellContext;

import veldaren.table.sparse.SparseCellRenderer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class HotNewsGroupColumn extends PricesGroupColumn {
    private final static Logger log = LogManager.getLogger();

    private final static int LEFT_PADDING = 10;
    /**
     * One static renderer instance, returned by getRenderer for every column of this type.
     */
    private final static AwayConnectionListener newsFormatter = new HotNewsGroupPlacement();

    /**
     * Built in initialize; renderCell and other uses need initialize to have run first.
     */
    private transient JPanel newsPanel;

    public HotNewsGroupColumn() {
        super(2126, 4, ColumnType.GROUP);
        // The column starts with a width of 240, the same value getPreferredHeight returns.
        setWidth(getPreferredHeight());
        setIdentifier(Tags.HOT_NEWS.getText());
    }

    @Override
    public AwayConnectionListener getRenderer() {
        return newsFormatter;
    }

    @Override
    public int getPreferredHeight() {
        return 240;
    }

    @Override
    public Tag getColumnTag() {
        return Tags.HOT_NEWS;
    }

    @Override
    public boolean isCoverageEnabled() {
        // both news options have to be turned on
        return getContext().getSettings().isNewsEnabled()
                && getContext().getSettings().isRealTimeNewsEnabled();
    }

    @Override
    public boolean isCoverageDisabled() {
        // This is the exact negation of isCoverageEnabled, so the two must change together.
        return !(getContext().getSettings().isNewsEnabled()
                && getContext().getSettings().isRealTimeNewsEnabled());
    }

    @Override
    public void renderCell(CellContext cell_context, Object obj, Component comp, boolean selected, boolean has_focus) {
        SparseCellRenderer renderer = (SparseCellRenderer) comp;

        List<Component> comps = renderMembers(cell_context, obj, getGroupColumns(), comp, selected, has_focus);
        // Layout kind 2 is used for the stacked layout and 3 otherwise.
        int layoutKind = isStackedLayout() ? 2 : 3;
        renderer.setLayoutKind(layoutKind);
        // The shared panel is cleared so that it holds only this row's label.
        newsPanel.removeAll();

        JComponent readLabel = (JComponent) comps.get(0);
        // The maximum width is capped at the preferred width and the height is left unbounded, so
        // the X-axis BoxLayout cannot stretch the label wider than the column.
        readLabel.setMaximumSize(new Dimension(getPreferredWidth(), Short.MAX_VALUE));
        newsPanel.add(readLabel);

        applyRowStyle(cell_context, renderer, this);

        renderer.addCell(newsPanel);
        renderer.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public void handleClick(CellContext cell_context, Object obj, MouseEvent evt) {
        // A missing member returns null and the click is ignored; a member that is not a
        // HotNewsColumn would make the cast throw.
        HotNewsColumn column = (HotNewsColumn) getGroupColumns().findById(6375);
        if(column == null) {
            return;
        }
        column.handleClick(cell_context, obj, evt);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int width) {
        super.initialize(context, layout, width);
        // The member id is registered here, and handleClick depends on it through findById.
        setMemberColumnIds(new Integer[] { 6375 });
        newsPanel = new HotNewsPanel(this);
        newsPanel.setLayout(new BoxLayout(newsPanel, BoxLayout.X_AXIS));
        newsPanel.setOpaque(false);
        newsPanel.setBorder(new EmptyBorder(0, LEFT_PADDING, 0, 0));
        newsPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public String getTooltip(CellContext cell_context, Object obj, MouseEvent evt) {
        return Tags.HOT_NEWS.getText();
    }

    @Override
    public boolean isVisibleFor(OrderRow order_row) {
        // With real-time news off the column is hidden for every row. Otherwise it is shown for
        // any row whose contract is not blank, and a null row passes a null contract to isBlank.
        if (getContext().getSettings().isRealTimeNewsEnabled()) {
            Contract2 x = order_row == null ? null : order_row.getContract();
            boolean b = !Contract2.isBlank(x);
            return b;
        }
        return false;
    }
}
