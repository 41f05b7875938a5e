package feature.inline;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Opens or closes the details of an inline model summary when its toggle is clicked with the left
 * button.
 */
class MouseHandler extends MouseAdapter {

    private final ModelSummaryInlinePanel panel;

    MouseHandler(ModelSummaryInlinePanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            ModelSummaryInlinePanel.toggle(panel);
        }
    }
}
