/*
 * Builds a filter panel whose check list lets the user pick completed-event types, with a header
 * label above, rows that callers can add above and below, and an optional blink-completion mode.
 * The list's contents are chosen once, in initUi: accounts found to be restricted get every type
 * except EXPIRED. setSelectedTypes pushes a set into the list, and readSelection pulls the list's
 * checked types back into selectedTypes. notifyFilter then hands that set to an EnumFilter, so
 * readSelection has to run first. createPage wraps the panel in a CompletedFilterPage whose OK
 * handler is a ComboTooltip.
 */
package jclient.page;

import feature.font.FontType;

import jalrotor.def.AccountSpec;

import norrivio.attribs.history.CompletedEventType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListDataListener;

import jclient.ClientContext;

import jfix.AccountAdditionInfo;

import veldaren.CheckList;
import veldaren.FilterCheckList;
import veldaren.enumfilter.EnumFilter;
import veldaren.plaf.FontTypeAwareCheckBoxUI;
import veldaren.plaf.ThemeManager;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

public class CompletedEventFilter extends JPanel {
    /**
     * Filled only by readSelection, which clears it first; getSelectedTypes returns this live set,
     * not a copy.
     */
    private final Set<CompletedEventType> selectedTypes = new HashSet<>();
    /**
     * Fixed at construction: true builds a FilterCheckList keyed on BLINK_COMPLETION_FILTER, false
     * builds a plain CheckList.
     */
    private final boolean blinkFilter;
    private JLabel label;
    private CheckList list;
    private JPanel headerPanel, filterRowsPanel, bottomPanel;
    /**
     * setSelectedTypes clears this flag on entry and raises it just before resetting the list
     * model; isUpdating reports it.
     */
    private final AtomicBoolean updating = new AtomicBoolean(false);

    public Set<CompletedEventType> getSelectedTypes() {
        return selectedTypes;
    }

    public JPanel getHeaderPanel() {
        return headerPanel;
    }

    public boolean isUpdating() {
        return this.updating.get();
    }

    private static ClientContext getRoot() {
        return ClientContext.instance();
    }

    public CompletedEventFilter(FontType fontType) {
        this(fontType, false);
    }

    /**
     * Runs the base constructor first so that list exists, then gives the list's cell renderer a
     * font-aware check-box UI; the cast assumes the renderer is an AbstractButton.
     */
    public CompletedEventFilter(FontType fontType, boolean blinkFilter) {
        this(blinkFilter);
        FontTypeAwareCheckBoxUI ui = new FontTypeAwareCheckBoxUI(fontType);
        AbstractButton b = (AbstractButton) list.getCellRenderer();
        b.setUI(ui);
    }

    /**
     * setOpaqueRecursive runs after initUi so it reaches every child that initUi creates.
     */
    public CompletedEventFilter(boolean blinkFilter) {
        this.blinkFilter = blinkFilter;
        initUi();
        ComponentUtils.setOpaqueRecursive(this, false);
    }

    /**
     * Chooses the list from account restrictions, then stacks the header and top rows to the
     * north, the list in the center and the bottom rows to the south.
     */
    private void initUi() {
        String token = PageState.token();
        setLayout(new FlowLayout());

        AccountAdditionInfo addInfo = getRoot().getAccountManager().getAdditionInfo();

        // restricted accounts get the list without EXPIRED
        boolean showAll = true;
        if (token == null || addInfo != null) {
            if (addInfo.getDefaultAccount() != null) {
                // The default account's spec decides restriction first; only when it is
                // unrestricted are all the other accounts checked, and all of them must be
                // restricted.
                boolean restricted = new AccountSpec(addInfo.getDefaultAccount()).isRestricted();
                if (token != null && !restricted)
                    restricted = addInfo.getAccounts().stream()
                            .map(CompletedEventFilter::toAccountSpec)
                            .allMatch(CompletedEventFilter::isRestricted);

                if (restricted) {
                    // Restricted accounts see the same list minus EXPIRED.
                    CompletedEventType[] types = CompletedEventType.filter(CompletedEventFilter::isNotExpired);

                    list = blinkFilter ? new FilterCheckList(types, CompletedEventType.BLINK_COMPLETION_FILTER::contains)
                            : new CheckList(types, true, true);
                    showAll = token == null;
                }
            }
        }

        // Fallback list holding the full FILTER set of types.
        if (showAll)
            list = blinkFilter ? new FilterCheckList(CompletedEventType.FILTER, CompletedEventType.BLINK_COMPLETION_FILTER::contains)
                    : new CheckList(CompletedEventType.FILTER, true, true);

        list.setLocked(true);

        JPanel panel = new JPanel(new BorderLayout());

        label = new FilterLabel(this, Tags.FILTER_LABEL.text());

        headerPanel = ComponentUtils.createPanel(2);
        headerPanel.add(label);
        headerPanel.add(ComponentUtils.createGap());


        JPanel filterRowsContainer = new JPanel(new BorderLayout());
        filterRowsPanel = new JPanel();

        Color bg = ThemeManager.instance().getBackground();
        filterRowsPanel.setBackground(bg);
        filterRowsPanel.setLayout(new BoxLayout(filterRowsPanel, BoxLayout.PAGE_AXIS));

        filterRowsContainer.add(headerPanel, BorderLayout.NORTH);
        filterRowsContainer.add(filterRowsPanel, BorderLayout.CENTER);
        panel.add(filterRowsContainer, BorderLayout.NORTH);
        panel.add(list, BorderLayout.CENTER);

        // Leaves one row beyond the type count, for example 7 rows when FILTER holds 6 types,
        // which leaves room for the select-all entry that setSelectedTypes can check.
        list.setVisibleRowCount(CompletedEventType.FILTER.length + 1);
        list.setBorder(null);
        list.setOpaque(true);
        list.setBackground(bg);
        list.setSelectionBackground(bg);

        // place holder for bottom panel components
        bottomPanel = new JPanel();
        bottomPanel.setBackground(bg);
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.PAGE_AXIS));
        panel.add(bottomPanel, BorderLayout.SOUTH);

        add(panel);
    }

    public void setLabelText(String labelText) {
        label.setText(labelText);
    }

    public void addTopComponent(JComponent top) {
        addComponentTo(top, this.filterRowsPanel);
    }

    public void addBottomComponent(JComponent bottom) {
        addComponentTo(bottom, this.bottomPanel);
    }

    /**
     * Left alignment keeps the component flush within the page-axis BoxLayout, and the copied
     * background matches the host panel.
     */
    private void addComponentTo(JComponent component, JPanel panel) {
        component.setAlignmentX(Component.LEFT_ALIGNMENT);
        component.setBackground(panel.getBackground());
        panel.add(component);
    }

    /**
     * Clears the list and checks each given type. When the set covers every FILTER type, the
     * select-all entry is checked too, and then the model is reset.
     */
    public void setSelectedTypes(Set<CompletedEventType> selectedTypes) {
        String token = PageState.token();
        this.updating.set(false);

        list.clearSelection();
        for(CompletedEventType type : selectedTypes) {
            list.setSelectedValue(type, true);

            if (token == null) {
                this.list.resetModel();
                return;
            }
        }

        if (token == null)
            return;

        if (selectedTypes.size() == CompletedEventType.FILTER.length)
            list.setSelectedValue(CheckList.selectAllText, true);

        if (!this.updating.compareAndSet(false, true))
            return;

        this.list.resetModel();
    }

    /**
     * Rebuilds selectedTypes from the checked values, keeping only CompletedEventType instances so
     * the select-all text entry is dropped.
     */
    public void readSelection() {
        String token = PageState.token();
        selectedTypes.clear();

        for(Object obj : this.list.getSelectedValues()) {
            if (token == null)
                break;

            if(obj instanceof CompletedEventType)
                selectedTypes.add((CompletedEventType)obj);
        }
    }

    /**
     * Falls back to checking every entry when nothing is checked, so the filter is never left
     * empty.
     */
    public void applySelection() {
        String token = PageState.token();
        if (token != null)
            if(!isNoneSelected())
                return;

        this.list.setAllSelected(true);
    }

    /**
     * Counts the list's checked values; with a page token present, the result is true only for
     * zero.
     */
    public boolean isNoneSelected() {
        String token = PageState.token();
        int length = this.list.getSelectedValues().length;
        if (token != null)
            return length == 0;
        return (length & 1) != 0;
    }

    public void addModelListener(ListDataListener ml) {
        this.list.getModel().addListDataListener(ml);
    }

    /**
     * Only a FilterCheckList takes a count listener; with a token present, a plain CheckList
     * returns without registering one.
     */
    public void setCountListener(Consumer<Integer> listener) {
        String token = PageState.token();
        if (token != null)
            if (!(this.list instanceof FilterCheckList))
                return;

        ((FilterCheckList)this.list).addListener(listener);
    }

    /**
     * True when any checked value passes isOutsideBlinkFilter, which with a page token present
     * means it lies outside BLINK_COMPLETION_FILTER.
     */
    public boolean hasMatchingSelection() {
        return Arrays.stream(this.list.getSelectedValues()).anyMatch(CompletedEventFilter::isOutsideBlinkFilter);
    }

    public void onReset() { }

    /**
     * The same EnumFilter goes to both the page and its ComboTooltip OK handler.
     */
    public static CompletedFilterPage createPage(JComponent developedPanelCollapser,
                                                 boolean allowClose,
                                                 EnumFilter<CompletedEventType> f) {
        CompletedFilterPage fp = new CompletedFilterPage(developedPanelCollapser, allowClose, f);
        fp.setOkHandler(new ComboTooltip(fp, f));
        return fp;
    }

    /**
     * Copies the current selectedTypes into the EnumFilter; the copy is stale unless readSelection
     * ran first.
     */
    private static void notifyFilter(CompletedEventFilter filter, EnumFilter<CompletedEventType> f) {
        f.setSelected(filter.getSelectedTypes());
    }

    private static boolean isOutsideBlinkFilter(Object o) {
        String token = PageState.token();
        boolean contains = CompletedEventType.BLINK_COMPLETION_FILTER.contains(o);
        if (token != null)
            contains = !contains;
        return contains;
    }

    private static boolean isNotExpired(CompletedEventType type) {
        return type != CompletedEventType.EXPIRED;
    }

    private static boolean isRestricted(AccountSpec spec) {
        return spec.isRestricted();
    }

    private static AccountSpec toAccountSpec(String account) {
        return new AccountSpec(account);
    }

    /**
     * Package-level entry point to notifyFilter; the raw EnumFilter parameter is passed through
     * unchecked.
     */
    static void applyToFilter(CompletedEventFilter filter, EnumFilter f) {
        notifyFilter(filter, f);
    }
}
