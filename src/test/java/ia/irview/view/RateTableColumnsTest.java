/*
 * Checks the headers of the forward rate table model. The model has two columns: the date label
 * from Tags, then the localized short forward rate message. Column 2, past the count, gives an
 * empty name rather than an exception, and a new model has no rows.
 */
package ia.irview.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import trader.common.tag.Tags;
import twslaunch.ji18n.Messages;

/** The headers of the forward rate table beside the chart. */
class RateTableColumnsTest {

    @Test
    void theDateComesFirstThenTheShortForwardRateAndNothingElse() {
        RateTableModel model = new RateTableModel();
        assertEquals(2, model.getColumnCount());
        assertEquals(Tags.DATE.getLabel(), model.getColumnName(0));
        assertEquals(Messages.get("Forward_Rate_Short"), model.getColumnName(1));
        assertEquals("", model.getColumnName(2));
        assertEquals(0, model.getRowCount(), "a new table shows no rows");
    }
}
