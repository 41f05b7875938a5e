package feature.search.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A "!" code query names one control: it is listed with where it is, and choosing it closes the search. */
class ExcludedRowRendererTest {

    private static void links(Container root, List<LinkLabel> found) {
        for (Component c : root.getComponents()) {
            if (c instanceof LinkLabel) {
                found.add((LinkLabel) c);
            }
            if (c instanceof Container) {
                links((Container) c, found);
            }
        }
    }

    @Test
    void codeQueryListsTheNamedControlAndChoosingItClosesTheSearch() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame app = new JFrame("Trade Desk");
            JPanel content = new JPanel();
            content.add(new JButton("Alpha Report"));
            content.add(new JButton("Beta Chart"));
            app.setContentPane(content);
            app.pack();
            app.setVisible(true);
            SearchWindow window = new SearchWindow();
            try {
                // The field measures its size only outside layout mode 0 (see SearchWindowTest).
                SearchWindow.setLayoutMode(1);
                FilteredSearchField field;
                try {
                    field = window.createFilterField(content);
                } finally {
                    SearchWindow.setLayoutMode(0);
                }
                window.setSize(500, 400);
                window.setVisible(true);
                field.getTextField().setText("!Beta Chart");
                field.getAction().actionPerformed(new ActionEvent(field.getButton(), ActionEvent.ACTION_PERFORMED, "search"));
                List<LinkLabel> found = new ArrayList<>();
                links(SearchResultsPanel.of(window), found);
                assertEquals(1, found.size());
                LinkLabel label = found.get(0);
                assertEquals("!Beta Chart (Trade Desk)", label.getText());
                label.setSize(200, 16);
                MouseEvent release = new MouseEvent(label, MouseEvent.MOUSE_RELEASED, 0L, 0, 5, 5, 1, false, MouseEvent.BUTTON1);
                for (MouseListener l : label.getMouseListeners()) {
                    l.mouseReleased(release);
                }
                assertFalse(window.isVisible(), "the search window is dismissed");
            } finally {
                window.destroy();
                app.dispose();
            }
        });
    }
}
