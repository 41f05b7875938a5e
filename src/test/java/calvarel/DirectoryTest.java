/*
 * Exercises the shared Directory instance. Starting it with an adapter opens a session; a second
 * start keeps the first adapter and destroys the new one. Stopping destroys the adapter and resets
 * the session to -1, and the next start takes the following session id. It also checks window
 * registration and reading the server URL from properties.
 */
package calvarel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/** The analytics module's directory: its session with the host's adapter, its live windows, and the server URL it connects to. */
class DirectoryTest {

    private static IaAdapterIf adapter(AtomicInteger destroyed) {
        // A dynamic proxy that counts destroy calls and returns null from every method, so only
        // methods with a void or object result can be called on it without a NullPointerException.
        return (IaAdapterIf) Proxy.newProxyInstance(IaAdapterIf.class.getClassLoader(), new Class<?>[] { IaAdapterIf.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("destroy")) {
                        destroyed.incrementAndGet();
                    }
                    return null;
                });
    }

    @Test
    void sessionKeepsFirstAdapterUntilStopped() {
        Directory dir = Directory.getInstance();
        // Directory is a singleton, so it is stopped first to begin from a known state whatever
        // ran before.
        dir.stopDirectory();
        assertEquals(-1, dir.getSessionId());
        AtomicInteger firstDestroyed = new AtomicInteger();
        AtomicInteger secondDestroyed = new AtomicInteger();
        IaAdapterIf first = adapter(firstDestroyed);

        dir.startDirectory(first);
        int session = dir.getSessionId();
        assertTrue(dir.isRunning());
        assertTrue(Directory.isValidSessionId(session));
        dir.startDirectory(adapter(secondDestroyed));
        assertSame(first, dir.getIaAdapter());
        assertEquals(1, secondDestroyed.get());
        assertEquals(session, dir.getSessionId());

        dir.stopDirectory();
        assertFalse(dir.isRunning());
        assertEquals(-1, dir.getSessionIdWeakLocking());
        assertNull(dir.getIaAdapter());
        assertEquals(1, firstDestroyed.get());
        dir.startDirectory(first);
        // The restart takes the next id, one above the stopped session's, rather than reusing the
        // old one.
        assertEquals(session + 1, dir.getSessionId());
        dir.stopDirectory();
    }

    @Test
    void registeredWindowsLiveUntilClosed() {
        Directory dir = Directory.getInstance();
        long id = dir.registerNewWindow();
        assertTrue(dir.isLiveWindow(id));
        dir.closeWindow(id);
        assertFalse(dir.isLiveWindow(id));
        // A negative id that was never registered is still reported as live.
        assertTrue(dir.isLiveWindow(-5L));
    }

    @Test
    void serverUrlReadFromProperties() throws Exception {
        Properties server = new Properties();
        server.setProperty(IaHttpConnectionFactory.URL_PROPERTY_KEY, "https://risk.example/x");
        assertEquals("https://risk.example/x", IaHttpConnectionFactory.getUrlString(server));
        // A missing URL property surfaces as MalformedURLException, not as a null result.
        assertThrows(MalformedURLException.class, () -> IaHttpConnectionFactory.getUrlString(new Properties()));
    }
}
