package lannovio;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import jclient.ClientContext;

import jcolumn.Layout;

import ji18n.Language;

/**
 * The column layouts of a market depth book: the default layout and the one for deep books
 * (DEEP_X data), the settings keys they are stored under, which of the two is selected, and the
 * menu item that opens a layout's column settings.
 */
public class LayoutProvider {

    /** The two layouts a book can show. */
    public enum Option {
        DEFAULT,
        DEEP
    }

    private final Layout defaultLayout;
    private final String defaultLayoutKey;
    private final Layout deepLayout;
    private final String deepLayoutKey;
    private final List<Runnable> selectionListeners = new CopyOnWriteArrayList<>();
    private volatile Option selected = Option.DEFAULT;

    public LayoutProvider(Layout defaultLayout, String defaultLayoutKey, Layout deepLayout, String deepLayoutKey) {
        this.defaultLayout = defaultLayout;
        this.defaultLayoutKey = defaultLayoutKey;
        this.deepLayout = deepLayout;
        this.deepLayoutKey = deepLayoutKey;
    }

    public Layout getDefaultLayout() {
        return defaultLayout;
    }

    public Layout getDeepLayout() {
        return deepLayout;
    }

    /** Settings key of the default layout. */
    public String getDefaultLayoutKey() {
        return defaultLayoutKey;
    }

    /** Settings key of the deep-book layout. */
    public String getDeepLayoutKey() {
        return deepLayoutKey;
    }

    public Option getDefaultOption() {
        return Option.DEFAULT;
    }

    public Option getDeepOption() {
        return Option.DEEP;
    }

    public Option getSelected() {
        return selected;
    }

    /** Selects a layout; the selection listeners hear of a change. */
    public void setSelected(Option option) {
        Option next = option != null ? option : Option.DEFAULT;
        if (next == selected) {
            return;
        }
        selected = next;
        for (Runnable listener : selectionListeners) {
            listener.run();
        }
    }

    /** The layout of the selected option. */
    public Layout getSelectedLayout() {
        return selected == Option.DEEP ? deepLayout : defaultLayout;
    }

    public void addSelectionListener(Runnable listener) {
        selectionListeners.add(listener);
    }

    public void removeSelectionListener(Runnable listener) {
        selectionListeners.remove(listener);
    }

    /**
     * The menu item that opens the column settings of the layout stored under the key (the
     * selected layout's when the key is null), with the key's text as tooltip.
     */
    public JMenuItem createConfigurator(final String layoutKey) {
        JMenuItem item = new JMenuItem(Language.get("Configure_Columns"));
        if (layoutKey != null) {
            item.setToolTipText(Language.get(layoutKey));
        }
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String key = layoutKey != null ? layoutKey
                        : selected == Option.DEEP ? deepLayoutKey : defaultLayoutKey;
                Window parent = e.getSource() instanceof java.awt.Component
                        ? SwingUtilities.getWindowAncestor((java.awt.Component) e.getSource()) : null;
                ClientContext.getInstance().getConfigurator().show(key, parent);
            }
        });
        return item;
    }
}
