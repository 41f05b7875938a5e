package feature.search.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Choosing a found control in the search window: the control is pressed and the search window goes away. */
class LocalRowRendererTest {

    private static LinkLabel link(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof LinkLabel && text.equals(((JLabel) c).getText())) {
                return (LinkLabel) c;
            }
            if (c instanceof Container) {
                LinkLabel found = link((Container) c, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void clickingAResultPressesItsControlAndClosesTheSearch() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame app = new JFrame("Trade Desk");
            JPanel content = new JPanel();
            int[] pressed = new int[2];
            JButton first = new JButton("Alpha Report 1");
            first.addActionListener(e -> pressed[0]++);
            JButton second = new JButton("Alpha Report 2");
            second.addActionListener(e -> pressed[1]++);
            content.add(first);
            content.add(second);
            app.setContentPane(content);
            app.pack();
            app.setVisible(true);
            SearchWindow window = new SearchWindow();
            try {
                window.setSize(500, 400);
                window.setVisible(true);
                ((JTextField) window.getSearchField()).setText("Alpha");
                ((JTextField) window.getSearchField()).postActionEvent();
                SearchResultsPanel panel = SearchResultsPanel.of(window);
                panel.validate();
                LinkLabel label = link(panel, "Alpha Report 2");
                assertNotNull(label, "the result is listed as a link");
                label.setSize(100, 16);
                MouseEvent release = new MouseEvent(label, MouseEvent.MOUSE_RELEASED, 0L, 0, 5, 5, 1, false, MouseEvent.BUTTON1);
                for (MouseListener l : label.getMouseListeners()) {
                    l.mouseReleased(release);
                }
                assertEquals(0, pressed[0]);
                assertEquals(1, pressed[1]);
                assertFalse(window.isVisible(), "the search window is dismissed");
            } finally {
                window.destroy();
                app.dispose();
            }
        });
    }
}
