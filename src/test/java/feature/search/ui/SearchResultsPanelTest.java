package feature.search.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ji18n.Language;

/** The search window's results: the matching controls listed under their group, paged when they don't fit. */
class SearchResultsPanelTest {

    private static List<String> labels(Container root) {
        List<String> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (c instanceof JLabel && c.isVisible() && ((JLabel) c).getText() != null) {
                found.add(((JLabel) c).getText());
            }
            if (c instanceof Container) {
                found.addAll(labels((Container) c));
            }
        }
        return found;
    }

    /** Opens a frame with the given buttons and the search window, searches for the text and checks the result. */
    private static void search(int buttons, int windowHeight, String text, Checker checker) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame app = new JFrame("Trade Desk");
            JPanel content = new JPanel();
            for (int i = 1; i <= buttons; i++) {
                content.add(new JButton("Alpha Report " + i));
            }
            content.add(new JButton("Beta Chart"));
            app.setContentPane(content);
            app.pack();
            app.setVisible(true);
            SearchWindow window = new SearchWindow();
            try {
                window.setSize(500, windowHeight);
                window.setVisible(true);
                window.validate();
                ((JTextField) window.getSearchField()).setText(text);
                ((JTextField) window.getSearchField()).postActionEvent();
                SearchResultsPanel panel = SearchResultsPanel.of(window);
                panel.validate();
                checker.check(panel, SearchResultsPanel.getController(panel));
            } catch (Exception e) {
                throw new AssertionError(e);
            } finally {
                window.destroy();
                app.dispose();
            }
        });
    }

    interface Checker {
        void check(SearchResultsPanel panel, SearchController controller) throws Exception;
    }

    @Test
    void matchingButtonsAreListedUnderTheApplicationGroup() throws Exception {
        search(2, 720, "alpha", (panel, controller) -> {
            List<String> shown = labels(panel);
            assertTrue(shown.contains("Application"), "group header: " + shown);
            assertTrue(shown.contains("Alpha Report 1") && shown.contains("Alpha Report 2"), shown.toString());
            assertFalse(shown.contains("Beta Chart"));
            assertEquals(shown.indexOf("Application"), shown.lastIndexOf("Application"), "one header for the group");
            assertFalse(controller.getResults().hasMore());
        });
    }

    @Test
    void noMatchSaysSo() throws Exception {
        search(1, 720, "gamma", (panel, controller) ->
                assertTrue(labels(panel).contains(Language.getString("No_search_results")), labels(panel).toString()));
    }

    @Test
    void resultsThatDoNotFitGoToTheNextPage() throws Exception {
        search(40, 300, "alpha", (panel, controller) -> {
            List<String> first = labels(panel);
            assertTrue(first.contains("Alpha Report 1"));
            assertFalse(first.contains("Alpha Report 40"), "the last result does not fit on the first page");
            assertTrue(controller.getResults().hasMore());
            assertFalse(controller.hasPrevious());

            controller.activate(null);
            panel.validate();
            List<String> second = labels(panel);
            assertFalse(second.contains("Alpha Report 1"), "the next page starts after the first: " + second);
            assertTrue(controller.hasPrevious());
            controller.open(null);
            assertTrue(labels(panel).contains("Alpha Report 1"), "back to the first page");
        });
    }
}
