package feature.urlhandler;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Lets the application open URLs of its own schemes, such as links inside messages that open a
 * tool. The JVM takes one stream handler factory only: the registry installs its own on the first
 * registration and answers from the handlers registered by scheme. Schemes without a registered
 * handler keep the JVM's own handling.
 */
public final class UrlHandlerRegistry {

    private static final Logger LOG = LogManager.getLogger(UrlHandlerRegistry.class);
    private static final Map<String, URLStreamHandler> HANDLERS = new ConcurrentHashMap<>();
    private static volatile boolean installed;

    private UrlHandlerRegistry() {
    }

    /** Makes URLs of the scheme, e.g. "tws", open through the handler; a later call replaces it. */
    public static void register(String scheme, URLStreamHandler handler) {
        HANDLERS.put(scheme.toLowerCase(Locale.ROOT), handler);
        install();
    }

    public static void unregister(String scheme) {
        HANDLERS.remove(scheme.toLowerCase(Locale.ROOT));
    }

    /** The handler registered for the scheme, or null. */
    public static URLStreamHandler getHandler(String scheme) {
        return scheme == null ? null : HANDLERS.get(scheme.toLowerCase(Locale.ROOT));
    }

    private static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        try {
            URL.setURLStreamHandlerFactory(new RegistryFactory());
        } catch (Error e) {
            // Another part of the process installed its factory first; registered schemes then
            // open only through URLs built with getHandler.
            LOG.warn("URL stream handler factory already set; custom schemes limited: {}", e.getMessage());
        }
    }

    /** Answers the JVM from the registered handlers. */
    private static final class RegistryFactory implements URLStreamHandlerFactory {
        @Override
        public URLStreamHandler createURLStreamHandler(String protocol) {
            return getHandler(protocol);
        }
    }
}
