package portfolio.view;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import jalrotor.ModelSetupState;

import portfolio.PortfolioContext2;
import portfolio.PortfolioMainPanel;
import portfolio.PortfolioPageType;

/**
 * The page selector above a portfolio main panel: a choice of the pages the view model offers.
 * Picking one shows that page in the panel; the panel in turn tells the selector which page it
 * built, so the choice always names the page shown.
 */
public class PortfolioViewTable extends JPanel {
    private static final long serialVersionUID = 1L;

    private final PortfolioViewModel model;
    private final DefaultComboBoxModel<PortfolioPageType> choices = new DefaultComboBoxModel<>();
    private final JComboBox<PortfolioPageType> selector = new JComboBox<>(choices);
    /** Set while the selector is filled or set from the panel, so no page switch is asked for. */
    private boolean updating;
    private volatile boolean destroyed;

    public PortfolioViewTable(PortfolioViewModel model) {
        super(new FlowLayout(FlowLayout.LEFT, 5, 2));
        this.model = model;
        add(selector);
        selector.addActionListener(e -> onSelected());
    }

    public PortfolioViewModel getModel() {
        return model;
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
    }

    /** Fills the selector with the pages offered. */
    public void init() {
        refreshModels();
    }

    /** Offers the pages again, as models or partitions came or went; the page shown stays chosen. */
    public void refreshModels() {
        updating = true;
        try {
            choices.removeAllElements();
            for (PortfolioPageType type : model.getPageTypes()) {
                choices.addElement(type);
            }
            PortfolioPageType current = model.getPageType();
            if (current != null) {
                if (choices.getIndexOf(current) < 0) {
                    choices.addElement(current);
                }
                choices.setSelectedItem(current);
            }
        } finally {
            updating = false;
        }
    }

    /** The panel built the page: the selector names it and model setup follows it. */
    public void createPage(PortfolioPageType type) {
        applyPageLayout(type);
        ModelSetupState.getInstance().setActive(type == PortfolioPageType.ModelSetupPage);
    }

    /** Names the page in the selector without building anything. */
    public void applyPageLayout(PortfolioPageType type) {
        model.setPageType(type);
        updating = true;
        try {
            if (type != null && choices.getIndexOf(type) < 0) {
                choices.addElement(type);
            }
            choices.setSelectedItem(type);
        } finally {
            updating = false;
        }
    }

    /** The view type changed: the page offered first is shown in place of the current one. */
    public void onViewTypeChanged() {
        refreshModels();
        PortfolioMainPanel panel = getPanel();
        if (panel != null && choices.getSize() > 0) {
            panel.showPage(choices.getElementAt(0));
        }
    }

    private void onSelected() {
        if (updating || destroyed) {
            return;
        }
        PortfolioPageType type = (PortfolioPageType) selector.getSelectedItem();
        PortfolioMainPanel panel = getPanel();
        if (type != null && panel != null) {
            panel.showPageNow(type);
        }
    }

    private PortfolioMainPanel getPanel() {
        PortfolioContext2 controller = model.getContext() == null ? null : model.getContext().getController();
        return controller != null && controller.getMainPanel() instanceof PortfolioMainPanel
                ? (PortfolioMainPanel) controller.getMainPanel() : null;
    }

    public void destroy() {
        destroyed = true;
        removeAll();
    }
}
