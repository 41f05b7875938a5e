/*
 * Checks that a price scan transporter can be destroyed while its server lookup finds no URL. The
 * shared Directory is restarted with a proxy adapter that answers null to its abstract methods. A
 * latch notes the first getPscanSrvURL call, and destroy must then return within five seconds.
 */
package zentalix;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import calvarel.Directory;
import calvarel.IaAdapterIf;

/** A price scan transporter looks up its server and can be destroyed at any time. */
class PscanTransporterImplTest {

    @Test
    void destroyEndsALookupThatFindsNoUrl() throws Exception {
        CountDownLatch asked = new CountDownLatch(1);
        InvocationHandler handler = (p, m, a) -> {
            if (m.getName().equals("getPscanSrvURL")) {
                asked.countDown();
            }
            // Default methods run their own code, and every other method answers null, so
            // getPscanSrvURL yields no URL.
            return m.isDefault() ? InvocationHandler.invokeDefault(p, m, a) : null;
        };
        Directory directory = Directory.getInstance();
        // The shared directory is stopped before it is restarted with the proxy, and is stopped
        // again in finally when the test ends.
        directory.stopDirectory();
        directory.startDirectory((IaAdapterIf) Proxy.newProxyInstance(IaAdapterIf.class.getClassLoader(),
                new Class<?>[] { IaAdapterIf.class }, handler));
        try {
            PscanTransporterImpl transporter = new PscanTransporterImpl("test", Thread.currentThread().getThreadGroup(), false);
            // Waiting for the lookup first ensures destroy runs while the transporter is already
            // asking for its server.
            assertTrue(asked.await(5, TimeUnit.SECONDS), "the transporter asks for its server");
            // assertTimeoutPreemptively runs destroy on another thread and fails if it has not
            // returned after 5 seconds.
            assertTimeoutPreemptively(Duration.ofSeconds(5), transporter::destroy);
        } finally {
            directory.stopDirectory();
        }
    }
}
