package feature.clearing;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import feature.configure.AccountSpec2;

import jalrotor.AccountSearchMgr$SearchResult;

import jutils.StringUtils;

import norrivio.attribs.Clearing;

/**
 * The rows of a clearing combo's popup table: the clearing items of the combo's profile, or the
 * accounts an account search returned, narrowed by the order filter and the typed text. Column 0
 * is the check column when several accounts can be chosen, then the account, then the clearing
 * when the rows are clearing choices.
 */
public class ClearingModel extends AbstractTableModel {

    private static final ClearingItem IB_ITEM = new ClearingItem(Clearing.IB_CODE, false, true);
    private static final ClearingItem AWAY_ITEM = new ClearingItem(Clearing.AWAY, false, true);
    private static final ClearingItem PTA_ITEM = new ClearingItem(Clearing.PTA_CODE, false, true);

    /** Told when a row has been chosen. */
    public interface RowListener {
        void rowSelected(ClearingItem item);
    }

    /** Draws combo rows; leaves room for the combo button. */
    public static class ComboRenderer extends DefaultTableCellRenderer {
        public int getButtonWidth() {
            int width = UIManager.getInt("ScrollBar.width");
            return width > 0 ? width : 16;
        }
    }

    private final ClearingComboBox combo;
    private final ClearingProfile2 source;
    private final ComboRenderer comboRenderer = new ComboRenderer();
    private final Set<Integer> hoverState = new HashSet<>();
    private final List<ClearingItem> items = new ArrayList<>();
    private final List<ClearingItem> rows = new ArrayList<>();
    private List<ClearingItem> results;
    private ClearingFilter filter;
    private String filterText;
    private RowListener rowListener;
    private boolean expanded;
    private boolean ignoreEvents;
    private boolean sortedByClearing = true;
    private boolean loaded;
    private int highlightedRow = -1;

    public ClearingModel(ClearingComboBox combo, ClearingProfile2 source) {
        this.combo = combo;
        this.source = source;
    }

    public static ClearingItem ibClearingItem() {
        return IB_ITEM;
    }

    public static ClearingItem awayClearingItem() {
        return AWAY_ITEM;
    }

    public static ClearingItem ptaClearingItem() {
        return PTA_ITEM;
    }

    public ClearingComboBox getComboBox() {
        return combo;
    }

    public ComboRenderer getComboRenderer() {
        return comboRenderer;
    }

    /** The allocation method of the profile; the renderers draw those rows in bold. */
    public String getSource() {
        return source.getAllocationMethod();
    }

    /** The name of the allocation the rows belong to, shown in place of its method. */
    public String getSourceComment() {
        return isMultiSelect() ? source.getAccountName() : null;
    }

    /** The clearing has its own column, so account texts are not tagged with the clearing code. */
    public boolean isCompact() {
        return isClearingMode();
    }

    /** The code of the profile's default clearing; account texts are tagged with it. */
    public String getClearingCode() {
        ClearingStatus clearing = source.getDefaultClearing();
        return clearing == null ? null : clearing.getCode();
    }

    /** Whether the table column shows the accounts. */
    public boolean isAccountColumn(int column) {
        return column == (hasIndexColumn() ? 1 : 0);
    }

    /** The text of an item in a model column, not counting the check column. */
    public String columnText(int column, ClearingItem item) {
        if (item == null) {
            return "";
        }
        return column == 0 ? item.getLabel() : item.getKey().getName();
    }

    public void setRowListener(RowListener listener) {
        this.rowListener = listener;
    }

    /** While set, changes are not reported to the table. */
    public void setIgnoreEvents(boolean ignore) {
        this.ignoreEvents = ignore;
    }

    @Override
    public void fireTableChanged(TableModelEvent e) {
        if (!ignoreEvents) {
            super.fireTableChanged(e);
        }
    }

    /** Reads the clearing items of the profile again and rebuilds the rows. */
    public void reload() {
        items.clear();
        ClearingEvent rules = source.getClearingEvent();
        if (rules != null) {
            for (int index = 0; index < rules.size(); ++index) {
                items.add(rules.itemAt(index));
            }
        }
        loaded = true;
        rebuild();
    }

    /**
     * The accounts an account search found, shown instead of the profile's items; a null list
     * goes back to the profile's items.
     */
    public void setResults(String text, List<AccountSpec2> accounts) {
        if (accounts == null) {
            results = null;
        } else {
            results = new ArrayList<>();
            for (AccountSpec2 account : accounts) {
                ClearingItem item = new ClearingItem("", false, false);
                item.setAccount(account.account(), account.account());
                item.setLabel(account.getName());
                results.add(item);
            }
        }
        filterText = text;
        rebuild();
    }

    /** Searches the loaded rows for the text; the answer is complete at once. */
    public AccountSearchMgr$SearchResult lookup(String text) {
        setFilterText(text);
        return AccountSearchMgr$SearchResult.DONE;
    }

    public void setFilter(ClearingFilter filter) {
        this.filter = filter;
        rebuild();
    }

    public void setFilterText(String text) {
        this.filterText = text;
        rebuild();
    }

    /** Every account is loaded locally, so no server search is needed. */
    public boolean isFullyLoaded() {
        return loaded && results == null;
    }

    public int getMatchCount() {
        return results != null ? results.size() : rows.size();
    }

    /** The number of clearings the single matching account has in the profile's rules. */
    public int getLevelCount() {
        if (rows.isEmpty()) {
            return 0;
        }
        String account = rows.get(0).getAccountName();
        int count = 0;
        for (ClearingItem item : items) {
            if (StringUtils.areEqual(item.getAccountName(), account)) {
                count++;
            }
        }
        return Math.max(count, 1);
    }

    /** Shows every clearing of the matching accounts. */
    public void expand() {
        setExpanded(true);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        rebuild();
    }

    public boolean isSortedByClearing() {
        return sortedByClearing;
    }

    public void setSortedByClearing(boolean byClearing) {
        this.sortedByClearing = byClearing;
        rebuild();
    }

    private void rebuild() {
        List<ClearingItem> base = results != null ? results : items;
        List<ClearingItem> shown = new ArrayList<>();
        Set<String> accounts = new HashSet<>();
        String text = StringUtils.isEmpty(filterText) ? null : filterText.toLowerCase(Locale.ROOT);
        for (ClearingItem item : base) {
            if (filter != null && !filter.matchesName(item.getAccountName())) {
                continue;
            }
            if (text != null && !item.getLabel().toLowerCase(Locale.ROOT).contains(text)) {
                continue;
            }
            // Collapsed, an account shows once: its preferred or first clearing.
            if (!expanded && results == null && item.getAccountName() != null
                    && !accounts.add(item.getAccountName())) {
                if (item.isPreferred()) {
                    shown.removeIf(other -> StringUtils.areEqual(other.getAccountName(), item.getAccountName())
                            && !other.isPreferred());
                    shown.add(item);
                }
                continue;
            }
            shown.add(item);
        }
        Comparator<ClearingItem> byAccount = Comparator.comparing(item -> StringUtils.nullToEmpty(item.getAccountName()));
        Comparator<ClearingItem> byClearing = Comparator.comparing(item -> item.getKey().getName());
        Collections.sort(shown, sortedByClearing ? byClearing.thenComparing(byAccount) : byAccount.thenComparing(byClearing));
        ClearingItem highlighted = getItemAt(highlightedRow);
        rows.clear();
        rows.addAll(shown);
        // A highlighted item still shown stays highlighted, so the arrow keys go on from it.
        highlightedRow = rows.indexOf(highlighted);
        hoverState.clear();
        fireTableStructureChanged();
    }

    public List<ClearingItem> getItems() {
        return Collections.unmodifiableList(rows);
    }

    public ClearingItem getItemAt(int row) {
        return row >= 0 && row < rows.size() ? rows.get(row) : null;
    }

    public ClearingItem getRenderItem(int row) {
        return getItemAt(row);
    }

    public Object getRowValue(int row) {
        return getItemAt(row);
    }

    /** The item after the highlighted one, which becomes highlighted; null at the end. */
    public ClearingItem getNextItem() {
        if (highlightedRow + 1 >= rows.size()) {
            return null;
        }
        highlight(highlightedRow + 1);
        return rows.get(highlightedRow);
    }

    /** The item before the highlighted one, which becomes highlighted; null at the start. */
    public ClearingItem getPreviousItem() {
        if (highlightedRow <= 0) {
            return null;
        }
        highlight(highlightedRow - 1);
        return rows.get(highlightedRow);
    }

    private void highlight(int row) {
        int old = highlightedRow;
        highlightedRow = row;
        if (old >= 0 && old < rows.size()) {
            fireTableRowsUpdated(old, old);
        }
        if (row >= 0) {
            fireTableRowsUpdated(row, row);
        }
    }

    /** Several accounts can be chosen when the profile's account is an allocation. */
    public boolean isMultiSelect() {
        return source.getAccount() != null && source.getAccount().isMultiAccount();
    }

    public boolean hasIndexColumn() {
        return isMultiSelect();
    }

    /** The check column cannot be changed while the combo is disabled. */
    public boolean isCheckColumnLocked() {
        return !combo.isEnabled();
    }

    /** The rows are clearing choices rather than accounts. */
    public boolean isClearingMode() {
        for (ClearingItem item : rows) {
            if (item.getKind() == ClearingItem.CLEARING_KIND) {
                return true;
            }
        }
        return false;
    }

    /** The rows hold more than one clearing, so sorting by clearing is offered. */
    public boolean isIbunsEnabled() {
        Set<Clearing> clearings = new HashSet<>();
        for (ClearingItem item : items) {
            clearings.add(item.getKey());
        }
        return clearings.size() > 1;
    }

    /** The row is not an account that trades: a clearing choice or an allocation entry. */
    public boolean isNotTradesRow(int row) {
        ClearingItem item = getItemAt(row);
        return item != null && item.getKind() != ClearingItem.ACCOUNT_KIND;
    }

    public boolean isHoverEnabled() {
        return hasIndexColumn();
    }

    public int getHighlightedRow() {
        return highlightedRow;
    }

    public boolean isHighlighted(int row) {
        return row == highlightedRow;
    }

    /** The action cells the mouse is over. */
    public Set<Integer> getHoverState() {
        return hoverState;
    }

    /** An action cell is the index cell of a row whose item can be chosen. */
    public boolean isActionCell(int row, boolean indexColumn) {
        ClearingItem item = getItemAt(row);
        return indexColumn && item != null && item.isSelectable();
    }

    /** Highlights the row under the mouse and tracks hovering over its action cell. */
    public void trackMouse(int row, int column, ClearingSelectionTable table, MouseEvent e) {
        if (row != highlightedRow) {
            highlight(row);
        }
        hoverState.clear();
        if (isHoverEnabled() && isActionCell(row, hasIndexColumn() && column == 0)) {
            hoverState.add(row);
        }
    }

    /** A click on a row: toggles or chooses its item, or asks for a search past the rows. */
    public ClearingSelectionTableModel$Action performAction(int row, int column, ClearingSelectionTable table, MouseEvent e) {
        ClearingItem item = getItemAt(row);
        if (item == null) {
            return ClearingSelectionTableModel$Action.SEARCH;
        }
        if (!item.isSelectable()) {
            return ClearingSelectionTableModel$Action.CANCEL;
        }
        toggleRow(row, isMultiSelect() && column == 0);
        return ClearingSelectionTableModel$Action.EDITED;
    }

    /** Takes over the row's value; a row without an item sends focus back to the search. */
    public ClearingSelectionTableModel$Action edit(int row, int column, ClearingSelectionTable table, Object hint) {
        ClearingItem item = getItemAt(row);
        if (item == null) {
            return ClearingSelectionTableModel$Action.RESET;
        }
        if (!item.isSelectable()) {
            return ClearingSelectionTableModel$Action.CANCEL;
        }
        highlight(row);
        return ClearingSelectionTableModel$Action.EDITED;
    }

    /** Checks or unchecks the row when several can be chosen, otherwise chooses it. */
    public void toggleRow(int row, boolean multiSelect) {
        ClearingItem item = getItemAt(row);
        if (item == null) {
            return;
        }
        if (multiSelect) {
            item.setChecked(!item.isChecked());
            fireTableRowsUpdated(row, row);
        } else {
            select(row, 0, null, null);
        }
    }

    /** Chooses the row's item: it goes to the combo's clearing handler and the popup closes. */
    public void select(int row, int column, ClearingSelectionTable table, Object hint) {
        ClearingItem item = getItemAt(row);
        if (item == null || !item.isSelectable()) {
            return;
        }
        ClearingDefaults.submitAllocation(combo.getClearingHandler(), item);
        if (rowListener != null) {
            rowListener.rowSelected(item);
        }
        combo.hidePopup();
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return (hasIndexColumn() ? 1 : 0) + (isClearingMode() ? 2 : 1);
    }

    @Override
    public Object getValueAt(int row, int column) {
        ClearingItem item = getItemAt(row);
        if (item == null) {
            return null;
        }
        int col = hasIndexColumn() ? column - 1 : column;
        if (col < 0) {
            return item.isChecked();
        }
        return col == 0 ? item.getLabel() : item.getKey().getName();
    }
}
