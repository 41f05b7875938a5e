package belvalio.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

/** Hit-testing and dragging a chart's axis marker along the coordinate its direction measures. */
class TwsMarkerDirectionTest {

    /** A marker sitting at a value on its axis. */
    private static final class Marker implements MarkerPosition {
        double value;
        Marker(double value) { this.value = value; }
        @Override public double getValue() { return value; }
        @Override public void setValue(double value) { this.value = value; }
    }

    @Test
    void aHorizontalMarkerIsHitByTheYDistanceAVerticalOneByX() {
        Marker atTen = new Marker(10);
        assertEquals(3, TwsMarkerDirection.horizontal.getDistance(atTen, 50, 13), 1e-9);
        assertEquals(40, TwsMarkerDirection.vertical.getDistance(atTen, 50, 13), 1e-9);
        assertTrue(TwsMarkerDirection.horizontal.isWithin(atTen, 50, 13, 0, 3));
        assertFalse(TwsMarkerDirection.horizontal.isWithin(atTen, 50, 14, 99, 3));
        assertTrue(TwsMarkerDirection.vertical.isWithin(atTen, 12, 99, 2, 0));
    }

    @Test
    void aMarkerWithoutAValueIsNeverHit() {
        Marker unset = new Marker(Double.MAX_VALUE);
        assertEquals(Double.MAX_VALUE, TwsMarkerDirection.horizontal.getDistance(unset, 1, 1));
        assertFalse(TwsMarkerDirection.horizontal.isWithin(unset, 1, 1, 1e9, 1e9));
    }

    @Test
    void draggingMovesTheMarkerAlongItsOwnCoordinate() {
        Marker marker = new Marker(10);
        TwsMarkerDirection.horizontal.applyTo(marker, 50, 20);
        assertEquals(20, marker.value, 1e-9);
        TwsMarkerDirection.vertical.applyTo(marker, 50, 30);
        assertEquals(50, marker.value, 1e-9);
    }

    @Test
    void aSavedDirectionReadsBackAsTheSharedConstant() throws Exception {
        assertSame(TwsMarkerDirection.vertical, roundTrip(TwsMarkerDirection.vertical));
        assertSame(TwsMarkerDirection.horizontal, roundTrip(new TwsMarkerDirection("Horizontal")));
    }

    private static Object roundTrip(Object value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return in.readObject();
        }
    }
}
