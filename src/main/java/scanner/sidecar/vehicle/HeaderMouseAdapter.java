package scanner.sidecar.vehicle;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Opens a section's field selector under its header when the header is clicked with the left
 * button.
 */
class HeaderMouseAdapter extends MouseAdapter {

    private final AbstractSelectorSection section;

    HeaderMouseAdapter(AbstractSelectorSection section) {
        this.section = section;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e) || !section.hasData()) {
            return;
        }
        Component anchor = e.getComponent() != null ? e.getComponent() : section.getHeader();
        AbstractSelectorSection.showSelectorFor(section, anchor);
    }
}
