/*
 * Dialog for picking one product group and a list of name patterns, which it hands to a callback
 * as a ProductGroupSelection; cancel passes null to the callback instead. The constructor builds a
 * preferences entry for each group from ProductGroupFilter.getAll(). It preselects the given
 * column filter in the first group whose type name matches and whose column filters contain it.
 * The group table goes on the left and the pattern editor on the right. onOk checks that a group
 * is selected and that the joined patterns fit within MAX_LENGTH before calling back.
 */
package feature.configure.panels;

import feature.configure.panels.custom.UniverseSelector;
import feature.configure.panels.custom.ProductGroupSelectionPanel;
import feature.exchangegroup.PositionEntry;
import feature.productuniverse.ProductGroup;
import feature.productuniverse.permuniv.ProductGroupFilter;
import feature.productuniverse.permuniv.ProductGroupPreferences;

import jalrotor.models.Callback;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import jfix.ColumnFilter;

import belvalio.OrderDefault;

import veldaren.plaf.PlafConstants;

import jutils.ArString;
import jutils.BaseDialog;
import jutils.StringUtils;

import mivalia.ListOfStrings;

import scanner.filter.PatternListField;
import scanner.filter.PatternListField$MatchType;
import scanner.filter.ui.PatternListUI;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils;

/**
 * 产品群组选择对话框
 */
public class ProductGroupDialog extends BaseDialog {

    /**
     * Upper limit on the patterns' joined length, as counted by isWithinLimit.
     */
    private static final int MAX_LENGTH = 384;

    private ArString selectedItems;

    private PositionEntry selected;

    private PatternListUI nameFilter;

    private ProductGroupSelectionPanel productGroupTable;

    private static final Dimension PREFERRED_SIZE = new Dimension(250, 170);

    /**
     * Receives the chosen selection on OK, or null on cancel.
     */
    private Callback<ProductGroupSelection> callback;

    /**
     * Fills the dialog from an order default, using its filter text as the type name. The pattern
     * list can only be set after the delegated constructor has created nameFilter.
     */
    public ProductGroupDialog(OrderDefault value, Callback<ProductGroupSelection> action) {
        this(value.getColumnFilter(), value.getFilterText(), action);
        nameFilter.setPatterns(value.getPatternList());
    }

    public ProductGroupDialog(ColumnFilter filter, String typeName,
            Callback<ProductGroupSelection> action) {
        super(null);
        String marker = SettingsPanel.getMarker();
        this.nameFilter = new PatternListUI(PatternListField$MatchType.CONTAINS_OR_EXCLUDES,
                false, false);
        callback = action;
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));
        UniverseSelector universeSelector = new UniverseSelector();
        boolean find = false;
        Map<ProductGroup, ProductGroupPreferences> preferencedHashMap = new HashMap<>();
        Iterator<ProductGroup> productGroupIterator = ProductGroupFilter.getAll().iterator();
        // With the marker set, each group is visited once through continue. When the iterator runs
        // out, the table is built and the break ends the loop.
        while (true) {
            if (productGroupIterator.hasNext()) {
                ProductGroup entry = productGroupIterator.next();
                ListOfStrings selected = new ListOfStrings();
                boolean rightType = entry.getTypeName().equals(typeName);
                if (marker == null) {
                    break;
                }
                if (marker != null) {
                    // Only the first group that has the requested type name and lists the filter
                    // among its column filters gets the filter preselected; find blocks later
                    // matches. Example: if groups A and B both match, only A starts selected.
                    if (!find && (marker != null ? rightType && (marker != null
                            ? entry.getColumnFilters().contains(filter) : rightType) : find)) {
                        find = true;
                        selected.add(filter.toString());
                    }
                }
                // Each group gets an entry whose selection is empty unless it was the match; the
                // second list is always empty.
                preferencedHashMap.put(entry,
                        new ProductGroupPreferences(entry, selected, new ListOfStrings()));
                if (marker != null) {
                    continue;
                }
                StringUtils.reportState(StringUtils.captureState());
            }
            // The table offers only the single filter that was passed in as its column.
            productGroupTable = new ProductGroupSelectionPanel(universeSelector, new ColumnFilter[]{filter});
            productGroupTable.setPreferences(preferencedHashMap);
            productGroupTable.setPreferredSize(PREFERRED_SIZE);
            break;
        }
        JPanel rightPanel = new JPanel();
        rightPanel.setBorder(ComponentUtils.createTitledBorder(Tags.NAME_FILTER_TITLE.getText(), PlafConstants.BORDER_STYLE));
        rightPanel.add(nameFilter);
        setTitle(Tags.PRODUCT_GROUP_DIALOG_TITLE.getText());
        JScrollPane leftScroll = new JScrollPane(productGroupTable);
        leftScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        JScrollPane rightScroll = new JScrollPane(rightPanel);
        rightScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        mainPanel.add(leftScroll);
        mainPanel.add(rightScroll);
        setResizable(false);
        setContent((JComponent) mainPanel);
        this.pack();
        CollectionUtils.positionWindow(this);
    }

    @Override
    public boolean onOk() {
        // The patterns are read before validation so that isWithinLimit can measure them.
        selectedItems = nameFilter.getPatterns(true);
        String marker = SettingsPanel.getMarker();
        selected = productGroupTable.findSelectedGroup();
        // At first result means "no group selected". It is then reused for the length check, so
        // true later means "within limit".
        boolean result = CollectionUtils.isNullOrEmpty(selected);
        if (marker != null) {
            if (result) {
                StringUtils.showMessage(this, Tags.NO_PRODUCT_GROUP_SELECTED.getText());
                return false;
            }
            result = isWithinLimit();
        }
        if (marker != null) {
            if (!result) {
                StringUtils.showMessage(this, Tags.NAME_FILTER_TOO_LONG.getText());
                return false;
            }
            // The callback runs only after both checks pass, and only then does onOk return true.
            callback.execute(new ProductGroupSelection(selected.getName(), selectedItems));
            result = true;
        }
        return result;
    }

    /**
     * The patterns joined with one separator each must not be longer than MAX_LENGTH.
     */
    private boolean isWithinLimit() {
        String marker = SettingsPanel.getMarker();
        // A null or empty pattern list passes the check.
        boolean condition = CollectionUtils.isNullOrEmpty((Object) selectedItems);
        if (marker != null) {
            if (!condition) {
                condition = selectedItems.isEmpty();
                if (marker != null) {
                    if (condition) {
                        return true;
                    }
                    condition = false;
                }
                int count = condition ? 1 : 0;
                // Each pattern adds its length plus one separator, and count - 1 removes the
                // separator after the last one. Example: for "ab" and "cde", count = 3 + 4 = 7,
                // and the joined length 6 is within 384, so the check passes.
                for (String string : selectedItems) {
                    count += 1 + string.length();
                    if (marker == null) break;
                    if (marker == null) continue;
                }
                return marker == null ? (count - 1 & 1) != 0 : (count - 1 <= MAX_LENGTH);
            }
        }
        return condition;
    }

    @Override
    public void onCancel() {
        // Passing null lets the caller tell a cancel apart from a real selection.
        callback.execute(null);
        super.onCancel();
    }
}
