package feature.desktop;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JPanel;

import feature.tabs.TabHost;

/**
 * The card of one desktop tab in a tabbed desktop panel: it holds the tab's component, and its
 * view gives the container whose frames the panel listens to.
 */
public class ColumnSelection extends JPanel {

    private final TabHost tab;
    private final View view;

    public ColumnSelection(TabHost tab) {
        super(new BorderLayout());
        this.tab = tab;
        JComponent component = tab.asComponent();
        this.view = new View(component);
        add(component, BorderLayout.CENTER);
    }

    public TabHost getTab() {
        return tab;
    }

    /** Whether the panel is within this tab's card. */
    public boolean hasPanel(javax.swing.JPanel panel) {
        return panel != null && javax.swing.SwingUtilities.isDescendingFrom(panel, this);
    }

    /** The name the card is registered under in the panel's card layout; unique per tab. */
    public String getCardName() {
        return "desktop-tab-" + Integer.toHexString(System.identityHashCode(tab));
    }

    public View getView() {
        return view;
    }

    /** The tab's component as the container that holds its frames. */
    public static final class View {
        private final JComponent component;

        View(JComponent component) {
            this.component = component;
        }

        public Container getContainer() {
            return component;
        }
    }
}
