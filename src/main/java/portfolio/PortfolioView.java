package portfolio;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * The view a portfolio page shows its positions through: its definition says which positions it
 * shows (whole account, independent, grouped by model ...), as the portfolio settings set it.
 */
public class PortfolioView extends JPanel {
    private static final long serialVersionUID = 1L;

    /** What the view shows: the portfolio settings it follows. */
    public static final class Definition {
        private final PortfolioConfig config;

        Definition(PortfolioConfig config) {
            this.config = config;
        }

        public PortfolioConfig getConfig() {
            return config;
        }
    }

    private final transient Component owner;
    private final transient Object context;
    private final transient Definition definition;

    /** A view shown in the owner for the page context; it follows the session's portfolio settings. */
    public PortfolioView(Component owner, Object context) {
        super(new BorderLayout());
        this.owner = owner;
        this.context = context;
        this.definition = new Definition(IdGenerator.getConfig());
        // The view shows the positions page of its context, when the context has one.
        this.blotter = context instanceof jclient.MainPanel.Context ? ((jclient.MainPanel.Context) context).getController() : null;
        if (blotter != null && blotter.getComponent() != null) {
            add(blotter.getComponent(), BorderLayout.CENTER);
        }
    }

    private final transient jclient.BlotterComponent blotter;
    private volatile boolean selectable = true;
    private volatile boolean destroyed;

    /** The page of positions the view shows; null for a view without one. */
    public jclient.BlotterComponent getBlotter() {
        return blotter;
    }

    /** Loads the rows of the page again. */
    public void refresh() {
        if (blotter != null && !destroyed) {
            blotter.refresh(RefreshMode.DEFAULT, true);
        }
    }

    /** Shows the page's columns in the layout given; the layout is kept for pages opened later. */
    public void applyLayout(jcolumn.Layout layout) {
        if (layout == null) {
            return;
        }
        PortfolioContext2.saveLayout(layout);
        if (blotter != null) {
            blotter.setColumnLayout(layout);
        }
    }

    /** Shows the view only while its settings show positions at all, that is while it has a page. */
    public void updateVisibility() {
        setVisible(blotter != null && !destroyed);
        revalidate();
    }

    /** Whether the rows of the view can be selected. */
    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        if (blotter != null && blotter.getTable() != null) {
            blotter.getTable().setRowSelectionAllowed(selectable);
            if (!selectable) {
                blotter.getTable().clearSelection();
            }
        }
    }

    /** The components focus moves through: the page's table. */
    public java.util.List<Component> getFocusableComponents() {
        java.util.List<Component> components = new java.util.ArrayList<>();
        if (blotter != null && blotter.getTable() != null) {
            components.add(blotter.getTable());
        }
        return components;
    }

    /** Stops showing the page; the page itself belongs to its context and is not destroyed. */
    public void destroy() {
        destroyed = true;
        removeAll();
    }

    public Definition getDefinition() {
        return definition;
    }

    /** The portfolio settings the view follows. */
    public static PortfolioConfig getConfig(PortfolioView view) {
        return view.definition.getConfig();
    }

    public Component getOwner() {
        return owner;
    }

    public Object getContext() {
        return context;
    }
}
