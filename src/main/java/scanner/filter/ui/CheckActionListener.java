package scanner.filter.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Keeps the include and exclude boxes of a TriStatePanel exclusive and tells its listeners
 * that the state changed.
 */
class CheckActionListener implements ActionListener {

    private final TriStatePanel panel;

    CheckActionListener(TriStatePanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JCheckBox include = TriStatePanel.includeBoxOf(panel);
        JCheckBox exclude = TriStatePanel.excludeBoxOf(panel);
        // selecting one box clears the other
        if (e.getSource() == include && include.isSelected()) {
            exclude.setSelected(false);
        } else if (e.getSource() == exclude && exclude.isSelected()) {
            include.setSelected(false);
        }
        panel.fireStateChanged();
    }
}
