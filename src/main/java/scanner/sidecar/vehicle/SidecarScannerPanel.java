/*
 * Shows the scanner columns of a sidecar template in a column panel. loadData takes one of three
 * paths. With no catalog data it tears the panel down and shows a no-data label. With a built
 * panel and no column filter it only re-resolves the template's columns and refreshes. Otherwise
 * it rebuilds the components and registers the template listener. The base class calls
 * createLayout, bindColumns, createSelector and createDetailPanel. bindColumns keeps the
 * template's columns and the layout's columns in step, dropping template columns that the column
 * set does not know.
 */
package scanner.sidecar.vehicle;

import feature.common.db.AbstractTemplate;
import feature.font.FontOwner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import jclient.ClientContext;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

import scanner.Column;
import scanner.Columns;
import scanner.sidecar.ColumnSelector;
import scanner.sidecar.FeatureFlags;
import scanner.sidecar.LayoutMgr;

import trader.common.tag.Tags;

public class SidecarScannerPanel extends AbstractSelectorSection {
    /**
     * Fixed-size list from Arrays.asList, exposed unchanged through getSidecarColumnIds.
     */
    private static List<Integer> sidecarColumnIds = Arrays.asList(new Integer[]{956});
    private final ItemSelectionListener templateListener;

    // Return casted template
    protected SidecarScannerTemplate getScannerTemplate() {
        return (SidecarScannerTemplate)super.getTemplate();
    }

    // Return the client's scanner sidecar
    protected FeatureFlags getScannerSidecar() {
        return ClientContext.getInstance().getScannerSidecar();
    }

    protected LayoutMgr getLayoutMgr() {
        return ClientContext.getInstance().getSidecar().getLayoutMgr();
    }

    @Override
    public boolean hasData() {
        return getScannerSidecar().getCatalog().hasData();
    }

    public SidecarScannerPanel(FontOwner fontOwner, SidecarScannerTemplate template) {
        super(fontOwner, template);

        // The listener must exist before loadData, which registers it on the template.
        templateListener = new ProductChangeListener(this);
        setOpaque(false);

        loadData();
    }

    /**
     * Load scanner data and associated columns
     */
    @Override
    public void loadData() {
        if (!hasData()) {
            // destroy unregisters the template listener before the components are removed.
            destroy();
            removeAll();

            JLabel message = Tags.NO_DATA.createLabel();

            message.setFont(getFontOwner().font());
            message.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 0));

            add(message, new veldaren.layout.CellConstraints(0, 1, 0, 1));
            return;
        }
        // Panel already built and no column filter active: only reload the columns
        else if (getDetailPanel() != null && !isColumnFilterActive()) {
            getScannerTemplate().setColumns(getScannerSidecar().getCatalog().resolveColumns(getScannerTemplate()));
            getDetailPanel().refresh();
            return;
        }

        // Rebuild the panel
        removeAll();
        initComponents();
        layoutComponents();

        // Listen for template changes
        if (getScannerTemplate().acceptsListeners())
            getScannerTemplate().addListener(templateListener);
    }

    /**
     * True only for lite templates whose columns include none of the ids 352, 578 or 588. A lite
     * template with only column 100 gives true, one containing 578 gives false, and a non-lite
     * template always gives false.
     */
    private boolean isColumnFilterActive() {
        Columns columns;

        // Only lite templates that have none of these columns
        if (getScannerTemplate().isLite() == true)
            if (!((columns = getScannerTemplate().getColumns()).contains(352) || columns.contains(578) || columns.contains(588)))
                return true;

        return false;
    }

    @Override
    public void destroy() {
        // Uses the same condition under which loadData added the listener.
        if (getScannerTemplate().acceptsListeners())
            getScannerTemplate().removeListener(templateListener);

        super.destroy();
    }

    @Override
    protected ColumnPanel createDetailPanel(Layout layout) {
        SidecarColumnModel columnModel = new SidecarColumnModel(this);
        ColumnPanel columnPanel = new ColumnPanel(columnModel);

        columnPanel.addColumnListener(new ColumnListener(this, layout, columnModel));

        return columnPanel;
    }

    @Override
    protected void bindColumns(Layout layout, jcolumn.Columns columnSet) {
        // Take the columns from the layout when it is custom or no column filter is active
        if (getScannerTemplate().hasCustomLayout() || isColumnFilterActive()) {
            // The layout's columns are stored first, because the catalog resolves columns from the
            // template's current list.
            getScannerTemplate().setColumns(toScannerColumns(layout));

            // Then let the sidecar resolve the template's columns
            getScannerTemplate().setColumns(getScannerSidecar().getCatalog().resolveColumns(getScannerTemplate()));
        }

        // Keep only the columns known to the column set
        layout.getColumns().clear();

        java.util.List<Column> removeColumns = new ArrayList<>();

        // Unmatched columns are collected and removed after the loop, not while the template's
        // columns are being iterated.
        for (Column col: getScannerTemplate().getColumns()) {
            jcolumn.Column column = columnSet.findById(col.getId());

            if (column != null)
                layout.getColumns().add(column);
            else
                removeColumns.add(col);
        }

        // Remove template columns without a match
        getScannerTemplate().getColumnList().removeAll(removeColumns);
    }

    @Override
    protected Layout createLayout() {
        Layout layout;

        if (getScannerTemplate().isLite()) layout = LayoutKeys.LITE.create();
        else layout = LayoutKeys.STANDARD.create();
        layout.attach(ClientContext.getInstance());

        // Start without columns unless the layout is custom or a column filter is active
        if (!getScannerTemplate().hasCustomLayout() && !isColumnFilterActive())
            layout.getColumns().clear();

        return layout;
    }

    @Override
    protected ColumnSelector createSelector(jcolumn.Columns columnSet) {
        return getScannerSidecar().getCatalog().createSelector(getScannerTemplate(), columnSet);
    }

    // Return scanner template.
    @Override
    protected SidecarScannerTemplate getTemplate() {
        return getScannerTemplate();
    }

    static List getSidecarColumnIds() {
        return sidecarColumnIds;
    }
}
