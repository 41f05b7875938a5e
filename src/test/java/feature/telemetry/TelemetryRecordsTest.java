/*
 * Checks the string formats of three telemetry records: the event list, the event definitions and
 * an exception. The event list stays empty unless telemetry has been started. The manager
 * singleton is read by reflection from its private static instance field, which is null when
 * nothing is running. After each test a running manager is disabled first and then stopped.
 */
package feature.telemetry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.impl.Log4jLogEvent;
import org.apache.logging.log4j.message.SimpleMessage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.telemetry.shared.TelemetryConstants.EventType;

/** The records a telemetry session sends: events, event definitions and exceptions. */
class TelemetryRecordsTest {

    /**
     * Returns the private static instance field, null when no manager exists.
     */
    private static TelemetryManager manager() throws ReflectiveOperationException {
        Field f = TelemetryManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        return (TelemetryManager) f.get(null);
    }

    @AfterEach
    void stop() throws ReflectiveOperationException {
        if (manager() != null) {
            TelemetryManager.disable(manager()); // so stopping sends no closing request without a server
        }
        TelemetryManager.stop();
    }

    @Test
    void eventsAndDefinitionsAreWrittenInTheirListFormatsOnlyWhileTelemetryRuns() {
        TelemetryEvent click = new TelemetryEvent(EventType.MOUSE_CLICKED, "7");
        click.incrementCount();
        click.incrementCount();
        click.setFocus(1);
        TelemetryEvent key = new TelemetryEvent(EventType.KEY_PRESSED, "9");
        key.setExtraData("a,b:c;d");
        TelemetryEvent plain = new TelemetryEvent(EventType.SEARCH, "3");
        plain.setExtraData("");
        // Starting 1500 ms before the click with a divisor of 100 gives the click's offset 15;
        // later events use their own elapsed time divided by 100.
        long start = click.getTime() - 1500;
        ArrayDeque<TelemetryEvent> events = new ArrayDeque<>(List.of(click, key, plain));
        // Before TelemetryManager.start the builder returns an empty string.
        assertEquals("", TelemetryRequestRecordEvents.buildEventsString(events, start, 100));
        TelemetryManager.start();
        // The count reads 3 after two increments, the extra data has commas, colons and semicolons
        // turned into spaces, and empty extra data adds no d= part.
        assertEquals("15:mc;7;c=3;f=1," + (key.getTime() - start) / 100 + ":kp;9;d=a b c d,"
                + (plain.getTime() - start) / 100 + ":se;3", TelemetryRequestRecordEvents.buildEventsString(events, start, 100));
        ArrayDeque<TelemetryEventDefinition> defs = new ArrayDeque<>(List.of(
                new TelemetryEventDefinition("Chart", 3), new TelemetryEventDefinition("a,b:c", 7)));
        // Definitions are written as id:name, with the name cleaned the same way as extra data.
        assertEquals("3:Chart,7:a b c", TelemetryRequestRecordDefinitions.buildDefinitionsString(defs));
    }

    /**
     * Wraps the message in a log4j event at ERROR level on thread main and builds the record from
     * it and the throwable.
     */
    private static String exception(String message, Throwable t) {
        return TelemetryRequestRecordException.buildExceptionString(Log4jLogEvent.newBuilder().setLevel(Level.ERROR)
                .setThreadName("main").setMessage(new SimpleMessage(message)).build(), t);
    }

    @Test
    void anExceptionRecordHoldsACleanedMessageAndIsCappedInLength() {
        IllegalStateException t = new IllegalStateException("boom");
        t.setStackTrace(new StackTraceElement[] {new StackTraceElement("a.B", "run", "B.java", 12)});
        // The message is trimmed and its double quotes dropped; the stack trace is the exception
        // text followed by each frame on its own "\n\tat " line.
        assertEquals("severity=ERROR;thread=main;message=said no;exception=" + t + ";stacktrace=" + t
                + "\n\tat a.B.run(B.java:12)", exception("  said \"no\"  ", t));
        // A message holding a non-ASCII character is expected to be written as a lone underscore.
        assertTrue(exception("caf\u00e9", t).contains(";message=_;"));
        String longOne = exception("x".repeat(5000), new RuntimeException("y".repeat(5000)));
        // The whole record is cut to 8000 characters, and the message to 1000.
        assertEquals(8000, longOne.length());
        assertTrue(longOne.contains(";message=" + "x".repeat(1000) + ";"));
    }
}
