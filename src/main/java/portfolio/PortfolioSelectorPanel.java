/*
 * Popup content for choosing which items a PortfolioView uses: a title, a quick-filter row, a
 * check list of the view's applicable items, a category row and a close button, hosted in a
 * ComboPopup at the view's anchor. refreshItems rebuilds the list from the view's items and their
 * stored selection. onSelectionChanged writes changed check states back to the items, hands them
 * and the chosen category to the view, and fires a "SelectionChanged" property change. Closing
 * confirms through an attached ConfirmListener, or else applies the selection directly. The
 * category combo reloads once the category feature reports it is available.
 */
package portfolio;

import feature.font.FontType;
import feature.selector.menu.ConfirmListener;

import jalrotor.portfolio.SecTypeCategory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jclient.ClientContext;

import veldaren.CheckList;
import veldaren.ComboPopup;
import veldaren.PopupContent;
import veldaren.plaf.ThemeManager;
import portfolio.view.PortfolioView;
import trader.common.ComponentUtils;
import trader.common.qfilter.FilterCriteria;
import trader.common.qfilter.QuickFilterPanel;
import trader.common.tag.Tags;

public class PortfolioSelectorPanel extends JPanel implements PopupContent {
    /**
     * Property name fired by onSelectionChanged, with null old and new values.
     */
    public static final String SELECTION_CHANGED = "SelectionChanged";
    private final PortfolioView view;
    /**
     * The set returned by the view's getItems, read again on each list rebuild.
     */
    private final Set<SelectableItem> items;
    private final JPanel buttonRow;
    private final JPanel filterRow;
    private final CategoryComboBox categoryCombo;
    private final CheckList selectionList;
    private final JTextField filterField;
    private final QuickFilterPanel filter;
    /**
     * Set by attachSelector and cleared by detachSelector; while set, closing confirms through it
     * instead of applying the selection here.
     */
    private ConfirmListener selector;
    private ComboPopup dropdown;
    private final FilterCriteria filterListener;
    private final ActionListener actionHandler;
    private static final int FILTER_COLUMNS = 9;
    /**
     * Bottom spacing under the header, filter row and category row, taken from ComponentUtils.GAP
     * in the static initializer.
     */
    private static final int PADDING;

    public PortfolioSelectorPanel(PortfolioView view_) {
        this.filterRow = ComponentUtils.newBoxPanel(2);
        this.buttonRow = ComponentUtils.newBoxPanel(2);
        this.categoryCombo = new CategoryComboBox();
        this.selectionList = new CheckList(false);
        this.filterField = new JTextField(9);
        this.filter = new FilterQueryHandler(this, this.filterField, Tags.FILTER_HINT.getText());
        this.filterListener = new FilterListener(this);
        this.actionHandler = new SearchActionListener(this);
        this.view = view_;
        this.items = view_.getItems();
        this.selectionList.setOpaque(true);
        Color backColor = ThemeManager.getInstance().getBackground();
        this.selectionList.setBackground(backColor);
        this.selectionList.setSelectionBackground(backColor);
        // The list is filled before buildLayout, which adds it to the layout and applies the font
        // to it along with the filter and filter row created above.
        this.rebuildList();
        this.buildLayout();
        this.dropdown = new ComboPopup(this, view_.getAnchor(), true, this);
        this.dropdown.setBackground(backColor);
        // The loaded callback runs asynchronously, so onLoaded moves the combo reload onto the
        // Swing event thread.
        ClientContext.instance().getFeatureManager().getCategoryFeature().loaded().thenAcceptAsync(this::onLoaded);
    }

    public void resetFilter() {
        this.filter.clear();
    }

    public void applyFont(Font font) {
        // Sets this panel's font first, then pushes it to all children, the filter and the filter
        // row.
        super.setFont(font);
        String[] args = IdGenerator.getArgs();
        ComponentUtils.applyFont(font, this);
        JPanel p = this.filter;
        if(args != null || p != null) {
            this.filter.updateFont(font);
        }

        p = this.filterRow;
        if(args != null || p != null) {
            this.filterRow.setFont(font);
        }

    }

    private void buildLayout() {
        this.setupFilter();
        this.setupButtonRow();
        // Top to bottom: header, filter row, check list, category row and a gap; the close button
        // sits in the South row.
        JPanel main = ComponentUtils.newBoxPanel(3);
        main.add(this.createHeader());
        main.add(this.filterRow);
        main.add(this.selectionList);
        main.add(this.buttonRow);
        main.add(ComponentUtils.createGap());
        this.setLayout(new BorderLayout());
        this.add(main, "Center");
        JPanel buttonList = ComponentUtils.rowOf(new Component[]{this.createCloseButton()});
        this.add(buttonList, "South");
        // All children become transparent, then the filter and this panel are made opaque again,
        // so only they paint the theme background.
        ComponentUtils.setOpaqueTree(this, false);
        this.filter.setOpaque(true);
        this.setOpaque(true);
        Color backColor = ThemeManager.getInstance().getBackground();
        this.setBackground(backColor);
        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.selectionList.setBorder(null);
        this.applyFont(FontType.GLOBAL.font());
    }

    private JComponent createHeader() {
        JLabel label = new JLabel(this.view.getTitle());
        label.setFont(ComponentUtils.headerFont(label.getFont()));
        JPanel p = ComponentUtils.rowOf(new Component[]{label});
        p.setBorder(BorderFactory.createEmptyBorder(0, 0, PADDING, 0));
        return p;
    }

    private JComponent createCloseButton() {
        JButton button = Tags.CLOSE.createButton();
        button.addActionListener(this.actionHandler);
        return button;
    }

    private void setupFilter() {
        // Pressing Enter in the filter field runs the same handler as the close button.
        this.filterField.addActionListener(this.actionHandler);
        this.filter.setBackground(ThemeManager.getInstance().getFieldBackground());
        ComponentUtils.decorate(this.filter);
        this.filterRow.add(this.filter);
        this.filterRow.add(Box.createHorizontalGlue());
        this.filterRow.setBorder(BorderFactory.createEmptyBorder(0, 0, PADDING, 0));
        this.filter.setClearListener(this.filterListener);
        this.filter.addFilterListener(new FilterChangeListener(this));
        // The view receives the filter's action.
        this.view.setFilterAction(this.filter.getAction());
    }

    private void setupButtonRow() {
        this.buttonRow.add(Tags.CATEGORY.createLabel());
        JComponent cbox = ComponentUtils.createGap();
        this.buttonRow.add(cbox);
        this.buttonRow.add(this.categoryCombo);
        this.buttonRow.add(Box.createHorizontalGlue());
        this.buttonRow.setBorder(BorderFactory.createEmptyBorder(8, 0, PADDING, 0));
    }

    public void disposeMenu() {
        String[] args = IdGenerator.getArgs();
        // With getArgs null, the popup is destroyed once and the field nulled, so later calls do
        // nothing.
        if(args != null || this.dropdown != null) {
            this.dropdown.destroy();
            this.dropdown = null;
        }

    }

    private void onClose() {
        String[] args = IdGenerator.getArgs();
        // An attached selector confirms through onOK; without one, the selection is applied here.
        if(args == null && this.selector != null) {
            this.selector.onOK();
            return;
        }

        this.onSelectionChanged();
    }

    @Override
    public void attachSelector(ConfirmListener listener) {
        this.selector = listener;
    }

    @Override
    public void detachSelector(ConfirmListener listener) {
        this.selector = null;
    }

    @Override
    public void refreshItems() {
        this.rebuildList();
        this.updateCategory();
        this.filterRow.setVisible(this.view.isFilterVisible());
    }

    @Override
    public void onSelectionChanged() {
        this.collectSelection();
        this.applyCategory();
        this.firePropertyChange("SelectionChanged", (Object)null, (Object)null);
    }

    private void rebuildList() {
        String[] args = IdGenerator.getArgs();
        // The TreeSet sorts items by SelectableItem.ORDER and keeps one of any that compare equal.
        // Only items whose appliesTo(view) is true are added.
        Set findings = new TreeSet<>(SelectableItem.ORDER);
        Iterator iterator = this.items.iterator();
        boolean applies = false;
        boolean pending = false;

        while(iterator.hasNext()) {
            SelectableItem x = (SelectableItem)iterator.next();
            applies = x.appliesTo(this.view);
            if(args != null) {
                pending = true;
                break;
            }

            if(applies) {
                findings.add(x);
            }
        }

        if(!pending) {
            this.selectionList.setListData(findings.toArray());
            // The visible row count equals the number of listed items, so the whole list shows
            // without scrolling.
            this.selectionList.setVisibleRowCount(findings.size());
            iterator = findings.iterator();
            applies = iterator.hasNext();
        }

        // restore the selection state of the listed items
        while(applies) {
            SelectableItem x = (SelectableItem)iterator.next();
            if(x.isSelected()) {
                this.selectionList.setSelectedValue(x, true);
            }

            if(args != null) {
                return;
            }

            applies = iterator.hasNext();
        }
    }

    private void updateCategory() {
        String[] args = IdGenerator.getArgs();
        // The category row is hidden when the view has no category; otherwise the combo is set to
        // the view's current category.
        this.buttonRow.setVisible(this.view.hasCategory());
        if(args != null || this.view.hasCategory()) {
            this.categoryCombo.setSelectedItem(this.view.getCategory());
        }

    }

    private void applyCategory() {
        String[] args = IdGenerator.getArgs();
        Object secTypeCategory = this.view;
        if(args == null) {
            // With getArgs null, nothing changes when the view has no category; otherwise the
            // combo's selected item becomes the view's category.
            if(!((PortfolioView)secTypeCategory).hasCategory()) {
                return;
            }

            secTypeCategory = this.categoryCombo.getSelectedItem();
        }

        this.view.setCategory((SecTypeCategory)secTypeCategory);
    }

    private void collectSelection() {
        String[] args = IdGenerator.getArgs();
        // Only items whose checked state differs from their stored state are updated and
        // collected. For example, if stored A=on and B=off and the user unchecks A and checks B,
        // both are passed, while unchanged items are not. Entries that are not SelectableItem are
        // skipped.
        HashSet selections = new HashSet();
        int i = 0;

        while(i < this.selectionList.getModel().getSize()) {
            Object o = this.selectionList.getModel().getElementAt(i);
            if(args != null) {
                return;
            }

            if(o instanceof SelectableItem) {
                SelectableItem item = (SelectableItem)o;
                boolean sel = this.selectionList.isSelectedIndex(i);
                if(item.isSelected() != sel) {
                    item.setSelected(sel);
                    selections.add(item);
                }

                ++i;
            } else {
                ++i;
            }
        }

        // The view receives only the changed items, possibly an empty set.
        this.view.applySelection(selections);
    }

    private void onLoaded(Boolean available) {
        // Nothing happens when the feature reports false.
        if(available.booleanValue()) {
            SwingUtilities.invokeLater(this::refreshCategory);
        }

    }

    private void refreshCategory() {
        this.categoryCombo.reload();
    }

    static JTextField getFilterField(PortfolioSelectorPanel panel) {
        return panel.filterField;
    }

    static PortfolioView getView(PortfolioSelectorPanel panel) {
        return panel.view;
    }

    static void closeDialog(PortfolioSelectorPanel panel) {
        panel.onClose();
    }

    static QuickFilterPanel getFilter(PortfolioSelectorPanel panel) {
        return panel.filter;
    }

    static {
        PADDING = ComponentUtils.GAP.height;
    }
}
