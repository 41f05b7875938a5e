/*
 * Edits which quote detail fields a section shows and in what order, using one or two movable
 * tables backed by SelectionListModel. The constructor fills the models from column id arrays
 * through the layout style. When section categories are shown, a bordered main table sits above a
 * header row and a borderless secondary table. loadSettings binds the models to their tables and
 * shows the layout's orientation. applySettings then checks that a field is selected, writes the
 * orientation back, rebuilds the layout's column list and marks the config modified when anything
 * changed.
 */
package feature.configure.plugins.custom.section;

import feature.configure.ConfigurationException;
import feature.configure.ConfigurationNode;
import feature.configure.panels.generic.ConfigContainerPanel;
import feature.selector.SelectionEntry;
import feature.selector.SelectionListModel;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.event.ListDataListener;

import jcolumn.Column;
import jcolumn.ColumnActions;
import jcolumn.Columns;
import jcolumn.Layout;
import jcolumn.MovableListPanel;
import jcolumn.quotedetails.QuoteDetailsColumn;

import veldaren.LabelFactory;
import veldaren.table.sparse.LayoutOrientation;
import veldaren.table.sparse.SparseTableModel;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.configuration.data.EditableConfig;
import trader.configuration.data.TraderConfig;

/**
 * 显示一Section内的行情字段
 */
public class SectionPanel extends ConfigContainerPanel {
    /**
     * Passed to ConfigurationException so the error can point back to the tree node.
     */
    private final ConfigurationNode parent;
    /**
     * 主字段表格.
     */
    private final MovableListPanel<Object, Object> mainTable;
    /**
     * Entries from mainColumns. getSize and getElementAt on this model drive every later scan.
     */
    private final SelectionListModel mainModel;
    /**
     * 次字段表格, 未创建时为 null
     */
    private MovableListPanel<Object, Object> secondaryTable;
    /**
     * Null exactly when secondaryTable is null. The helper methods treat a null model as one with
     * no entries.
     */
    private SelectionListModel secondaryModel;

    private final TraderConfig config;
    private final Layout layout;
    /**
     * Supplies column copies, empty Columns objects and the layout's current columns.
     */
    private final SparseTableModel.SparseTableLayoutStyle style;

    public SectionPanel(ConfigurationNode parent, int[] mainColumns, int[] secondaryColumns, TraderConfig config, SparseTableModel.SparseTableLayoutStyle style, Layout layout, int layoutMode, ColumnActions actions) {
        this.parent = parent;
        this.config = config;
        this.style = style;
        this.layout = layout;
        boolean showSectionCategory = getClientContext().getSettings().isSectionCategoryShown();
        // In two-table mode the main table is built without orientation support, so only the
        // secondary table carries the orientation control.
        mainTable = new MovableListPanel<>(null, false, false, showSectionCategory? false : style.supportLayoutOrientation(), actions);
        mainModel = new SelectionListModel(style, layout);
        loadColumns(mainColumns, mainModel, layout, style);

        JPanel component;
        if (showSectionCategory) {
            secondaryModel = new SelectionListModel(style, layout);
            secondaryTable = new BorderlessScrollTable(this, null, false, false, style.supportLayoutOrientation(), actions);
            loadColumns(secondaryColumns, secondaryModel, layout, style);
            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            panel.add(mainTable);
            //标题行
            JPanel header = new JPanel();
            header.setLayout(new BoxLayout(header, BoxLayout.LINE_AXIS));
            header.add(Tags.SECTION_CATEGORY.createLabel());
            header.add(ComponentUtils.createGap());
            header.add(LabelFactory.createLabel(Tags.SECTION_FIELDS.getText()));
            header.add(ComponentUtils.createFiller(0.4, 1.0)); //占位空间
            panel.add(header);
            panel.add(ComponentUtils.createGap());
            panel.add(secondaryTable);
            component = panel;
        } else {
            // These nulls mark single-table mode. loadSettings and applySettings then fall back to
            // mainTable.
            secondaryModel = null;
            secondaryTable = null;
            component = mainTable;
        }
        // layoutMode is passed through unchanged to decide how the single or stacked component is
        // placed.
        this.addComponentWithMode(component, layoutMode);
    }

    /**
     * Each id is copied from the style, bound to layout and given its array position as sort
     * index. QuoteDetailsColumns whose tag text matches an existing entry are merged into it. For
     * example, ids {5, 8, 9}, where 5 and 9 share a tag, give two entries: the first holds 5 and
     * 9, the second holds 8. Columns of any other type are logged and left out of the model.
     */
    private static void loadColumns(int[] columnIds, SelectionListModel model, Layout layout, SparseTableModel.SparseTableLayoutStyle style) {
        for(int index=0;index<columnIds.length;index++){
            int id = columnIds[index];
            Column column = style.copyByColId(id);
            column.setLayout(layout);
            column.setSortIndex(index);
            if ( column instanceof QuoteDetailsColumn) {
                Tag tag = ((QuoteDetailsColumn) column).getTag();
                SelectionEntry entry = findEntry(tag, model);
                if ( entry!=null ) {
                    model.addToEntry(entry, (QuoteDetailsColumn)column);
                } else {
                    model.addEntry((QuoteDetailsColumn) column);
                }
            }else{
                StringUtils.logError("Wrong column type of "+column+", is expected "+ QuoteDetailsColumn.class.getName());
            }
        }
    }

    /**
     * Linear scan that returns the first entry whose name equals the tag's text. It returns null
     * when the model is empty or nothing matches.
     */
    private static SelectionEntry findEntry(Tag tag, SelectionListModel model) {
        for(int i=0;i<model.getSize();i++) {
            SelectionEntry entry = model.getElementAt(i);
            if (StringUtils.areEqual(entry.getName(), tag.getText())) {
                return entry;
            }
        }
        return null;
    }

    @Override
    protected void loadSettings() {
        // Each call sets the model again with a new FieldCheckBoxRenderer.
        mainTable.setModel(mainModel , new FieldCheckBoxRenderer());
        if ( secondaryTable!=null && secondaryModel!=null) {
            secondaryTable.setModel(secondaryModel, new FieldCheckBoxRenderer());
        }
        if ( !style.supportLayoutOrientation() ) {
            return;
        }
        LayoutOrientation orientation = layout.getOrientation();
        // Orientation is shown on the secondary table when one exists, matching the orientation
        // support chosen in the constructor.
        MovableListPanel<Object, Object> realTable = secondaryTable!=null?secondaryTable:mainTable;
        realTable.setOrientation(orientation);
    }

    @Override
    protected void applySettings(boolean refresh) throws ConfigurationException {
        // Set when the table's orientation differs from the layout's. It forces the column list to
        // be replaced even if the columns are equal.
        boolean revalidate = false;
        // Fails only when neither the main model nor the secondary model has a selection.
        if ( !hasSelection(mainModel) && !hasSelection(secondaryModel)) {
            throw new ConfigurationException(parent, this, Tags.NO_FIELD_SELECTED.getText());
        }
        if ( style.supportLayoutOrientation() ) {
            LayoutOrientation orientation = layout.getOrientation();
            MovableListPanel<Object, Object> realTable = secondaryTable!=null?secondaryTable:mainTable;
            LayoutOrientation tableOrientation = realTable.getOrientation();
            if ( orientation!=tableOrientation ) {
                // The table is taken as the source of truth, and its orientation is copied into
                // the layout.
                layout.setOrientation(tableOrientation);
                revalidate = true;
            }
        }
        //Update columns
        Columns tmpColumns = style.newColumns();
        // tmpColumns is a fresh set bound to the layout. restoreColumn is called for every
        // selected id of both models before lookups are made in it.
        tmpColumns.setLayout(layout);
        removeSelectedColumns(tmpColumns, mainModel);
        removeSelectedColumns(tmpColumns, secondaryModel);

        // Order follows the models: main entries first, then secondary entries, each entry's ids
        // in getColumnIds order. So moving rows in the tables changes the saved column order.
        Columns newColumns = style.newColumns();
        collectSelectedColumns(tmpColumns, newColumns, mainModel);
        collectSelectedColumns(tmpColumns, newColumns, secondaryModel);

        Columns currColumns = style.columns(layout);
        // Compares the rebuilt list with the layout's current one, so applying with no edits
        // leaves the columns and the modified flag alone.
        boolean columnsChanged = !newColumns.equals(currColumns);
        if ( columnsChanged || revalidate ) {
            // The current Columns object is emptied and refilled in place rather than replaced.
            // Anything already holding it sees the new list.
            currColumns.removeAllElements();
            currColumns.addAll(newColumns);
        }
        if ( revalidate || columnsChanged) {
            // Only an EditableConfig is flagged as modified. Other config types are left
            // untouched.
            if ( config instanceof EditableConfig) {
                ((EditableConfig)config).setModified(true);
            }
        }
    }

    /**
     * Adds the column found in sourceColumns for each id of each selected entry. Ids not found
     * there are skipped, and null entries and unselected entries add nothing.
     */
    private static void collectSelectedColumns(Columns sourceColumns, Columns resultColumns, SelectionListModel model) {
        if ( model==null) {
            return;
        }
        for(int i = 0; i < model.getSize(); i++) {
            SelectionEntry entry = model.getElementAt(i);
            if ( entry==null ) {
                continue;
            }
            if ( !entry.isSelected()) {
                continue;
            }
            for(Integer colId : entry.getColumnIds()) {
                Column existColumn = sourceColumns.findById(colId.intValue());
                if ( existColumn!=null ) {
                    resultColumns.add(existColumn);
                }
            }
        }
    }

    /**
     * Calls restoreColumn on columns for every id of every selected entry. A null model or null
     * entries are skipped.
     */
    private static void removeSelectedColumns(Columns columns, SelectionListModel model) {
        if ( model==null) {
            return;
        }
        for(int i = 0; i < model.getSize(); i++) {
            SelectionEntry entry = model.getElementAt(i);
            if ( entry==null ) {
                continue;
            }
            if ( !entry.isSelected()) {
                continue;
            }
            for(Integer colId : entry.getColumnIds()) {
                columns.restoreColumn(colId.intValue());
            }
        }
    }

    /**
     * True as soon as any non-null entry is selected. It is false for a null or empty model.
     */
    private static boolean hasSelection(SelectionListModel model) {
        if ( model==null) {
            return false;
        }
        for(int i = 0; i < model.getSize(); i++) {
            SelectionEntry entry = model.getElementAt(i);
            if (entry==null ) {
                continue;
            }
            if ( entry.isSelected() ) {
                return true;
            }
        }
        return false;
    }

    /**
     * The listener is registered on the main model only, not on the secondary model.
     */
    public void addListDataListener(ListDataListener listener) {
        mainModel.addListDataListener(listener);
    }

}
