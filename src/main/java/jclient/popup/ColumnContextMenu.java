/*
 * Builds and refreshes the right-click menu for a table column header on top of BaseContextMenu.
 * addItems lays out the menu once: column visibility and sort items, pin items, settings and
 * general actions, then three submenus. Most items are built lazily by private getters and cached
 * in fields, so the instance added to the menu is the same one updated later. On each mouse event,
 * updateItemsForMouse resolves the clicked column and target table, then updates items under the
 * same feature and ModelStore checks used when adding them. addItems must run before
 * updateItemsForMouse or getSelectionLabels, because settingsAction is only assigned there.
 */
package jclient.popup;

import feature.activitymonitor.ui.PortfolioPositionsTable;
import feature.partitions.ModelStore;
import feature.selector.SelectorCategory;

import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import javax.swing.JMenuItem;
import javax.swing.JTable;

import jclient.CustomTable;

import jcolumn.Column;
import jcolumn.ContractSingleDescColumn;
import jcolumn.sort.SortKey;
import jcolumn.sort.SortOption;

import pelbetec.selection.Context;

import jtable.basic.FixedColumnTable;
import jtable.layout.LayoutTable;

import veldaren.menu.HeaderMenuItem;

import portfolio.ClassicPortfolioPage;
import portfolio.PortfolioColumns;

import trader.action.WindowAction;
import trader.common.Icons;
import trader.common.data.table.TableInfo;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

@SuppressWarnings("serial")
public class ColumnContextMenu extends BaseContextMenu {

    /**
     * Cached menu items, null until their getter first runs; each getter builds its item once so
     * addColumnItems and updateItemsForMouse work on the same instance.
     */
    private TaggedSortMenuItem sortItem;
    private TaggedSortMenuItem sortGroupItem;
    private TaggedSortMenuItem tagItem;
    private TaggedSortMenuItem labelItem;
    private TaggedSortMenuItem sortDescItem;
    private TaggedSortMenuItem plainTextItem;
    private TaggedSortMenuItem valueSortItem;
    private TaggedSortMenuItem textItem;
    private TaggedSortMenuItem statusSortItem;
    private TaggedSortMenuItem quantitySortItem;
    private TaggedSortMenuItem valueSortItemAlt;
    private TaggedSortMenuItem sortAscMenuItem;
    private TaggedSortMenuItem sortDescMenuItem;

    /**
     * Replaced by a new RateTypeMenu on every addItems call; updateItemsForMouse and
     * getSelectionLabels use it without a null check, so they depend on addItems having run first.
     */
    private RateTypeMenu settingsAction;
    private ColumnGroupMenu columnHideAction;
    private DerivedTypeMenu sortSubMenu;
    private ContractTypeMenu filterSubMenu;
    private IndexedMenu groupSubMenu;

    private PositionActionMenu rowSortAction;
    private QuantityActionMenu rowGroupAction;
    private RowActionMenu rowFilterAction;

    private SortActionMenu visibilityOnItem;
    private SortActionMenu visibilityAllItem;
    private SortActionMenu visibilityOffItem;
    private SortActionMenu visibilityHalfItem;

    private HeaderMenuItem showMenuItem;
    private HeaderMenuItem hideMenuItem;

    /**
     * Overrides the base class hook and returns true for this menu.
     */
    @Override
    protected boolean isColumnMenu() {
        return true;
    }

    /**
     * Takes the menu item from the window action and the selection context from the table, then
     * delegates to the three-argument constructor.
     */
    public ColumnContextMenu(CustomTable table, WindowAction action) {
        this(table, action.getMenuItem(), table.getContext());
    }

    public ColumnContextMenu(CustomTable table, JMenuItem item, Context context) {
        super(table, item, context);
    }

    /**
     * Lazy getter: the first call stores the result of createSortItem, and later calls return that
     * stored item.
     */
    private TaggedSortMenuItem getSortItem() {
        if (sortItem == null) {
            sortItem = createSortItem();
        }
        return sortItem;
    }

    private TaggedSortMenuItem getSortGroupItem() {
        if (sortGroupItem == null) {
            sortGroupItem = createSortGroupItem();
        }
        return sortGroupItem;
    }

    /**
     * Static factories such as this one return a new item on every call and are public; only the
     * private getters cache the result for this menu.
     */
    public static TaggedSortMenuItem createSortItem() {
        TaggedSortMenuItem item =
            new BenchmarkerSortMenuItem(SortType.ASCENDING,
                SortType.ALL_GROUP, Tags.SORT_ITEM);
        item.setIcon(Icons.defaultIcon.getIcon());
        return item;
    }

    public static TaggedSortMenuItem createSortGroupItem() {
        TaggedSortMenuItem item =
            new SortTagItem(SortType.ASCENDING, SortType.ALL_GROUP,
                SortOption.GROUP, Tags.SORT_GROUP_ITEM);
        item.setIcon(Icons.defaultIcon.getIcon());
        return item;
    }

    private TaggedSortMenuItem getTagItem() {
        if (tagItem == null) {
            tagItem = createTagItem();
        }
        return tagItem;
    }

    private TaggedSortMenuItem getSortAscMenuItem() {
        if (sortAscMenuItem == null) {
            sortAscMenuItem = createSortAscMenuItem();
        }
        return sortAscMenuItem;
    }

    private TaggedSortMenuItem getSortDescMenuItem() {
        if (sortDescMenuItem == null) {
            sortDescMenuItem = createSortDescMenuItem();
        }
        return sortDescMenuItem;
    }

    /**
     * The numeric first argument is passed to the item constructor as given; the ascending and
     * descending sort-order items pass different values (4202 here, 15 below).
     */
    public static TaggedSortMenuItem createSortAscMenuItem() {
        TaggedSortMenuItem item =
            new ContractTypeSortItem(4202, SortType.ASCENDING,
                SortType.ALL_GROUP, PortfolioColumns.SORT_ORDER, Tags.SORT_ASC_ITEM);
        item.setIcon(Icons.defaultIcon.getIcon());
        return item;
    }

    public static TaggedSortMenuItem createSortDescMenuItem() {
        TaggedSortMenuItem item =
            new PortfolioSortDescItem(15, SortType.DESCENDING,
                SortType.ALL_GROUP, PortfolioColumns.SORT_ORDER, Tags.SORT_DESC_ITEM);
        item.setIcon(Icons.defaultIcon.getIcon());
        return item;
    }

    /**
     * True only for a LayoutTable whose layoutModel() is non-null and whose definition flags
     * contain flag 15; any other table, including a LayoutTable with no layout model, gives false.
     */
    private static boolean hasSortableLayout(JTable table) {
        if (table instanceof LayoutTable) {
            LayoutTable layoutTable = (LayoutTable) table;
            return layoutTable.layoutModel() != null &&
                layoutTable.layoutModel().getDefinition().getFlags().hasFlag(15);
        }
        return false;
    }

    private TaggedSortMenuItem getQuantitySortItem() {
        if (quantitySortItem == null) {
            quantitySortItem = createQuantitySortItem();
        }
        return quantitySortItem;
    }

    private TaggedSortMenuItem getValueSortItemAlt() {
        if (valueSortItemAlt == null) {
            valueSortItemAlt = createValueSortItemAlt();
        }
        return valueSortItemAlt;
    }

    public static TaggedSortMenuItem createQuantitySortItem() {
        TaggedSortMenuItem item =
            new PortfolioQuantitySortItem(4202, SortType.ASCENDING,
                SortType.ALL_GROUP, PortfolioColumns.QUANTITY, Tags.QUANTITY_SORT_ITEM);
        item.setIcon(Icons.defaultIcon.getIcon());
        return item;
    }

    public static TaggedSortMenuItem createValueSortItemAlt() {
        TaggedSortMenuItem item =
            new PortfolioValueSortItem(99, SortType.ASCENDING,
                SortType.ALL_GROUP, PortfolioColumns.VALUE, PortfolioColumns.VALUE.getTag());
        item.setIcon(Icons.defaultIcon.getIcon());
        return item;
    }

    private TaggedSortMenuItem getLabelItem() {
        if (labelItem == null) {
            labelItem = createLabelItem();
        }
        return labelItem;
    }

    private TaggedSortMenuItem getTextItem() {
        if (textItem == null) {
            textItem = createTextItemAlt();
        }
        return textItem;
    }

    private TaggedSortMenuItem getPlainTextItem() {
        if (plainTextItem == null) {
            plainTextItem = createTextItem();
        }
        return plainTextItem;
    }

    /**
     * Unlike the sort factories above, the tag, label and text factories also set the item text
     * from the tag that is passed to the constructor.
     */
    public static TaggedSortMenuItem createTagItem() {
        TaggedSortMenuItem item =
            new SortTextItemA(SortType.ASCENDING, SortType.ALL_GROUP,
                PortfolioColumns.TAG, Tags.TAG_SORT_ITEM);
        item.setText(Tags.TAG_SORT_ITEM.getText());
        item.setIcon(Icons.defaultIcon.getIcon());
        return item;
    }

    public static TaggedSortMenuItem createLabelItem() {
        Tag tag = Tags.LABEL_SORT_ITEM;
        TaggedSortMenuItem item =
            new SortLabelItem(SortType.ASCENDING, SortType.ALL_GROUP,
                PortfolioColumns.LABEL, tag);
        item.setText(tag.getText());
        item.setIcon(Icons.defaultIcon.getIcon());
        return item;
    }

    public static TaggedSortMenuItem createTextItemAlt() {
        Tag tag = Tags.TEXT_SORT_ALT_ITEM;
        TaggedSortMenuItem item =
            new SortTextItemB(SortType.ASCENDING, SortType.ALL_GROUP,
                PortfolioColumns.TEXT_ALT, tag);
        item.setText(tag.getText());
        item.setIcon(Icons.defaultIcon.getIcon());
        return item;
    }

    public static TaggedSortMenuItem createTextItem() {
        Tag tag = Tags.TEXT_SORT_ITEM;
        TaggedSortMenuItem item =
            new SortTextItemC(SortType.ASCENDING, SortType.ALL_GROUP,
                PortfolioColumns.TEXT, tag);
        item.setText(tag.getText());
        item.setIcon(Icons.defaultIcon.getIcon());
        return item;
    }

    private QuantityActionMenu getRowGroupAction() {
        if (rowGroupAction == null) {
            rowGroupAction = createRowGroupAction();
        }
        return rowGroupAction;
    }

    /**
     * Returns a new QuantityActionMenu each call; getRowGroupAction stores the first result.
     */
    public static QuantityActionMenu createRowGroupAction() {
        return new QuantityActionMenu();
    }

    private PositionActionMenu getRowSortAction() {
        if (rowSortAction == null) {
            rowSortAction = new PositionActionMenu();
        }
        return rowSortAction;
    }

    private RowActionMenu getRowFilterAction() {
        if (rowFilterAction == null) {
            rowFilterAction = new RowActionMenu();
        }
        return rowFilterAction;
    }

    /**
     * Public factory for a fresh PositionActionMenu; getRowSortAction builds its own instance
     * directly and does not call this.
     */
    public static PositionActionMenu createRowSortAction() {
        return new PositionActionMenu();
    }

    public static RowActionMenu createRowFilterAction() {
        return new RowActionMenu();
    }

    /**
     * The icon is set here on first creation, in addition to the icon already set inside
     * createValueSortItem.
     */
    private TaggedSortMenuItem getValueSortItem() {
        if (valueSortItem == null) {
            valueSortItem = createValueSortItem();
            valueSortItem.setIcon(Icons.defaultIcon.getIcon());
        }
        return valueSortItem;
    }

    public static TaggedSortMenuItem createValueSortItem() {
        TaggedSortMenuItem item =
            new PortfolioSortItem(SortType.ASCENDING, SortType.ALL_GROUP,
                PortfolioColumns.POSITION_VALUE, Tags.VALUE_SORT_ITEM);
        item.setIcon(Icons.defaultIcon.getIcon());
        return item;
    }

    private TaggedSortMenuItem getSortDescItem() {
        if (sortDescItem == null) {
            sortDescItem = createSortDescItem();
        }
        return sortDescItem;
    }

    public static TaggedSortMenuItem createSortDescItem() {
        TaggedSortMenuItem item =
            new PortfolioSortDescItemAlt(SortType.ASCENDING,
                SortType.ALL_GROUP, PortfolioColumns.DESC, Tags.DESC_SORT_ITEM);
        item.setIcon(Icons.defaultIcon.getIcon());
        return item;
    }

    private TaggedSortMenuItem getStatusSortItem() {
        if (statusSortItem == null) {
            statusSortItem = createStatusSortItem();
        }
        return statusSortItem;
    }

    public static TaggedSortMenuItem createStatusSortItem() {
        TaggedSortMenuItem item =
            new FilterItemC(SortType.ASCENDING, SortType.ALL_GROUP,
                PortfolioColumns.STATUS, Tags.STATUS_SORT_ITEM);
        item.setIcon(Icons.defaultIcon.getIcon());
        return item;
    }

    /**
     * The four visibility items differ only in their two constructor flags: on is (true, false),
     * all is (true, true), off is (false, false), half is (false, true).
     */
    private SortActionMenu getVisibilityOnItem() {
        if (visibilityOnItem == null) {
            visibilityOnItem = new SortActionMenu(true, false);
        }
        return visibilityOnItem;
    }

    private SortActionMenu getVisibilityAllItem() {
        if (visibilityAllItem == null) {
            visibilityAllItem = new SortActionMenu(true, true);
        }
        return visibilityAllItem;
    }

    private SortActionMenu getVisibilityOffItem() {
        if (visibilityOffItem == null) {
            visibilityOffItem = new SortActionMenu(false, false);
        }
        return visibilityOffItem;
    }

    private SortActionMenu getVisibilityHalfItem() {
        if (visibilityHalfItem == null) {
            visibilityHalfItem = new SortActionMenu(false, true);
        }
        return visibilityHalfItem;
    }

    private ColumnGroupMenu getColumnHideAction() {
        if (columnHideAction == null) {
            columnHideAction = new ColumnGroupMenu();
        }
        return columnHideAction;
    }

    private DerivedTypeMenu getSortSubMenu() {
        if (sortSubMenu == null) {
            sortSubMenu = new DerivedTypeMenu();
        }
        return sortSubMenu;
    }

    private ContractTypeMenu getFilterSubMenu() {
        if (filterSubMenu == null) {
            filterSubMenu = new ContractTypeMenu();
        }
        return filterSubMenu;
    }

    private IndexedMenu getGroupSubMenu() {
        if (groupSubMenu == null) {
            groupSubMenu = new IndexedMenu();
        }
        return groupSubMenu;
    }

    /**
     * Header item whose text comes from Tags.SHOW_HEADER; updateItemsForMouse toggles its
     * visibility on each event.
     */
    private HeaderMenuItem getShowMenuItem() {
        if (showMenuItem == null) {
            showMenuItem = HeaderMenuItem.create(Tags.SHOW_HEADER.getText());
        }
        return showMenuItem;
    }

    private HeaderMenuItem getHideMenuItem() {
        if (hideMenuItem == null) {
            hideMenuItem = HeaderMenuItem.create(Tags.HIDE_HEADER.getText());
        }
        return hideMenuItem;
    }

    /***
     * Add all the items to the context menu
     */
    @Override
    protected void addItems(TableInfo tableInfo,
        Context context) {

        // Column items go first, so they sit at the top of the menu above the settings and general
        // sections.
        addColumnItems();

        // The settings section needs a link item, and the context must also allow settings
        // actions; if either check fails, the header and its three items are left out.
        if (getLinkItem() != null) {
            // Settings menu
            if (context.isSettingsActionApplicable()) {
                addItem(HeaderMenuItem.create(Tags.SETTINGS_HEADER.getText()));
                addItem(getDetailsItem());
                addItem(getCopyItem());
                addItem(getLinkItem());
            }
        }

        addItem(HeaderMenuItem.create(Tags.GENERAL_HEADER.getText()));
        addItem(getResetItem());
        // The rate-type menu is always created, even when the config disables it, because
        // updateItemsForMouse and getSelectionLabels use it either way.
        settingsAction = new RateTypeMenu(context);
        if (getOwner().getConfig().isRateTypeMenuEnabled()) {
            getItems().add(settingsAction);
        }
        // Added directly to the item list, like the three submenus at the end, rather than through
        // addItem.
        getItems().add(getColumnHideAction());

        // The selection item is optional; when present it is wrapped with the SELECTION category,
        // the same category as the move-left item below.
        if (getSelectionItem() != null) {
            addItem(DataSource.createItem(getSelectionItem(),
                SelectorCategory.SELECTION));
        }
        addItem(DataSource.createItem(getMoveLeftItem(),
            SelectorCategory.SELECTION));

        addItem(getMoveRightItem());

        addItem(DataSource.createItem(getMoveFirstItem(),
            SelectorCategory.MOVE));
        addItem(DataSource.createItem(getMoveLastItem(),
            SelectorCategory.MOVE));
        addItem(DataSource.createItem(getRenameItem(), SelectorCategory.RENAME));

        addItem(DataSource.createItem(getSaveItem(), SelectorCategory.SAVE));
        addItem(DataSource.createItem(getLoadItem(), SelectorCategory.LOAD));
        addItem(DataSource.createItem(getDeleteItem(), SelectorCategory.DELETE));

        addItem(DataSource.createItem(getFreezeItem(), SelectorCategory.FREEZE));

        // The total-row item is added only when the context says a total row can be shown.
        if (context.canShowTotalRow()) {
            addItem(DataSource.createItem(getTotalItem(),
                SelectorCategory.TOTAL));
        }
        addItem(DataSource.createItem(getAlignItem(),
            SelectorCategory.ALIGN));

        addItem(DataSource.createItem(getFormatItem(),
            SelectorCategory.FORMAT));
        addItem(DataSource.createItem(getWrapItem(),
            SelectorCategory.WRAP));

        // The sort, filter and group submenus come last, after all the single items.
        getItems().add(getSortSubMenu());
        getItems().add(getFilterSubMenu());
        getItems().add(getGroupSubMenu());
    }

    @Override
    protected void updateForColumn(Column column) {
        // Applies setItemVisibility to the show header and the two visibility-on items, so all
        // three share one rule for the given column.
        Stream.of(
            getShowMenuItem(),
            getVisibilityOnItem(),
            getVisibilityAllItem()).filter(Objects::nonNull).forEach(
            item -> setItemVisibility(column, item));
    }

    protected void addColumnItems() {
        // The show header and the two visibility-on items are added only when the column
        // visibility feature is on; the hide header and the off and half items are always added.
        if (getOwner().getFeatures().isColumnVisibilityEnabled()) {
            addItem(getShowMenuItem());
            addItem(getVisibilityOnItem());
            addItem(getVisibilityAllItem());
        }
        addItem(getHideMenuItem());
        addItem(getVisibilityOffItem());
        addItem(getVisibilityHalfItem());

        // Tag, label, row action, value and text sort items exist only with the sort items
        // feature; the status sort item also needs its own feature flag.
        if (getOwner().getFeatures().isSortItemsEnabled()) {
            addItem(getTagItem());
            addItem(getLabelItem());

            addItem(getRowSortAction());
            addItem(getRowGroupAction());

            addItem(getValueSortItem());
            addItem(getTextItem());
            addItem(getSortDescItem());
            addItem(getPlainTextItem());
            if (getOwner().getFeatures().isStatusSortEnabled()) {
                addItem(getStatusSortItem());
            }
        }

        // ModelStore is checked twice here, once before and once after addColumnItemsExtra, so the
        // alternate value and quantity items stay ahead of that hook and the ascending and
        // descending items come after it.
        if (ModelStore.getInstance().isEnabled()) {
            addItem(getValueSortItemAlt());
            addItem(getQuantitySortItem());
        }

        // The group sort item is added whatever the ModelStore state.
        addItem(getSortGroupItem());
        addColumnItemsExtra();
        if (ModelStore.getInstance().isEnabled()) {
            addItem(getSortAscMenuItem());
            addItem(getSortDescMenuItem());
        }

        // The sort item and pin items close the column section; the pin right and unpin items
        // carry the PIN category, and pin left is added unwrapped.
        addItem(getSortItem());
        addItem(getPinLeftItem());
        addItem(DataSource.createItem(getPinRightItem(),
            SelectorCategory.PIN));
        addItem(DataSource.createItem(getUnpinItem(),
            SelectorCategory.PIN));
    }

    @Override
    protected List<String> getSelectionLabels() {
        // Reads the labels from the rate-type menu built in addItems.
        return settingsAction.getSettings();
    }

    @Override
    protected void updateItemsForMouse(MouseEvent event) {
        // The column is resolved from the event before the table is swapped below, so it always
        // comes from the table that received the click.
        Column column = columnAt(event);
        CustomTable table = (CustomTable) getTable();
        // For a fixed-column table, items are updated against its main table instead of the fixed
        // part.
        if (table instanceof FixedColumnTable) {
            table = table.mainTable();
        }

        // The submenus are updated on every event, without any feature check, because addItems
        // always adds them.
        getColumnHideAction().updateFor(table, column);
        getSortSubMenu().updateFor(table, column);
        getFilterSubMenu().updateFor(table, column);
        getGroupSubMenu().updateFor(table, column);
        // Calls columnAt a second time rather than reusing the column variable.
        settingsAction.updateFor(columnAt(event));

        // Same check as in addColumnItems, so these items are updated only when they were added.
        if (getOwner().getFeatures().isColumnVisibilityEnabled()) {
            getVisibilityOnItem().updateFor(table, column);
            getVisibilityAllItem().updateFor(table, column);
            // The show header is visible if at least one of the two visibility-on items stayed
            // visible after its update.
            getShowMenuItem().setVisible(
                getVisibilityOnItem().isVisible() ||
                    getVisibilityAllItem().isVisible()
            );
        }
        // Updated whatever the feature flags, matching the unconditional addItem calls for these
        // items.
        getSortItem().updateFor(table, column);
        getVisibilityOffItem().updateFor(table, column);
        getVisibilityHalfItem().updateFor(table, column);

        // Mirrors the ModelStore checks in addColumnItems, so the alternate value, quantity and
        // ascending/descending items are updated only when they are in the menu.
        if (ModelStore.getInstance().isEnabled()) {
            getSortGroupItem().updateFor(table, column);
            getValueSortItemAlt().updateFor(table, column);
            getQuantitySortItem().updateFor(table, column);

            // Runs after updateFor, so for a restricted account the restricted label and the
            // hidden quantity item override whatever the update set.
            if (getOwner().getSession().getAccount().isRestricted()) {
                getValueSortItemAlt().setText(
                    Tags.RESTRICTED_VALUE_SORT_ITEM.getText());
                getQuantitySortItem().setVisible(false);
            }
            getSortAscMenuItem().updateFor(table, column);
            getSortDescMenuItem().updateFor(table, column);

            // The alternate labels replace the text set by updateFor on the ascending and
            // descending sort-order items.
            if (getOwner().getConfig().useAlternateSortLabels()) {
                getSortAscMenuItem().setText(
                    Tags.ALT_SORT_ASC_ITEM.getText());
                getSortDescMenuItem().setText(
                    Tags.ALT_SORT_DESC_ITEM.getText());
            }
        }
        // Same feature checks as in addColumnItems, including the nested status-sort check.
        if (getOwner().getFeatures().isSortItemsEnabled()) {
            getTagItem().updateFor(table, column);
            getLabelItem().updateFor(table, column);

            getRowSortAction().updateFor(table, column);
            getRowGroupAction().updateFor(table, column);
            getSortDescItem().updateFor(table, column);

            getPlainTextItem().updateFor(table, column);
            getValueSortItem().updateFor(table, column);
            getTextItem().updateFor(table, column);
            if (getOwner().getFeatures().isStatusSortEnabled()) {
                getStatusSortItem().updateFor(table, column);
            }
        }

        // Contract description column of a positions table that supports it
        boolean selected = column instanceof ContractSingleDescColumn &&
            table instanceof PortfolioPositionsTable &&
            ((PortfolioPositionsTable) table).page().supports(SortOption.CONTRACT_DESC);
        // Runs after the visibility-based setting above, so this is the show header's final
        // visibility for the event. Example: a ContractSingleDescColumn in a
        // PortfolioPositionsTable whose page supports CONTRACT_DESC gives selected true, which
        // hides the show header and switches the hide and pin labels to their contract versions.
        getShowMenuItem().setVisible(!selected);
        getHideMenuItem().setHeaderText(selected ? Tags.CONTRACT_HIDE_HEADER.getText()
            : Tags.HIDE_HEADER.getText());

        // The base update runs here, and the labels below are set after it for the current event.
        super.updateItemsForMouse(event);

        // The details and copy items appear only when a link item exists, matching the check in
        // addItems.
        if (getLinkItem() != null) {
            getDetailsItem().setText(Tags.DETAILS_ITEM.getText());
            // The copy label is formatted with the column title, or with an empty argument when no
            // column is under the mouse.
            getCopyItem().setText(
                Tags.COPY_ITEM.format(column == null ? ""
                    : column.getTitle()));
        }
        // The active icon marks pin left only for the contract description case; otherwise the
        // icon is cleared to null.
        getPinLeftItem().setIcon(selected ? Icons.activeIcon.getIcon() : null);
        getPinLeftItem().setText(selected ? Tags.CONTRACT_PIN_LEFT_ITEM.getText()
            : Tags.PIN_LEFT_ITEM.getText());
        getPinRightItem().setText(selected ? Tags.CONTRACT_PIN_RIGHT_ITEM.getText()
            : Tags.PIN_RIGHT_ITEM.getText());
        getUnpinItem().setText(selected ? Tags.CONTRACT_UNPIN_ITEM.getText()
            : Tags.UNPIN_ITEM.getText());
        getResetItem().setText(Tags.RESET_ITEM.getText());
        // Move-left text gets the column title in the same way as the copy item.
        getMoveLeftItem().setText(Tags.MOVE_LEFT_ITEM.format(
            column == null ? ""
                : column.getTitle()));
        getRenameItem().setText(Tags.RENAME_ITEM.getText());
        getSaveItem().setText(Tags.SAVE_ITEM.getText());
    }

    @Override
    public void destroy() {
        // After the base class cleanup, only the column hide menu and sort submenu are emptied and
        // dropped; a later getter call would build a new, empty instance.
        super.destroy();
        if (columnHideAction != null) {
            columnHideAction.removeAll();
            columnHideAction = null;
        }
        if (sortSubMenu != null) {
            sortSubMenu.removeAll();
            sortSubMenu = null;
        }
    }

    private void setItemVisibility(Column column, JMenuItem item) {
        // Visible only when the column is a SortKey and the table is a partition page; any other
        // combination hides the item.
        boolean visible = column instanceof SortKey &&
            ClassicPortfolioPage.isPartitionPage(getTable());
        item.setVisible(visible);
    }

    static boolean isLayoutTableSortable(JTable table) {
        // Package-level access to the private sortable-layout check.
        return hasSortableLayout(table);
    }
}
