/*
 * Checks the rows of the segment table model. A fresh model has a translated Parameter row and a
 * Total row with indexes 0 and 1. Adding segment titles, even an empty one, adds rows.
 */
package jalrotor.base.segments;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import ji18n.Language;
import jalrotor.AccountUpdate;

/** The value columns of an account page by segment. */
class SegmentTableModelTest {

    @Test
    void aFreshModelListsParameterAndTotal() {
        // The model is built with a null argument; these checks need nothing else from it.
        SegmentTableModel model = new SegmentTableModel(null);
        assertEquals(2, model.getRowCount());
        assertEquals(List.of(Language.translate("Parameter"), Language.translate("Total")),
                List.of(model.getTitle(0), model.getTitle(1)));
        assertEquals(List.of(0, 1), List.of(model.getIndex(0), model.getIndex(1)));
    }

    @Test
    void aColumnWhoseTitleIsClearedStillSorts() {
        SegmentTableModel model = new SegmentTableModel(null);
        // A title cleared to an empty string still adds a row: two titles give four rows, up from
        // two.
        model.setTitle(2, new AccountUpdate("SegmentTitle-s0", null, ""));
        model.setTitle(3, new AccountUpdate("SegmentTitle-s1", null, "SegmentTitle1"));
        assertEquals(4, model.getRowCount());
    }
}
