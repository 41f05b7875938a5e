package feature.configure.data_holders;

import static org.junit.jupiter.api.Assertions.*;

import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import rallero.ESignalSettings;

/** Telling whether saved data feed settings differ in a value that only takes effect after a restart. */
class ESignalRestartRequiredSettingsTest {

    private static ESignalSettings feed() {
        ESignalSettings s = new ESignalSettings();
        s.setEnabled(true);
        s.setHost("feed.example.test");
        s.setUserName("jroe");
        s.setPassword("secret");
        s.setPath("/opt/feed");
        s.getEquities().domestic().setTopEnabled(true);
        s.getFutures().international().setDepthEnabled(true);
        return s;
    }

    /** Whether the change leaves the restart snapshot of the settings unequal to the one taken before. */
    private static boolean needsRestart(Consumer<ESignalSettings> change) {
        ESignalSettings s = feed();
        ESignalRestartRequiredSettings before = new ESignalRestartRequiredSettings(s);
        change.accept(s);
        return !before.equals(new ESignalRestartRequiredSettings(s));
    }

    @Test
    void connectionAndDataChangesNeedARestart() {
        assertFalse(needsRestart(s -> { }));
        assertTrue(needsRestart(s -> s.setEnabled(false)));
        assertTrue(needsRestart(s -> s.setHost("other.example.test")));
        assertTrue(needsRestart(s -> s.setUserName("other")));
        assertTrue(needsRestart(s -> s.setPassword("changed")));
        assertTrue(needsRestart(s -> s.setPath("/srv/feed")));
        assertTrue(needsRestart(s -> s.getEquities().domestic().setTopEnabled(false)));
        assertTrue(needsRestart(s -> s.getFutures().international().setDepthEnabled(false)));
        assertTrue(needsRestart(s -> s.getOptions().domestic().setHistoryEnabled(true)));
        assertTrue(needsRestart(s -> s.getForex().international().setTopEnabled(true)));
    }

    @Test
    void otherSettingsDoNotAndTheSnapshotIsACopy() {
        assertFalse(needsRestart(s -> s.setThrottling(5)));
        assertFalse(needsRestart(s -> s.setMandatory(true)));
        assertFalse(needsRestart(s -> s.setPort(7000)));
        ESignalSettings s = feed();
        ESignalRestartRequiredSettings snapshot = new ESignalRestartRequiredSettings(s);
        assertTrue(snapshot.equals(s));
        s.getEquities().domestic().setTopEnabled(false);
        assertTrue(snapshot.getEquities().domestic().isTopEnabled()); // not shared with the source
        assertFalse(snapshot.equals(s));
        assertFalse(snapshot.equals(null));
    }
}
