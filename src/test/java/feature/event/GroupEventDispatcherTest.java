package feature.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import belvalio.WindowGroup;
import feature.group.GroupFrame;
import jclient.ClientContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Group events reach the open frames that joined the event's window group. */
class GroupEventDispatcherTest {

    private final ClientContext client = new ClientContext(null);
    private final List<GroupFrame> frames = new ArrayList<>();

    class Listening extends GroupFrame implements PayloadEventListener {
        final List<PayloadEvent> heard = new ArrayList<>();

        Listening(WindowGroup group) {
            super(client, "frame", group);
            frames.add(this);
        }

        @Override public void handlePayloadEvent(PayloadEvent event) { heard.add(event); }
    }

    @AfterEach
    void close() {
        frames.forEach(GroupFrame::dispose);
    }

    @Test
    void eventsOfAGroupReachItsOpenListeningFramesOnly() throws Exception {
        PromoAction registry = new PromoAction();
        Listening first = new Listening(WindowGroup.GROUP_1);
        Listening second = new Listening(WindowGroup.GROUP_1);
        Listening otherGroup = new Listening(WindowGroup.GROUP_2);
        Listening closed = new Listening(WindowGroup.GROUP_1);
        Listening left = new Listening(WindowGroup.GROUP_1);
        List.of(first, second, otherGroup, closed, left).forEach(registry::register);
        registry.unregister(left);
        closed.dispose();

        SummaryModel handler = registry.lookup(WindowGroup.GROUP_1);
        assertSame(handler, registry.lookup(WindowGroup.GROUP_1));
        EventContext changed = new EventContext(new JPanel());
        handler.dispatch(changed);
        handler.dispatch(new ComponentEvent2(new JPanel()));
        SwingUtilities.invokeAndWait(() -> { });

        assertEquals(List.of(changed), first.heard);
        assertEquals(List.of(changed), second.heard, "every listening frame gets the event, not only the first");
        assertEquals(List.of(), otherGroup.heard);
        assertEquals(List.of(), closed.heard);
        assertEquals(List.of(), left.heard);
    }
}
