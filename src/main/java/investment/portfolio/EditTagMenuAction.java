package investment.portfolio;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import calvarel.Directory;
import calvarel.RiskNavAdapterIf;
import calvarel.risknav.FrameDefinition;

/** Edit > Edit tag: opens the risk navigator's editor of the positions' industry tags. */
class EditTagMenuAction extends PortfolioMenuAction {
    final PortfolioMenus outer;

    EditTagMenuAction(PortfolioMenus menus, String name) {
        super(name);
        this.outer = menus;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        RiskNavAdapterIf adapter = Directory.getInstance().getRiskNavAdapter();
        if (adapter != null) {
            showEditor(adapter.getIndustryEditor(), (String) getValue(NAME), PortfolioMenus.getSourceWindow(outer, actionEvent));
        }
    }

    /**
     * Shows an editor of the risk navigator in a frame of its own, placed over the window the
     * command came from: its menus, its content and its hotkeys, then its own adjustments.
     */
    static void showEditor(FrameDefinition definition, String title, Window owner) {
        if (definition == null) {
            return;
        }
        final JFrame frame = new JFrame(title);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        if (!definition.getMenus().isEmpty()) {
            JMenuBar bar = new JMenuBar();
            for (JMenu menu : definition.getMenus()) {
                bar.add(menu);
            }
            frame.setJMenuBar(bar);
        }
        if (definition.getContent() != null) {
            frame.getContentPane().add(definition.getContent(), BorderLayout.CENTER);
        }
        definition.getHotkeyInstaller().installHotkeys(frame.getRootPane());
        definition.customizeFrame(frame);
        frame.pack();
        frame.setLocationRelativeTo(owner);
        frame.setVisible(true);
    }
}
