/*
 * Checks that a LimitedDocument set up for numbers lets setText replace one valid number with
 * another, keeps the old text when given a non-number, and drops a letter typed after a digit.
 */
package trader.common.document;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

/** A limited document: what it takes as text is typed or set. */
class LimitedDocumentTest {

    @Test
    void settingTheTextOfANumberThatMayNotBeEmptyReplacesIt() {
        JtsTextField field = new JtsTextField(new LimitedDocument(10, false, true, false));
        field.setText("35");
        field.setText("7");
        assertEquals("7", field.getText());
        field.setText("x");
        assertEquals("7", field.getText(), "a refused text keeps the old one");
    }

    @Test
    void aNumberTakesNoTypeSuffix() throws Exception {
        Document doc = new LimitedDocument(12, false, true, true);
        doc.insertString(0, "1", null);
        // With these flags the inserted "D" is refused, so the content stays "1".
        doc.insertString(1, "D", null);
        assertEquals("1", doc.getText(0, doc.getLength()));
    }
}
