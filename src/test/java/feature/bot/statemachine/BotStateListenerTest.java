package feature.bot.statemachine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import feature.calendars.shared.messages.CalendarEventList;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** The bot's calendar query hands the connection's answer, or its error, to the consumer until closed. */
class BotStateListenerTest {

    private final List<ClickTraderTableModel.CalendarResult> received = new ArrayList<>();
    private final ClickTraderTableModel query = new ClickTraderTableModel(null, null, received::add);

    /** Contracts are resolved on the event thread, so the answer arrives after queued events ran. */
    private static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    @Test
    void eventsAndErrorsReachTheConsumer() throws Exception {
        BotStateListener listener = new BotStateListener(query);
        listener.onMessages(new CalendarEventList());
        settle();
        assertEquals(1, received.size());
        assertTrue(received.get(0).isSuccess());
        assertTrue(received.get(0).getEvents().isEmpty());
        listener.onFailure("no calendar");
        assertEquals(2, received.size());
        assertEquals("no calendar", received.get(1).getError(), "a failure still answers, with the error");
    }

    @Test
    void aClosedQueryDropsLateAnswers() throws Exception {
        BotStateListener listener = new BotStateListener(query);
        query.destroy();
        listener.onMessages(new CalendarEventList());
        listener.onFailure("late");
        settle();
        assertTrue(received.isEmpty());
    }
}
