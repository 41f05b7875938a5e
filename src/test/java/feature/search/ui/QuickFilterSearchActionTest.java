package feature.search.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The search button of a toolbar filter field: opens the search window on the field's text. */
class QuickFilterSearchActionTest {

    private interface Check {
        void run(SearchWindow window, FilteredSearchField field);
    }

    private static void withField(Check check) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame app = new JFrame("Trade Desk");
            JPanel toolbar = new JPanel();
            app.setContentPane(toolbar);
            SearchWindow window = new SearchWindow();
            try {
                // The field measures its size only outside layout mode 0 (see SearchWindowTest).
                SearchWindow.setLayoutMode(1);
                FilteredSearchField field;
                try {
                    field = window.createFilterField(toolbar);
                } finally {
                    SearchWindow.setLayoutMode(0);
                }
                toolbar.add(field);
                app.pack();
                app.setVisible(true);
                check.run(window, field);
            } finally {
                window.destroy();
                app.dispose();
            }
        });
    }

    private static void press(FilteredSearchField field, Object source) {
        field.getAction().actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "search"));
    }

    @Test
    void searchButtonOpensTheWindowOnTheFieldText() throws Exception {
        withField((window, field) -> {
            field.getTextField().setText("ibm");
            press(field, field.getButton());
            assertTrue(window.isVisible());
            assertEquals("ibm", ((JTextField) window.getSearchField()).getText());
        });
    }

    @Test
    void eventsFromOutsideAFilterFieldAreIgnored() throws Exception {
        withField((window, field) -> {
            field.getTextField().setText("ibm");
            press(field, new JLabel("elsewhere"));
            press(field, "not a component");
            assertFalse(window.isVisible());
        });
    }
}
