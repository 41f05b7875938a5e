/*
 * Each test sets the shared preferences' model-check skip flag and the static batch mode of
 * AdvisorWindowFactory. It then builds an AdvisorValidationConfig, calls afterLoad, and reads
 * isCheckModelAtStartup and the context's startup task list. Since all of this is state shared
 * across tests, the after step resets batch mode and the skip flag and removes every queued
 * StartupCheckTask.
 */
package advisor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;

/** The advisor's startup check setting: filled from the preferences on load, and its check queued for after login. */
class AdvisorValidationConfigTest {

    private final ClientContext context = ClientContext.getInstance();

    @AfterEach
    void restore() {
        AdvisorWindowFactory.setBatchMode(false);
        context.getPreferences().setModelCheckSkipped(false);
        context.getStartupTasks().removeIf(t -> t instanceof StartupCheckTask);
    }

    /**
     * Only StartupCheckTask entries are counted, so other tasks already in the shared startup list
     * do not change the result.
     */
    private static long queuedChecks(List<Runnable> tasks) {
        return tasks.stream().filter(t -> t instanceof StartupCheckTask).count();
    }

    @Test
    void unsetCheckFollowsTheSkipPreferenceAndIsQueued() {
        context.getPreferences().setModelCheckSkipped(true);
        AdvisorValidationConfig config = new AdvisorValidationConfig();
        config.afterLoad();
        assertFalse(config.isCheckModelAtStartup(), "the user skipped the model check");
        // Exactly one check is queued. Without the removal in restore, checks from earlier tests
        // would raise this count.
        assertEquals(1, queuedChecks(context.getStartupTasks()));

        context.getPreferences().setModelCheckSkipped(false);
        AdvisorValidationConfig unskipped = new AdvisorValidationConfig();
        unskipped.afterLoad();
        assertTrue(unskipped.isCheckModelAtStartup());
    }

    @Test
    void savedCheckIsKeptInteractivelyButBatchTakesThePreference() {
        context.getPreferences().setModelCheckSkipped(true);
        AdvisorValidationConfig saved = new AdvisorValidationConfig();
        // With batch mode off, a check that was explicitly saved as true survives afterLoad even
        // though the skip flag is set.
        saved.setCheckModelAtStartup(true);
        saved.afterLoad();
        assertTrue(saved.isCheckModelAtStartup());

        AdvisorWindowFactory.setBatchMode(true);
        AdvisorValidationConfig batch = new AdvisorValidationConfig();
        // The skip flag is still true from the first step, batch mode is on, and the saved false
        // is replaced: afterLoad ends with the check on.
        batch.setCheckModelAtStartup(false);
        batch.afterLoad();
        assertTrue(batch.isCheckModelAtStartup(), "batch runs take the preference as it is");
    }
}
