package belvalio.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Text notes placed on a chart: the click hit test picks the notes near the pointer, and copies are independent. */
class TwsListOfTextAnnotationsTest {

    private final TwsChartSettings settings = new TwsChartSettings(new TwsGraphSettings(true), null, null, false, "AAPL");

    /** A note drawn from the chart origin up to the given corner (time, price). */
    private static TwsTextAnnotation note(double right, double top) {
        TwsTextAnnotation note = new TwsTextAnnotation();
        note.setTopRight(new Point2D.Double(right, top));
        return note;
    }

    @Test
    void clickAreaSelectsTheNotesWhoseBoxItTouches() {
        TwsTextAnnotation small = note(10, 5);
        TwsTextAnnotation wide = note(100, 5);
        TwsTextAnnotation unplaced = new TwsTextAnnotation(); // not laid out yet: a point at the origin
        settings.addTextAnnotation(small);
        settings.addTextAnnotation(wide);
        settings.addTextAnnotation(unplaced);

        assertEquals(List.of(wide), settings.getTextAnnotations().within(new Rectangle2D.Double(50, 1, 4, 2)));
        assertEquals(List.of(small, wide), settings.getTextAnnotations().within(new Rectangle2D.Double(10, 5, 3, 3)),
                "an area touching the box edge counts");
        assertEquals(List.of(), settings.getTextAnnotations().within(new Rectangle2D.Double(50, 6, 4, 2)), "above every box");
        assertEquals(List.of(small, wide, unplaced), settings.getTextAnnotations().within(new Rectangle2D.Double(-1, -1, 2, 2)));
    }

    @Test
    void copyHoldsNewNotesInTheSameOrder() {
        TwsListOfTextAnnotations notes = new TwsListOfTextAnnotations();
        notes.add(note(10, 5));
        notes.add(note(20, 7));

        TwsListOfTextAnnotations copy = notes.copy();

        assertEquals(2, copy.size());
        for (int i = 0; i < 2; i++) {
            assertNotSame(notes.get(i), copy.get(i));
            assertEquals(notes.get(i).dataBox(), copy.get(i).dataBox());
        }
        notes.get(0).setTopRight(new Point2D.Double(1, 1)); // moving an original leaves the copy in place
        assertEquals(new Rectangle2D.Double(0, 0, 10, 5), copy.get(0).dataBox());
    }
}
