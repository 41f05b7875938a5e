package feature.calendars.webapp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The calendar tile's contract field takes letters, digits, spaces and dots, and drops the rest of what is typed or pasted. */
class CalendarInputFilterTest {

    @Test
    void typedTextKeepsSymbolCharactersOnly() throws Exception {
        JTextField field = new JTextField();
        field.setDocument(new CalendarInputFilter(null));
        field.getDocument().insertString(0, "BRK.B US", null);
        field.getDocument().insertString(field.getDocument().getLength(), "!@#-/ 7203", null);
        assertEquals("BRK.B US 7203", field.getText());
        field.getDocument().insertString(0, "$%", null);
        assertEquals("BRK.B US 7203", field.getText(), "a paste of only refused characters changes nothing");
    }
}
