/*
 * A search-view filter container that builds each filter row as a TripleComboModel and keeps the
 * rows' type combos in step. Rows register a combo through registerTypeCombo under a key, and the
 * entry is stored in filterPanels. Combos are counted by type key so that, where a type is shared,
 * only primary ones stay visible. A later pass on the event thread copies a selection to other
 * combos of the same type. The panel also shows an extended label row while an
 * ExtendedFilterComponent is present, and destroys matching entries when filters are removed or
 * reset.
 */
package scanner.filter;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.ScannerContext;
import scanner.filter.ui.ExtendedFilterComponent;
import scanner.filter.ui.FilterEditor;
import scanner.filter.ui.IFilterUI;
import scanner.filter.ui.TripleComboModel;

import trader.common.tag.Tags;

public class SearchFilterPanel extends FilterContainer {
    @Override
    public boolean isSearchView() {
        return true;
    }

    /**
     * Entries are keyed by the key passed to registerTypeCombo. removeFilter removes by filter id,
     * so only entries whose key equals a filter's id are cleared there.
     */
    private final Map<String, TypeComboEntry> filterPanels;
    /**
     * Holds the label row added by updateExtended; null while no label is shown.
     */
    private JPanel extraPanel;

    @Override
    public boolean isExtended() {
        return this.extended;
    }

    /**
     * True while the extended label row is on the panel, which stops it from being added twice.
     */
    private boolean extended;

    @Override
    protected void buildFilters(FilterList filterList, AdvancedFilter advancedFilter, boolean configurable, boolean force, boolean addButton) {
    }

    @Override
    protected void rebuild(boolean force) {
    }

    public SearchFilterPanel(ScannerContext panel) {
        super(IFilterUI.FilterView.SEARCH, panel);
        this.filterPanels = new HashMap<>();

        // Only the modern theme sets this background; other themes keep the default.
        if (getScannerContext().isModernTheme()) {
            setBackground(UIManager.getColor("Moderntile.background3"));
        }
    }

    @Override
    protected FilterRow createRow(FilterEditor filter, AdvancedFilter advancedFilter, FilterContext filterContext) {
        // The editor configures the row before it is returned, so callers receive a row that is
        // already set up.
        TripleComboModel filterRow = new TripleComboModel(this, filter);
        filter.setup(filterRow, advancedFilter, filterContext);
        return filterRow;
    }

    @Override
    void removeFilter(AbstractFilter filter) {
        // The superclass removal always runs. A filter with no registered combo stops after it.
        super.removeFilter(filter);
        TypeComboEntry comboAction = this.filterPanels.remove(filter.getId());
        if (comboAction == null) {
            return;
        }
        comboAction.destroy();
    }

    @Override
    protected void resetFilters() {
        // Every entry is destroyed before the map is emptied.
        super.resetFilters();
        for (String title : this.filterPanels.keySet()) {
            TypeComboEntry value = this.filterPanels.get(title);
            value.destroy();
        }
        this.filterPanels.clear();
    }

    @Override
    public boolean updateExtended(Component component) {
        boolean flag = false;

        // Only the first extended component adds the label row. While extended is true, later
        // calls add nothing and return false.
        if ((component instanceof ExtendedFilterComponent) && !this.extended) {
            JPanel extendedLabelPanel = new JPanel();
            extendedLabelPanel.setOpaque(false);
            extendedLabelPanel.setLayout(new BoxLayout(extendedLabelPanel, BoxLayout.X_AXIS));
            extendedLabelPanel.add(Tags.EXTENDED_LEFT.createLabel());
            extendedLabelPanel.add(Box.createHorizontalStrut(3));
            extendedLabelPanel.add(Tags.EXTENDED_RIGHT.createLabel());
            extendedLabelPanel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
            if (getScannerContext().isModernTheme()) {
                extendedLabelPanel.setBackground(UIManager.getColor("Moderntile.background3"));
            }

            // The label spans two columns from column 1 on the next free row, with horizontal
            // weight 1.0, anchored west (17) and not filled.
            add(extendedLabelPanel, new GridBagConstraints(1, nextRow(), 2, 1, 1.0D, 0.0D, 17, 0, rowInsets, 0, 0));
            this.extraPanel = extendedLabelPanel;
            this.extended = true;
            flag = true;
            relayout();
        }
        return flag;
    }

    @Override
    public void refreshExtended() {
        // There is nothing to check unless the label row is showing.
        if (!this.extended || this.extraPanel == null) {
            return;
        }

        // Scans the panel's direct children. The label is removed only when no
        // ExtendedFilterComponent remains, which lets updateExtended add it again later.
        boolean extended = false;
        for (int i = 0; i < getComponentCount(); i++) {
            Component component = getComponent(i);
            if (component instanceof ExtendedFilterComponent) {
                extended = true;
                break;
            }
        }

        if (!extended) {
            remove(this.extraPanel);
            this.extended = false;
            this.extraPanel = null;
        }
    }

    @Override
    public void registerTypeCombo(final String tagRange, final RendererTooltipGenerator tooltipGenerator, final DividendsSplitsKey dividendsSplitsKey) {
        // Combos without a type key, and a null combo, are not tracked at all.
        if (!StringUtils.isNotEmpty(tooltipGenerator.getTypeKey()) || dividendsSplitsKey == null) {
            return;
        }
        // Registering the same key again destroys and replaces the old entry, so a key never maps
        // to two entries.
        if (this.filterPanels.containsKey(tagRange)) {
            TypeComboEntry action=this.filterPanels.remove(tagRange);
            action.destroy();
        }
        // The same TypeComboSync instance is attached to the combo and stored in the entry.
        TypeComboSync changeListener=new TypeComboSync(this, tagRange, tooltipGenerator, dividendsSplitsKey);
        dividendsSplitsKey.addActionListener(changeListener);
        this.filterPanels.put(tagRange, new TypeComboEntry(tagRange, dividendsSplitsKey, tooltipGenerator, changeListener, null));

        // count how many combos share each type
        HashMap<String, Integer> hashMap = new HashMap<>();
        Iterator<TypeComboEntry> iterator2 = this.filterPanels.values().iterator();
        // Example: entries of types A, A and B give counts A=2 and B=1, so only the two A entries
        // can be hidden below.
        while (iterator2.hasNext()) {
            TypeComboEntry action = iterator2.next();
            Integer integer2=hashMap.get(action.getType());
            integer2 = integer2 == null ? 0 : integer2;
            hashMap.put(action.getType(), Integer.valueOf(integer2.intValue() + 1));
        }

        // of a shared type only the primary combos stay visible
        iterator2 = this.filterPanels.values().iterator();
        while (iterator2.hasNext()) {
            TypeComboEntry action = iterator2.next();
            // Every entry's type was counted above, so this lookup always finds a count.
            if (hashMap.get(action.getType()).intValue() > 1 && !action.isPrimary()) {
                action.getCombo().setVisible(false);
            }
        }
        // Deferred to the event queue so that alignment runs after the current event handling
        // finishes.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                SearchFilterPanel.this.refreshVisibility(tooltipGenerator, tagRange, dividendsSplitsKey);
            }
        });
    }

    /**
     * If the newly registered generator applies to the current selection and scan type, its
     * combo's selection is copied to other combos of the same type. Otherwise a non-primary
     * generator hands that job to the first primary entry found in the map's iteration order.
     */
    private void refreshVisibility(RendererTooltipGenerator tooltipGenerator, String tagRange, DividendsSplitsKey dividendsSplitsKey) {
        if (tooltipGenerator.appliesTo(getFilterModel().getSelection(), getScannerContext().getScanType())) {
            alignSelections(tagRange, tooltipGenerator.getTypeKey(), dividendsSplitsKey);
            return;
        }

        // A primary generator that does not apply changes nothing.
        if (tooltipGenerator.isPrimary()) {
            return;
        }

        Iterator<TypeComboEntry> iter = this.filterPanels.values().iterator();
        while (iter.hasNext()) {
            TypeComboEntry filter = iter.next();
            if (filter.isPrimary()) {
                alignSelections(filter.getKey(), filter.getType(), filter.getCombo());
                break;
            }
        }
    }

    /**
     * Copies box's selected item to every entry of type rangeTag except the one keyed
     * comparisonTag. Combos already holding that item are left untouched.
     */
    private void alignSelections(String comparisonTag, String rangeTag, DividendsSplitsKey box) {
        Object selectedItem = box.getSelectedItem();
        Iterator<TypeComboEntry> iter = this.filterPanels.values().iterator();
        while (iter.hasNext()) {
            TypeComboEntry valuesByKeyField = iter.next();
            // Example: with keys k1, k2 and k3 of type T, comparisonTag k1 and rangeTag T, the
            // flag is false for k1 and true for k2 and k3.
            boolean flag = StringUtils.isEqual(valuesByKeyField.getKey(), comparisonTag) ? false : StringUtils.isEqual(rangeTag, valuesByKeyField.getType());
            if (flag && !(StringUtils.isEqual(selectedItem, valuesByKeyField.getCombo().getSelectedItem()))) {
                valuesByKeyField.getCombo().setSelectedItem(selectedItem);
            }
        }
    }

    /**
     * Static entry point that gives same-package callers access to the private alignSelections.
     */
    static void alignSelectionsOf(SearchFilterPanel panel, String comparisonTag, String rangeTag, DividendsSplitsKey box) {
        panel.alignSelections(comparisonTag, rangeTag, box);
    }
}
