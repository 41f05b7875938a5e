package jclient;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The lifecycle states reached so far: listeners hear each change once, state listeners only their state, late ones at once. */
class LifecycleStatesTest {

    enum Phase implements AnchorComponent { CONNECTED, LOGGED_IN }

    private final LifecycleStates states = new LifecycleStates();
    private final List<AnchorComponent> heard = new ArrayList<>();
    private final jutils.Listener<AnchorComponent> all = recorder(heard);

    private static jutils.Listener<AnchorComponent> recorder(List<AnchorComponent> into) {
        return new jutils.Listener<AnchorComponent>() {
            @Override
            public void onStateChanged(AnchorComponent value) {
                into.add(value);
            }
        };
    }

    @Test
    void aChangeIsAnnouncedOnceUnlessForced() {
        states.addListener(all);
        states.activate(Phase.CONNECTED, false);
        states.activate(Phase.CONNECTED, false);
        states.activate(Phase.CONNECTED, true);
        assertTrue(states.isActive(Phase.CONNECTED));
        states.deactivate(Phase.LOGGED_IN, false);
        states.deactivate(Phase.CONNECTED, false);
        states.deactivate(Phase.CONNECTED, false);
        states.deactivate(Phase.LOGGED_IN, true);
        assertFalse(states.isActive(Phase.CONNECTED));
        assertEquals(List.of(Phase.CONNECTED, Phase.CONNECTED, Phase.CONNECTED, Phase.LOGGED_IN), heard);

        heard.clear();
        states.deactivateAll();
        assertEquals(List.of(), heard, "nothing to clear");
        states.activate(Phase.CONNECTED, false);
        states.activate(Phase.LOGGED_IN, false);
        heard.clear();
        states.deactivateAll();
        assertEquals(List.of(ApplicationLifecycle.DefaultStates.Notify), heard, "one Notify for all states");
        assertFalse(states.isActive(Phase.LOGGED_IN));
    }

    @Test
    void aStateListenerHearsItsOwnStateAndTheClearing() {
        List<AnchorComponent> loggedIn = new ArrayList<>();
        jutils.Listener<AnchorComponent> listener = recorder(loggedIn);
        states.addStateListener(Phase.LOGGED_IN, listener);
        states.activate(Phase.CONNECTED, false);
        states.activate(Phase.LOGGED_IN, false);
        states.deactivateAll();
        assertEquals(List.of(Phase.LOGGED_IN, ApplicationLifecycle.DefaultStates.Notify), loggedIn);

        states.activate(Phase.CONNECTED, false);
        states.addStateListener(Phase.CONNECTED, all);
        assertEquals(List.of(Phase.CONNECTED), heard, "a late listener hears a reached state at once");
        states.addStateListener(Phase.LOGGED_IN, recorder(heard));
        assertEquals(List.of(Phase.CONNECTED), heard, "but not one not reached");

        states.removeListener(listener);
        states.activate(Phase.LOGGED_IN, true);
        assertEquals(List.of(Phase.LOGGED_IN, ApplicationLifecycle.DefaultStates.Notify), loggedIn, "removed by the listener it wraps");
    }
}
