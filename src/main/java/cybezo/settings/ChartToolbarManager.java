/*
 * Keeps one chart frame's toolbar item list up to date. createDefaultToolbar builds a fresh list
 * from the chart actions the UI filter accepts, while an instance wraps a saved list and edits it
 * in place. applyDefaultsUpTo runs every upgrade step whose level is above the saved version, in
 * ascending order, because later steps anchor on actions that earlier steps inserted. It then
 * calls rebuildToolbar, which drops outdated and duplicate entries. All edits go through
 * insertAfter, setItemVisible and a few small list helpers over the shared toolbar field.
 */
package cybezo.settings;

import com.ib.chart.action.ChartActions;

import java.util.logging.Level;

import jclient.ClientContext;

import jutils.ChartLogWriter;
import jutils.LogUtils;

/******************************************************************************
 * 某个frame的工具栏管理器.
 */
public class ChartToolbarManager {
    // 用于保证老版本中工具条的题充, 为最新版本兼容
    private static final int PLACEMENT_LEVEL_8 = 8;
    private static final int PLACEMENT_LEVEL_9 = 9;
    private static final int PLACEMENT_LEVEL_10 = 10;
    private static final int PLACEMENT_LEVEL_12 = 12;
    private static final int PLACEMENT_LEVEL_14 = 14;
    private static final int PLACEMENT_LEVEL_16 = 16;
    private static final int PLACEMENT_LEVEL_17 = 17;
    private static final int PLACEMENT_LEVEL_18 = 18;
    private static final int PLACEMENT_LEVEL_22 = 22;
    private static final int PLACEMENT_LEVEL_23 = 23;
    private static final int PLACEMENT_LEVEL_24 = 24;
    private static final int PLACEMENT_LEVEL_25 = 25;
    private static final int PLACEMENT_LEVEL_29 = 29;
    private static final int PLACEMENT_LEVEL_30 = 30;
    private static final int PLACEMENT_LEVEL_31 = 31;
    private static final int PLACEMENT_LEVEL_32 = 32;
    private static final int PLACEMENT_LEVEL_33 = 33;
    private static final int PLACEMENT_LEVEL_38 = 38;
    /**
     * The list passed to the constructor; every method changes this same object, so callers see
     * the upgrades without any return value.
     */
    private ArChartToolbarItem toolbar;

    public ChartToolbarManager(ArChartToolbarItem toolbar) {
        this.toolbar = toolbar;
    }

    /***************************************************************************
     * 获取默认的工具栏
     */
    public static ArChartToolbarItem createDefaultToolbar(boolean fromTws) {
        final ArChartToolbarItem defaultToolbarItems = new ArChartToolbarItem();
        for (final ChartAction action : ChartActions.TOOLBAR_ACTIONS) {
            if (!action.isToolbarAction()) {
                continue;
            }
            // When fromTws is true, any action the UI filter accepts is added; otherwise TWS-only
            // actions are excluded first, even if the filter would accept them.
            final boolean addItem = fromTws ? getClientContext().getUiFilter().acceptsUI(action) : !action.isTwsOnly()
                    && getClientContext().getUiFilter().acceptsUI(action);
            if (addItem) {
                final ChartToolbarItem item = new ChartToolbarItem(action);
                defaultToolbarItems.add(item);
                // Only actions in SHOWN_BY_DEFAULT are switched on; the rest keep the shown state
                // that a new ChartToolbarItem starts with.
                if (ChartActions.SHOWN_BY_DEFAULT.contains(action)) {
                    item.setShown(true);
                }
            }
        }
        return defaultToolbarItems;
    }

    /***************************************************************************
     * 判断是否包含某个chartAction.
     */
    public boolean containsAction(ChartAction action) {
        return toolbar.indexOfAction(action) != -1;
    }

    /***************************************************************************
     * 新版本中默认值中加一些内容.
     */
    public void applyDefaultsUpTo(int versionLevel) {
        // Example: a toolbar saved at level 30 skips every step up to level 29 and runs the level
        // 31, 32, 33 and 38 steps in that order; a level of 38 or more runs no step, but the
        // rebuild at the end still runs.
        if (versionLevel < PLACEMENT_LEVEL_8) addFirstDefault();
        if (versionLevel < PLACEMENT_LEVEL_9) setJEnabled();
        if (versionLevel < PLACEMENT_LEVEL_10) addKDefault();
        if (versionLevel < PLACEMENT_LEVEL_12) addMEDefaults();
        if (versionLevel < PLACEMENT_LEVEL_14) setDEEnabled();
        if (versionLevel < PLACEMENT_LEVEL_16) addRDefault();
        if (versionLevel < PLACEMENT_LEVEL_17) addIDefault();
        if (versionLevel < PLACEMENT_LEVEL_18) addTDefault();
        if (versionLevel < PLACEMENT_LEVEL_22) replaceWDefault();
        if (versionLevel < PLACEMENT_LEVEL_23) addUDefault();
        if (versionLevel < PLACEMENT_LEVEL_24) addVDefault();
        if (versionLevel < PLACEMENT_LEVEL_25) addWDefault();
        if (versionLevel < PLACEMENT_LEVEL_29) addYZDefaults();
        if (versionLevel < PLACEMENT_LEVEL_30) addACADDefaults();
        if (versionLevel < PLACEMENT_LEVEL_31) addAEDefault();
        if (versionLevel < PLACEMENT_LEVEL_32) clearSelectedFlags();
        if (versionLevel < PLACEMENT_LEVEL_33) {
            // insertAfter always marks the new item shown, so the level 33 and 38 items are looked
            // up again and hidden; indexOfAction finds the first entry for the action, so an
            // earlier copy would be the one hidden.
            insertAfter(ChartActions.ADDED_AT_LEVEL_33, ChartActions.ADDED_AT_LEVEL_24);
            final int gc = toolbar.indexOfAction(ChartActions.ADDED_AT_LEVEL_33);
            if (gc >= 0) {
                this.toolbar.get(gc).setShown(false);
            }
        }
        if (versionLevel < PLACEMENT_LEVEL_38) {
            insertAfter(ChartActions.ADDED_AT_LEVEL_38, ChartActions.ANCHOR_AT_LEVEL_38);
            final int sot = toolbar.indexOfAction(ChartActions.ADDED_AT_LEVEL_38);
            if (sot >= 0) {
                this.toolbar.get(sot).setShown(false);
            }
        }
        rebuildToolbar();
    }

    private void addFirstDefault() {
        insertAfter(ChartActions.ADDED_AT_LEVEL_8, ChartActions.ANCHOR_AT_LEVEL_8);
    }

    /***************************************************************************
     * 把item插入到某个action后.
     */
    private void insertAfter(ChartAction element, ChartAction NewElement) {
        final int i = toolbar.indexOfAction(NewElement);
        final ChartToolbarItem tbi = new ChartToolbarItem(element);
        tbi.setShown(true);
        if (i == -1) {
            addItem(tbi);
        } else if (i + 1 < itemCount()) {
            insertItem(i + 1, tbi);
        } else {
            addItem(tbi);
        }
    }

    private void setJEnabled() {
        setItemVisible(ChartActions.ADDED_AT_LEVEL_8, true);
    }

    /**
     * Changes only the first entry for the action and does nothing when the action is absent.
     */
    private void setItemVisible(ChartAction action, boolean visible) {
        final int index = toolbar.indexOfAction(action);
        if (index != -1) {
            itemAt(index).setShown(visible);
        }
    }

    private void addKDefault() {
        final ChartAction action = ChartActions.ADDED_AT_LEVEL_10;
        insertAfter(action, ChartActions.ANCHOR_AT_LEVEL_10);
    }

    /**
     * Both go after the same anchor, so the second lands directly after it and pushes the first
     * one along: with the anchor at i, ALSO_ADDED_AT_LEVEL_12 ends at i+1 and ADDED_AT_LEVEL_12 at
     * i+2.
     */
    private void addMEDefaults() {
        insertAfter(ChartActions.ADDED_AT_LEVEL_12, ChartActions.ANCHOR_AT_LEVEL_12);
        insertAfter(ChartActions.ALSO_ADDED_AT_LEVEL_12, ChartActions.ANCHOR_AT_LEVEL_12);
    }

    private void setDEEnabled() {
        setItemVisible(ChartActions.SHOWN_AT_LEVEL_14, true);
        setItemVisible(ChartActions.ANCHOR_AT_LEVEL_12, true);
    }

    private void addRDefault() {
        insertAfter(ChartActions.ADDED_AT_LEVEL_16, ChartActions.ANCHOR_AT_LEVEL_16);
    }

    /**
     * Shares its anchor with addKDefault, which runs first, so when both steps run this item ends
     * up between the anchor and the level 10 item.
     */
    private void addIDefault() {
        insertAfter(ChartActions.ADDED_AT_LEVEL_17, ChartActions.ANCHOR_AT_LEVEL_10);
    }

    private void addTDefault() {
        insertAfter(ChartActions.ADDED_AT_LEVEL_18, ChartActions.ANCHOR_AT_LEVEL_18);
    }

    /**
     * Moves the action: it is removed from its current place and reinserted, shown, after
     * ANCHOR_AT_LEVEL_22, where the level 23 and 29 steps then anchor on it.
     */
    private void replaceWDefault() {
        toolbar.remove(ChartActions.MOVED_AT_LEVEL_22);
        insertAfter(ChartActions.MOVED_AT_LEVEL_22, ChartActions.ANCHOR_AT_LEVEL_22);
    }

    private void addUDefault() {
        insertAfter(ChartActions.ADDED_AT_LEVEL_23, ChartActions.MOVED_AT_LEVEL_22);
    }

    /**
     * Anchors on the item that the level 23 step inserted, so the level 22, 23 and 24 steps form a
     * chain.
     */
    private void addVDefault() {
        insertAfter(ChartActions.ADDED_AT_LEVEL_24, ChartActions.ADDED_AT_LEVEL_23);
    }

    private void addWDefault() {
        insertAfter(ChartActions.ADDED_AT_LEVEL_25, ChartActions.ADDED_AT_LEVEL_18);
    }

    /**
     * The second insert anchors on the first, so the two appear as ADDED_AT_LEVEL_29 then
     * FOLLOWS_LEVEL_29_ACTION right after the moved level 22 action.
     */
    private void addYZDefaults() {
        insertAfter(ChartActions.ADDED_AT_LEVEL_29, ChartActions.MOVED_AT_LEVEL_22);
        insertAfter(ChartActions.FOLLOWS_LEVEL_29_ACTION, ChartActions.ADDED_AT_LEVEL_29);
    }

    private void addACADDefaults() {
        insertAfter(ChartActions.ADDED_AT_LEVEL_30, ChartActions.ADDED_AT_LEVEL_12);
        insertAfter(ChartActions.FOLLOWS_LEVEL_30_ACTION, ChartActions.ADDED_AT_LEVEL_30);
    }

    private void addAEDefault() {
        insertAfter(ChartActions.ADDED_AT_LEVEL_31, ChartActions.ANCHOR_AT_LEVEL_31);
    }

    /**
     * Hides matching items without removing them, so they keep their positions.
     */
    private void clearSelectedFlags() {
        for (final ToolbarItem item : toolbar) {
            if (ChartActions.HIDDEN_AT_LEVEL_32.contains(item.getAction())) {
                item.setShown(false);
            }
        }
    }

    private void rebuildToolbar() {
        // 1. 把原有的工具栏上面的信息读取到列表中
        // 2. 删除冗余的
        // 依次加入到工具栏中.
        final ToolbarItem[] items = toolbar.toArray(new ToolbarItem[0]);
        clearItems();
        removeOutdatedItems(items);
    }

    /***************************************************************************
     * 删除某些已经过期的Action.
     */
    private void removeOutdatedItems(ToolbarItem[] items) {
        for (final ToolbarItem item : items) {
            // Actions that ChartActions no longer treats as current are logged by id and left out.
            if (!ChartActions.isCurrent(item.getAction())) {
                LogUtils.log(ChartLogWriter.DebugArea.SETTINGS, Level.INFO,
                        "remove out-dated chart toolbar item", item.getAction().getId());
            } else if (item.getAction().isTwsOnly() || !containsAction(item.getAction())) {
                addItem(item);
            }
        }
    }

    private void insertItem(int gc, ToolbarItem tbi) {
        toolbar.add(gc, tbi);
    }

    private void addItem(ToolbarItem tbi) {
        toolbar.add(tbi);
    }

    private int itemCount() {
        return toolbar.size();
    }

    private ToolbarItem itemAt(int index) {
        return toolbar.get(index);
    }

    private void clearItems() {
        toolbar.clear();
    }

    private static ClientContext getClientContext() {
        return ClientContext.getInstance();
    }
}
