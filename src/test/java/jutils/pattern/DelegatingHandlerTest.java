/*
 * Checks that a proxy made by ProxyFactory around a DelegatingHandler passes an exception thrown
 * by the target listener to the caller as its own type. assertThrows would fail if the exception
 * arrived wrapped in another type.
 */
package jutils.pattern;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import org.junit.jupiter.api.Test;

/** A proxy over a listener behaves as the listener itself. */
class DelegatingHandlerTest {

    @Test
    void theTargetsExceptionReachesTheCaller() {
        MouseListener target = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                throw new IllegalStateException("no row");
            }
        };
        MouseListener proxy = ProxyFactory.create(
                new ProxyDefinition(new DelegatingHandler<>(target), null, MouseListener.class));

        // A null event is enough, since the target throws before it would read the event.
        assertThrows(IllegalStateException.class, () -> proxy.mouseClicked(null));
    }
}
