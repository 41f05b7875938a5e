/*
 * Lays out the toolbar component of the view's builder spread tools in a horizontal decorated
 * panel with the default panel background and installs a ContractComboEditor on it; the container
 * argument is not used.
 */
package feature.spreadbuilder.ui;

import javax.swing.BoxLayout;

import veldaren.contract.ContractComboEditor;
import veldaren.plaf.DecoratedPanel;
import veldaren.plaf.PanelDecorator;

import trader.tab.ActivatableContainer;

class ToolbarPanel extends DecoratedPanel {
    final SpreadBuilderView view;

    public ToolbarPanel(SpreadBuilderView view, ActivatableContainer ac) {
        this.view = view;
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBackground(PanelDecorator.getDefaultBackground());
        add(view.getBuilder().getSpreadTools().getToolbarComponent());
        ContractComboEditor.install(this);
        putClientProperty("__NO_RESIZE__", SpreadBuilderView.getMonitor());
    }
}
