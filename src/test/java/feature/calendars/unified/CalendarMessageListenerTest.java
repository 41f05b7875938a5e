/*
 * Checks how CalendarMessageListener feeds replies into a calendar's context. Each test builds a
 * model, its context and a listener, records the type of each model event fired, and waits for the
 * event thread before asserting. A batch marked as having more keeps loading and is joined by the
 * next one. A limit_exceeded flag or a failure sets the status text, and a failure also clears the
 * messages.
 */
package feature.calendars.unified;

import static org.junit.jupiter.api.Assertions.*;

import feature.calendars.shared.messages.CalendarEventList;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import trader.common.tag.Tags;
import veldaren.wintab.WintabEventListener;

/** A calendar's replies: batches of events kept in its context, a cut list or a failure shown as the status. */
class CalendarMessageListenerTest {
    private final UnifiedCalendarModel model = new UnifiedCalendarModel(new UnifiedCalendarContent());
    private final CalendarContext context = model.getContext();
    private final CalendarMessageListener listener = new CalendarMessageListener(context, null);
    private final List<CalendarModelEvent.Type> heard = new ArrayList<>();

    CalendarMessageListenerTest() {
        // Records the event types in the order they are fired; each event heard is cast to
        // CalendarModelEvent.
        model.addListener(WintabEventListener.of(e -> heard.add(((CalendarModelEvent) e).getType())));
    }

    @AfterEach
    void destroy() {
        model.destroy();
    }

    /**
     * Queues two empty tasks on the event thread and waits for each one. The second also covers
     * work queued by tasks that ran before the first returned.
     */
    private static void flush() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Builds one event's JSON with the given type and a fixed date.
     */
    private static String event(String type) {
        return "{\"type\":\"" + type + "\",\"date\":\"2035-03-01\"}";
    }

    @Test
    void aBatchThatSaysMoreFollowIsJoinedByTheNextOne() throws Exception {
        listener.onMessages(CalendarEventList.parse("{\"events\":[" + event("a") + "],\"more\":true}"));
        flush();
        assertTrue(context.isLoading(), "still loading while more follow");
        assertTrue(heard.contains(CalendarModelEvent.Type.CONTENT_LOADED));
        listener.onMessages(CalendarEventList.parse("{\"events\":[" + event("b") + "," + event("c") + "]}"));
        flush();
        // The second batch adds b and c to a, giving 3 messages. Because it lacks more, loading
        // ends and there is no status.
        assertEquals(3, context.getMessages().size());
        assertFalse(context.isLoading());
        assertNull(context.getStatusText());
    }

    @Test
    void aCutListOrAFailureIsShownAsTheStatus() throws Exception {
        // A cut list still delivers its events, but it sets the limit text as the status and fires
        // MESSAGE_RECEIVED.
        listener.onMessages(CalendarEventList.parse("{\"events\":[" + event("a") + "],\"limit_exceeded\":true}"));
        flush();
        assertEquals(Tags.CALENDAR_LIMIT_EXCEEDED.text(), context.getStatusText());
        assertTrue(heard.contains(CalendarModelEvent.Type.MESSAGE_RECEIVED));

        listener.onFailure("service down");
        flush();
        assertEquals("service down", context.getStatusText());
        // After the failure the context holds null messages, not an empty list.
        assertNull(context.getMessages(), "what was loaded is cleared");
    }
}
