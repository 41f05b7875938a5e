/*
 * Tests WintabECContextContent through its ExitStrategyContent subclass. One test makes a Java
 * serialization round trip with saveAndLoad; the other checks that loadContracts reports a failure
 * when no contract is saved. Because saveAndLoad really writes the object to bytes and reads it
 * back, content that cannot be serialized fails here.
 */
package veldaren.wintab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.exitstrategy.ExitStrategyContent;
import trader.common.data.DataCallback;


/** A window's saved contract settings: kept across a save and load, and refusing to load when none is saved. */
class ContractContentTest {

    /**
     * The output stream is closed by try-with-resources before its bytes are taken. Closing
     * flushes the data that ObjectOutputStream buffers; reading earlier could meet a cut-off
     * stream.
     */
    private static WintabECContextContent saveAndLoad(WintabECContextContent content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(content);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return (WintabECContextContent) in.readObject();
        }
    }

    @Test
    void savedContractAndChartChoicesSurviveASaveButTheRestoredMarkDoesNot() throws Exception {
        // New content from ExitStrategyContent(true) is not empty, which is why the loaded copy
        // below is not empty either.
        WintabECContextContent content = new ExitStrategyContent(true);
        content.setShowDataOnAxis(true);
        content.setRestored(true);
        WintabECContextContent loaded = saveAndLoad(content);
        assertFalse(loaded.isEmpty());
        assertTrue(loaded.isShowDataOnAxis() && !loaded.isHideDataTable());
        // The restored mark was set true before saving but reads false after loading.
        assertFalse(loaded.isRestored());
    }

    @Test
    void contentWithoutAContractFailsToLoadAtOnce() {
        WintabECContextContent content = new ExitStrategyContent(true);
        // clear empties the content, so isEmpty turns true.
        content.clear();
        assertTrue(content.isEmpty());
        List<String> failures = new ArrayList<>();
        // The callback overrides only onFailure. The failure is counted straight after the call,
        // with no waiting, so loadContracts reports it before returning.
        content.loadContracts(new DataCallback() {
            public void onFailure(String message) { failures.add(message); }
        });
        assertEquals(1, failures.size());
        assertTrue(failures.get(0).startsWith("No contract saved:"));
        // an empty contract list made on load is still nothing to load
        content.initialize();
        // After initialize, a second load fails again, bringing the count to 2.
        content.loadContracts(new DataCallback() {
            public void onFailure(String message) { failures.add(message); }
        });
        assertEquals(2, failures.size());
    }
}
