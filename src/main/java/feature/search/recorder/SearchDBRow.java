package feature.search.recorder;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.MenuElement;

import feature.search.ExcludeItem;

import pelbetec.RowSorter;

import trader.common.action.FinancialValueComponent;

/**
 * One entry of the search database: the text searched for and the component it is looked for in
 * (the scope, or null for anywhere). The static recorders look for the entry in a component of
 * one kind and report every hit to the observer; each returns whether it found one.
 */
public class SearchDBRow {
    private final String text;
    private final Object scope;

    public SearchDBRow(String text, Object scope) {
        this.text = text == null ? "" : text;
        this.scope = scope;
    }

    /** The text searched for. */
    public String getText() {
        return text;
    }

    /** The component a hit must lie in; null for anywhere. */
    public Object getScope() {
        return scope;
    }

    /** Whether the shown text names this entry: equal once normalised, and not empty. */
    boolean matches(String shown) {
        String tag = RecorderUtil.normalizeTag(text);
        return !tag.isEmpty() && tag.equals(RecorderUtil.normalizeTag(shown));
    }

    /** Records the hit with the observer, if it lies in the scope. */
    private static boolean report(SearchDBRow row, Component hit, String name, RecorderSearch.Observer observer) {
        if (row.scope instanceof Component && hit != null
                && hit != row.scope && !javax.swing.SwingUtilities.isDescendingFrom(hit, (Component) row.scope)) {
            return false;
        }
        observer.onRecorded(row, new ExcludeItem(name, null, hit, null));
        return true;
    }

    /**
     * Looks for the entry among the items of a menu, and with recurse also in their sub menus.
     */
    public static boolean recordMenu(SearchDBRow row, MenuElement menu, RecorderSearch.Observer observer,
            boolean recurse) {
        boolean recorded = false;
        for (MenuElement element : menu.getSubElements()) {
            Component c = element.getComponent();
            if (c instanceof AbstractButton && row.matches(((AbstractButton) c).getText())) {
                recorded |= report(row, c, ((AbstractButton) c).getText(), observer);
            }
            if (recurse) {
                recorded |= recordMenu(row, element, observer, true);
            }
        }
        return recorded;
    }

    /** Looks for the entry in the component and its children, by name, tag or text. */
    public static boolean recordComponent(SearchDBRow row, JComponent component, RecorderSearch.Observer observer) {
        Component hit = RecorderUtil.findComponent(component, row.text, row.scope);
        return hit != null && report(row, hit, row.text, observer);
    }

    /**
     * Looks for the entry in a sorted list of hotkey entries: a hit when the sorter keeps the text.
     * With recurse, a sorter that is a component is searched below as well.
     */
    public static boolean recordHotkey(SearchDBRow row, RowSorter sorter, RecorderSearch.Observer observer,
            boolean recurse) {
        Object source = sorter;
        Component c = source instanceof Component ? (Component) source : null;
        if (!row.text.isEmpty() && sorter.accepts(row.text)) {
            return report(row, c, row.text, observer);
        }
        return recurse && c instanceof JComponent && recordComponent(row, (JComponent) c, observer);
    }

    /**
     * Looks for the entry in a component showing a financial value: by its own name, and with
     * recurse also in its children.
     */
    public static boolean recordAction(SearchDBRow row, FinancialValueComponent value, RecorderSearch.Observer observer,
            boolean recurse) {
        if (!(value instanceof Component)) {
            return false;
        }
        Component c = (Component) value;
        if (row.matches(c.getName())) {
            return report(row, c, row.text, observer);
        }
        return recurse && c instanceof JComponent && recordComponent(row, (JComponent) c, observer);
    }

    /**
     * Looks for the entry among the direct children of a container such as a tool bar or popup
     * menu; every matching child is recorded.
     */
    public static boolean recordContainer(SearchDBRow row, JComponent container, RecorderSearch.Observer observer) {
        boolean recorded = false;
        for (Component child : container.getComponents()) {
            String shown = child instanceof AbstractButton ? ((AbstractButton) child).getText() : null;
            if (row.matches(shown) || row.matches(child.getName())) {
                recorded |= report(row, child, shown != null ? shown : child.getName(), observer);
            }
        }
        return recorded;
    }
}
