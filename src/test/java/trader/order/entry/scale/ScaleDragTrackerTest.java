package trader.order.entry.scale;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The end of a drag of the scale range: the field the drag changed is applied. */
class ScaleDragTrackerTest {

    @Test
    void endingADragThatMovedTheBaseMovesTheFarEndAlong() {
        ScalePanel panel = new ScalePanel();
        panel.setValues(new ScaleValues(100, 0.5, 105, 95));
        panel.beginDrag();
        panel.basePriceField.setValueText("101");
        panel.endDrag();
        assertEquals(106, panel.getValues().upperPrice(), 1e-9);
    }
}
