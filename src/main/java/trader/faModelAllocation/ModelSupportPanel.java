/*
 * Places a non-editable model support table in a scroll pane, to the left of an investment
 * configuration panel. The configuration panel is registered with the tab controller's
 * configurations, along with callbacks for child changes and for the "more" button. The "more"
 * button opens the controller's investment menu for the table. A change event from an expanded
 * divider revalidates the DividerComponent that encloses this panel. The panel's preferred height
 * follows the configuration panel, and destroyTable and setTablePink forward to the table.
 */
package trader.faModelAllocation;

import feature.ui.DividerComponent;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;

import jclient.ClientContext;

import org.jfree.ui.tabbedui.VerticalLayout;

import portfolio.ModelSupportTable;
import portfolio.PortfolioPageModelsSupport;

/**
 * Panel containing other panels for support functions.
 */
public class ModelSupportPanel extends JPanel {

    private final AllocationTab                context;
    private final ModelSupportTable table;
    private final JPanel                             configPanel;

    protected static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    public ModelSupportPanel(AllocationTab context) {
        this.context = context;
        this.table = new ModelSupportTable(this.context.getModel());
        // Turns off editing in the table's column layout.
        this.table.columnLayout().setEditable(false);
        this.configPanel = new InvestmentConfigPanel(null);
        this.configPanel.setLayout(new VerticalLayout());
        this.configPanel.setBorder(new EmptyBorder(25, 15, 0, 15));
        // The controller calls onChildChanged on changes and onMoreButton when the "more" button
        // is pressed.
        this.context.getController().getConfigurations().addConfiguration(configPanel, this::onChildChanged, this::onMoreButton);
        // The glue is added after registration, so it sits below whatever the registration placed
        // in the panel.
        this.configPanel.add(Box.createVerticalGlue());

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(new JScrollPane(table));
        add(Box.createHorizontalStrut(5));
        add(configPanel);
    }

    public void onMoreButton(ActionEvent actionEvent) {
        showInvestmentActions(PortfolioPageModelsSupport.InvestmentActionSource.MORE_BUTTON);
    }

    public void showInvestmentActions(PortfolioPageModelsSupport.InvestmentActionSource source) {
        this.context.getController().showInvestmentMenu(table, source, configPanel);
    }

    /**
     * When getDataItems is null, only an expanded DividerComponent source triggers a relayout, and
     * the enclosing divider must exist. On the other path, any source starts the relayout.
     */
    private void onChildChanged(ChangeEvent event) {
        Object source = event.getSource();
        boolean notImport = (FaModelActionBase.getDataItems() != null);
        boolean upgrade = (source instanceof DividerComponent);
        if(!notImport) {
            if (!upgrade) {
                return;
            }
            DividerComponent box = (DividerComponent) source;
            upgrade = box.isExpanded();
        }
        if (upgrade) {
            Container pane = SwingUtilities.getAncestorOfClass(DividerComponent.class, this);
            if(!notImport) {
                if (pane == null) {
                    return;
                }
                // Clearing a fixed preferred size lets the divider compute its size from its
                // contents again.
                pane.setPreferredSize(null);
            }
            pane.revalidate();
        }
    }

    /**
     * The width comes from the layout, but the height is taken from the configuration panel, so a
     * tall table does not make the panel taller. The layout's size is used while configPanel is
     * null.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension pref = super.getPreferredSize();
        if(configPanel == null) {
            return pref;
        }
        return new Dimension(pref.width, configPanel.getPreferredSize().height);
    }

    /**
     * When getDataItems is null, a missing table is skipped. Otherwise the table is destroyed.
     */
    public void destroyTable() {
        boolean notImport = (FaModelActionBase.getDataItems() != null);
        ModelSupportTable e = table;
        if(!notImport) {
            if (e == null) {
                return;
            }
            e = table;
        }
        e.destroy();
    }

    /**
     * Forwards the pink state to the table, skipping a missing table when getDataItems is null.
     */
    public void setTablePink(boolean doGoPink) {
        boolean notImport = (FaModelActionBase.getDataItems() != null);
        ModelSupportTable e = table;
        if(!notImport) {
            if (e == null) {
                return;
            }
            e = table;
        }
        e.goPink(doGoPink);
    }
}
