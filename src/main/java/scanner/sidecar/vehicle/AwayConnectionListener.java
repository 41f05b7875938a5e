package scanner.sidecar.vehicle;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clicking the "search" label of the template list puts the focus into the list's search field,
 * so the user can type at once.
 */
class AwayConnectionListener implements ActionListener {

    private final TemplateSearchPanel owner;

    AwayConnectionListener(TemplateSearchPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SearchPlaceholder field = findField(owner);
        if (field != null) {
            field.requestFocusInWindow();
        }
    }

    private static SearchPlaceholder findField(Component component) {
        if (component instanceof SearchPlaceholder) {
            return (SearchPlaceholder) component;
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                SearchPlaceholder found = findField(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
