/*
 * Provides the base for a sidecar section that shows columns in a detail panel under a clickable
 * title and a count label, and opens a field selector popup for choosing columns. Subclasses
 * supply the layout, the column binding, the detail panel, the selector model and the data.
 * initComponents must run before layoutComponents, because layoutComponents adds the detail panel
 * that initComponents builds. Opening a new popup disposes the old one first, and destroy releases
 * both the popup and the detail panel.
 */
package scanner.sidecar.vehicle;

import feature.common.db.AbstractTemplate;
import feature.font.FontOwner;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.DummyColumn;
import jcolumn.Layout;

import veldaren.layout.TableConstraints;
import veldaren.layout.TableLayout;
import veldaren.sidecar.SidecarHelper;

import jutils.ColorPalette;

import scanner.sidecar.SelectorModel;
import scanner.sidecar.vehicle.fields.selector.FieldSelection;
import scanner.sidecar.vehicle.fields.selector.SelectorFactory;

import trader.common.tag.Tags;

import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

public abstract class AbstractSelectorSection extends SectionBase
        implements Disposable {

    private Layout layout;
    private Columns columns;
    private ColumnPanel detailPanel;
    private SelectorPopup popup;
    private final ClickableLabel header;
    private final JLabel countLabel;
    private final MouseAdapter mouseHandler;

    public ClickableLabel getHeader() {
        return header;
    }

    public JLabel getCountLabel() {
        return countLabel;
    }

    public ColumnPanel getDetailPanel() {
        return detailPanel;
    }

    protected Columns getColumns() {
        return columns;
    }

    public AbstractSelectorSection(FontOwner owner,
            AbstractTemplate template) {
        super(owner, template);
        mouseHandler = new HeaderMouseAdapter(this);
        header = new ClickableLabel(Tags.selectorTitle.text());
        header.addMouseListener(mouseHandler);
        header.setFocusable(false);
        
        countLabel = new JLabel(Tags.countFormat.wrapped(" (", ")"));
        
    }

    @Override
    public abstract void loadData();

    public abstract boolean hasData();

    
    protected abstract Layout createLayout();

    /**
     * Builds state in a fixed order. The layout comes first because buildColumns, bindColumns and
     * createDetailPanel all read it, and the columns are built before bindColumns receives them.
     * The title and count label are registered with the section panel only after the detail panel
     * exists.
     */
    protected void initComponents() {
        layout = createLayout();
        columns = buildColumns(layout);
        bindColumns(layout, columns);
        detailPanel = createDetailPanel(layout);
        setOpaque(false);
        SidecarHelper.register(getSectionPanel(), header);
        SidecarHelper.register(getSectionPanel(), countLabel);
        countLabel.setForeground(ColorPalette.foreground);
    }

    /**
     * Must run after initComponents, or detailPanel is still null when it is added. The detail
     * panel and the header row (title on the west, count label in the centre) go into the two
     * table rows configured just below.
     */
    protected void layoutComponents() {
        TableLayout layout = new TableLayout(0, 0, 2, 1);
        setLayout(layout);
        layout.spec().setColumn(0, 8, 100, 1);
        layout.spec().setRow(0, 8, 100, 1);
        layout.spec().setRow(1, 3, 0, 0);
        
        JPanel headerPanel = new JPanel(new BorderLayout(5, 5));
        headerPanel.setOpaque(false);
        headerPanel.add(header, BorderLayout.WEST);
        headerPanel.add(countLabel, BorderLayout.CENTER);
        add(detailPanel, new TableConstraints(0, 1, 0, 1));
        add(headerPanel, new TableConstraints(1, 1, 0, 1));
    }

    @Override
    public void destroy() {
        // Each resource is nulled after release, so a second destroy call skips it instead of
        // disposing it twice.
        if (popup != null) {
            popup.dispose();
            popup = null;
        }
        if (detailPanel != null) {
            detailPanel.destroy();
            detailPanel = null;
        }
    }

    protected abstract void bindColumns(Layout layout, Columns columns);

    /**
     * Returns the layout definition's columns without separator entries. For example, a definition
     * of [A, separator, B] yields [A, B]. Separators are first collected in a side list and
     * removed after the loop, because removing while iterating the same collection would break the
     * iteration.
     */
    protected Columns buildColumns(Layout layout) {
        Columns targetColumns = new Columns();
        targetColumns.addAll(layout.getDefinition().getColumns());
        List<Column> toRemove = new ArrayList<Column>();
        for (Column column : targetColumns) {
            if (DummyColumn.isSeparatorId(column.getColumnId())) {
                toRemove.add(column);
            }
        }
        targetColumns.removeAll(toRemove);
        return targetColumns;
    }

    protected abstract ColumnPanel createDetailPanel(Layout layout);

    protected abstract SelectorModel createSelector(Columns targetColumns);

    /**
     * Converts by id only: each layout column becomes a scanner column that carries just its
     * column id, in the layout's order.
     */
    protected scanner.Columns toScannerColumns(Layout layout) {
        scanner.Columns result = new scanner.Columns();
        for (Column column : layout.getColumns()) {
            result.add(new scanner.Column(column.getColumnId()));
        }
        return result;
    }

    /**
     * Returns the detail table's columns minus those listed in the layout. For example, a table
     * with A, B and C against a layout of A gives B and C. showSelector builds the selector from
     * this result.
     */
    protected Columns getVisibleColumns() {
        Columns result = detailPanel.getModel().getTable().getColumns();
        result.removeAll(layout.getColumns());
        return result;
    }

    /**
     * Disposes any popup still open, then builds the selector model, its state and the field
     * selection from the current visible columns. The selection listener is attached before the
     * popup is shown. In personal mode the method stops there; otherwise a DeferredShow task is
     * scheduled with a delay of 500.
     */
    private void showSelector(final Component anchor) {
        Columns visColumns = getVisibleColumns();
        if (popup != null) {
            popup.dispose();
            popup = null;
        }
        SelectorModel selector = createSelector(visColumns);
        SelectorState selectorState = new SelectorState(getTemplate(),
                visColumns, selector);
        FieldSelection fieldSelection = SelectorFactory.create(
                selectorState.getFields());
        popup = new FieldSelectorPopup(this, anchor, selectorState,
                fieldSelection, null, anchor);

        popup.getSelection().addListener(
                new SelectionChangeListener(this, selector,
                        fieldSelection));
        popup.setVisible(true);
        boolean personalMode = ClientContext.instance().getSession().getOptions()
                .isPersonalMode();
        if (personalMode) {
            return;
        }
        DelayedTask.schedule(500,
                new DeferredShow(this)).start();

    }

    /** The field selector open on the section; null when none was opened. */
    static SelectorPopup getPopup(AbstractSelectorSection section) {
        return section.popup;
    }

    /** Opens the section's field selector under the anchor. */
    static void showSelectorFor(AbstractSelectorSection section, Component anchor) {
        section.showSelector(anchor);
    }
}
