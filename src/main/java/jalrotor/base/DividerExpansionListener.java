package jalrotor.base;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import feature.ui.DividerComponent;

/** Shows a detached page while its divider is expanded and redraws its rows when it opens. */
class DividerExpansionListener implements ChangeListener {

    final AccountPageBase<?> owner;
    final AccountPage view;

    DividerExpansionListener(AccountPageBase<?> owner, AccountPage view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (!(e.getSource() instanceof DividerComponent)) {
            return;
        }
        boolean expanded = ((DividerComponent) e.getSource()).isExpanded();
        view.setVisible(expanded);
        if (expanded) {
            view.refreshRows();
        }
    }
}
