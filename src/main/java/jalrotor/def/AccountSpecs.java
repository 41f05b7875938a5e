package jalrotor.def;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the toggle buttons of a ComponentGroup: the section whose button was pressed becomes
 * the selected one, the others apply their state, and all update their enabled controls.
 */
class AccountSpecs implements ActionListener {

    final ComponentGroup<? extends DefaultsSection> group;

    AccountSpecs(ComponentGroup<? extends DefaultsSection> group) {
        this.group = group;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        select(group, e.getSource());
    }

    private static <T extends DefaultsSection> void select(ComponentGroup<T> group, Object button) {
        for (T item : group.getItems()) {
            if (item.getToggleButton() == button) {
                group.selectExclusive(item);
            }
        }
        // Each updates its enabled controls, and every toggle stays enabled so another can be chosen.
        group.refreshAll();
    }
}
