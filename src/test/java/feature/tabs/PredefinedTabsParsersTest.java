/*
 * Feeds canned replies straight into the parser callbacks and reads the outcome from the loaders
 * they report to. One loader collects offered tab names as TabEntry objects, the other full
 * DesktopTabConfiguration objects. A good reply must fill the result in document order, nested
 * Desktop elements included, while a malformed reply or a failure must leave an error and no
 * result. The last test sets static flags on TabUtils and restores null in finally, since they are
 * shared by every TabUtils user.
 */
package feature.tabs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import belvalio.desktoptab.DesktopTabConfiguration;

/** The server's predefined-tab replies parsed into the offered tab names and into the tabs themselves. */
class PredefinedTabsParsersTest {

    /**
     * One Desktop is top-level and one sits inside a Group, so the expected order Options, Futures
     * also proves nested elements are found.
     */
    private static final String REPLY = "<Reply><Desktop name='Options'/><Group><Desktop name='Futures'/></Group></Reply>";

    @Test
    void tabNamesAreReadFromEveryDesktopInOrder() {
        PredefinedTabsLoader2 loader = new PredefinedTabsLoader2(new TabUtils(), null);
        new PredefinedTabIdsParser(loader, new ArrayList<>()).onSuccess(REPLY);
        List<String> names = loader.getResult().stream().map(TabEntry::getName).collect(Collectors.toList());
        assertEquals(List.of("Options", "Futures"), names);
        assertNull(loader.getError());
    }

    @Test
    void anUnreadableNameReplyFailsTheLoad() {
        PredefinedTabsLoader2 loader = new PredefinedTabsLoader2(new TabUtils(), null);
        // Truncated XML must set an error and leave the result null.
        new PredefinedTabIdsParser(loader, new ArrayList<>()).onSuccess("<Reply><Desktop");
        assertNotNull(loader.getError());
        assertNull(loader.getResult());
    }

    @Test
    void everyDesktopOfATabReplyBecomesATab() {
        PredefinedTabsLoader loader = new PredefinedTabsLoader(new TabUtils(), new TabEntry("Set", null), null);
        new PredefinedTabsParser(loader).onSuccess(REPLY);
        List<String> names = loader.getResult().stream()
                .map(DesktopTabConfiguration::getDesktop).map(d -> d.getName()).collect(Collectors.toList());
        assertEquals(List.of("Options", "Futures"), names);
    }

    @Test
    void aFailedOrUnreadableTabReplyFailsTheLoad() {
        PredefinedTabsLoader broken = new PredefinedTabsLoader(new TabUtils(), new TabEntry("Set", null), null);
        new PredefinedTabsParser(broken).onSuccess("not xml");
        assertNotNull(broken.getError());
        PredefinedTabsLoader failed = new PredefinedTabsLoader(new TabUtils(), new TabEntry("Set", null), null);
        IllegalStateException cause = new IllegalStateException("down");
        // The failure is passed to the loader unchanged, so getError equals the given exception.
        new PredefinedTabsParser(failed).onFailure(cause);
        assertEquals(cause, failed.getError());
        assertNull(failed.getResult());
    }

    @Test
    void withTheSharedFlagsSetTheNameLoadStillCompletes() {
        // With a two-element zero array set, running doInBackground directly on the test thread
        // must still complete with an empty list.
        TabUtils.setFlags(new int[2]);
        try {
            PredefinedTabsLoader2 loader = new PredefinedTabsLoader2(new TabUtils(), null);
            loader.doInBackground();
            assertEquals(List.of(), loader.getResult());
        } finally {
            TabUtils.setFlags(null);
        }
    }
}
