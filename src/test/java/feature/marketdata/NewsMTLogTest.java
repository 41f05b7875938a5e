/*
 * Captures what NewsMTLog notices write by adding a collecting appender to the log4j logger named
 * after jutils.StringUtils, set to INFO for the run. Each constant logs on its first call only.
 * USING_HTTPS_NEWS keeps the suffix "first", and NO_HMDS_ROUTE, first called with no suffix, never
 * shows "again".
 */
package feature.marketdata;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;

/** News middle-tier notices: each one reaches the log once, with the first call's suffix. */
class NewsMTLogTest {

    @Test
    void eachNoticeIsLoggedOnlyOnceAndNoticesAreIndependent() {
        List<String> lines = new ArrayList<>();
        // Null filter and layout; each event's formatted message is added to lines.
        AbstractAppender appender = new AbstractAppender("news", null, null, true, Property.EMPTY_ARRAY) {
            @Override public void append(LogEvent event) { lines.add(event.getMessage().getFormattedMessage()); }
        };
        appender.start();
        Logger logger = (Logger) LogManager.getLogger(jutils.StringUtils.class);
        // The earlier level is saved and put back in finally, together with removing the appender,
        // so the change does not outlast this test even if a call throws.
        Level before = logger.getLevel();
        Configurator.setLevel(logger.getName(), Level.INFO);
        logger.addAppender(appender);
        try {
            NewsMTLog.USING_HTTPS_NEWS.log("first");
            NewsMTLog.USING_HTTPS_NEWS.log("second");
            NewsMTLog.USING_HTTPS_NEWS.log();
            NewsMTLog.NO_HMDS_ROUTE.log();
            NewsMTLog.NO_HMDS_ROUTE.log("again");
        } finally {
            logger.removeAppender(appender);
            Configurator.setLevel(logger.getName(), before);
        }
        assertEquals(List.of("Using https middle tier command = first", "No suitable routing for NewsHMDS"), lines);
    }
}
