package feature.date;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/** Setting a time by dragging the hands of the clock, and the number fields of the time editors. */
class AnalogClockTest {

    /** A 150x150 clock at 3:00:00; its centre is (75, 75). */
    private static AnalogClock clock() {
        GregorianCalendar at = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        at.clear();
        at.set(2024, Calendar.MARCH, 10, 3, 0, 0);
        AnalogClock clock = new AnalogClock(at);
        clock.setSize(150, 150);
        return clock;
    }

    private static ClockHandDragListener drag(AnalogClock clock) {
        for (MouseListener l : clock.getMouseListeners()) {
            if (l instanceof ClockHandDragListener) {
                return (ClockHandDragListener) l;
            }
        }
        throw new AssertionError("no drag listener");
    }

    private static MouseEvent at(AnalogClock clock, int x, int y) {
        return new MouseEvent(clock, MouseEvent.MOUSE_DRAGGED, 0, 0, x, y, 1, false);
    }

    private static String time(AnalogClock clock) {
        Calendar c = clock.getDate();
        return c.get(Calendar.HOUR) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND);
    }

    @Test
    void draggingTheMinuteHandAQuarterTurnMovesFifteenMinutes() {
        AnalogClock clock = clock();
        MouseMotionListener listener = drag(clock);
        drag(clock).mousePressed(at(clock, 75, 45)); // on the minute hand, pointing up
        listener.mouseDragged(at(clock, 105, 75)); // to three o'clock
        assertEquals("3:15:0", time(clock));
        listener.mouseDragged(at(clock, 75, 105)); // on to six o'clock
        assertEquals("3:30:0", time(clock));
        drag(clock).mouseReleased(at(clock, 75, 105));
        listener.mouseDragged(at(clock, 45, 75));
        assertEquals("3:30:0", time(clock), "after release a move changes nothing");
    }

    @Test
    void draggingBackOverTwelveTurnsTheTimeBack() {
        AnalogClock clock = clock();
        drag(clock).mousePressed(at(clock, 75, 45));
        drag(clock).mouseDragged(at(clock, 45, 75)); // to nine o'clock, the short way round
        assertEquals("2:45:0", time(clock));
    }

    @Test
    void theHourHandIsPickedWhereItPointsAndStepsByHours() {
        AnalogClock clock = clock();
        drag(clock).mousePressed(at(clock, 105, 75)); // on the hour hand, pointing at three
        drag(clock).mouseDragged(at(clock, 75, 105)); // to six: a quarter of twelve hours
        assertEquals("6:0:0", time(clock));
    }

    @Test
    void aPressAwayFromTheHandsStartsNoDrag() {
        AnalogClock clock = clock();
        drag(clock).mousePressed(at(clock, 45, 105));
        drag(clock).mouseDragged(at(clock, 105, 75));
        assertEquals("3:0:0", time(clock));
    }

    @Test
    void blankDigitsReadAsZeroAndNoValueShowsBlank() throws ParseException {
        BlankAsZeroFormatter formatter = new BlankAsZeroFormatter(NumberFormat.getIntegerInstance());
        assertEquals(0, formatter.stringToValue(""));
        assertEquals(42L, ((Number) formatter.stringToValue("42")).longValue());
        assertEquals("", formatter.valueToString(null));
        assertEquals("7", formatter.valueToString(7));
        assertThrows(ParseException.class, () -> formatter.stringToValue("x"));

        HashDigitsFormat digits = new HashDigitsFormat();
        ParsePosition pos = new ParsePosition(0);
        assertEquals(0, digits.parse("", pos));
        assertEquals(0, pos.getIndex());
        assertEquals(12L, digits.parse("12", new ParsePosition(0)).longValue());
    }

    @Test
    void typingOutsideTheRangeOfThePartIsUndone() {
        DateTextField minutes = new DateTextField(Calendar.MINUTE, false);
        minutes.setText("");
        minutes.replaceSelection("5");
        minutes.replaceSelection("9");
        assertEquals("59", minutes.getText());
        minutes.setText("");
        minutes.replaceSelection("6");
        minutes.replaceSelection("0");
        assertEquals("6", minutes.getText(), "60 is no minute");
        minutes.replaceSelection("x");
        assertEquals("6", minutes.getText());
    }
}
