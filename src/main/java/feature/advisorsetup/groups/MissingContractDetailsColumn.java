package feature.advisorsetup.groups;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Hint row of the accounts view, shown while no account was picked yet: it tells how accounts are
 * added. It takes the view's background.
 */
class MissingContractDetailsColumn extends JPanel {

    final AccountsView view;

    MissingContractDetailsColumn(AccountsView view, LayoutManager layout) {
        super(layout);
        this.view = view;
        setOpaque(false);
    }
}
