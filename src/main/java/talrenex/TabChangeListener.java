/*
 * Listens to the owner's tabbed pane and moves the shared header panel to the top of whichever of
 * the two panels is in use. Selecting the first panel removes the trades error watermark and
 * activates the tab controller. Selecting any other tab puts the header on the second panel,
 * deactivates the controller and adds the watermark when needed.
 */
package talrenex;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener {
    final ExecStatusBar owner;
    final JPanel firstPanel;
    final JPanel secondPanel;

    TabChangeListener(ExecStatusBar owner, JPanel firstPanel, JPanel secondPanel) {
        this.owner = owner;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        Component selected = ExecStatusBar.tabbedPane(this.owner).getSelectedComponent();
        if (OrderExecution.getInitState() == null) {
            // The header panel follows the selected tab.
            if (selected == this.firstPanel) {
                this.secondPanel.remove(ExecStatusBar.headerPanel(this.owner));
                // The "North" constraint is a BorderLayout position, placing the header above the
                // tab's content.
                this.firstPanel.add(ExecStatusBar.headerPanel(this.owner), "North");
                ExecStatusBar.tradesTable(this.owner).removeTradesErrorWatermark();
                ExecStatusBar.tabController(this.owner).activate();
                return;
            }

            this.firstPanel.remove(ExecStatusBar.headerPanel(this.owner));
            this.secondPanel.add(ExecStatusBar.headerPanel(this.owner), "North");
            ExecStatusBar.tabController(this.owner).deactivate();
        }

        ExecStatusBar.tradesTable(this.owner).addTradesErrorWatermarkIfNeeded();
    }
}
