/*
 * Tests the default button action of a quick filter box. Enter on "IBM" searches and enables the
 * action. Performing the action resets the field to the " Filter" watermark, sends one empty
 * search and disables the action again.
 */
package trader.common.qfilter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The button of a quick filter box without an action of its own: shown while there is text, it clears the filter. */
class QuickFilterClearButtonTest {

    @Test
    void pressingTheButtonClearsTheTextAndSearchesForNothing() {
        JTextField field = new JTextField();
        QuickFilterPanel panel = new QuickFilterPanel(field, "Filter");
        List<String> searches = new ArrayList<>();
        panel.setSearchListener(new FilterCriteria() {
            @Override public void onSearch(FilterChangeEvent event) { searches.add(event.getText()); }
        });
        field.setText("IBM");
        // postActionEvent fires the field's action listeners as Enter would, so the search runs
        // and the action is enabled before it is checked.
        field.postActionEvent();
        assertTrue(panel.getAction().isEnabled(), "the button is offered while there is text");

        // The action is invoked directly, with the button as the event source, instead of by a
        // click.
        panel.getAction().actionPerformed(new ActionEvent(panel.getButton(), ActionEvent.ACTION_PERFORMED, null));

        assertEquals(" Filter", field.getText());
        // The listener saw the typed text and then an empty string for the cleared filter; the
        // watermark text is never searched.
        assertEquals(List.of("IBM", ""), searches);
        assertFalse(panel.getAction().isEnabled(), "with the text gone the button is hidden again");
    }
}
