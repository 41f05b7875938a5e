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
