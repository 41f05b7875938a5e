/*
 * Calls onFailure with test mode on and checks that the caller's future completes exceptionally.
 * Test mode is a static flag, so it is switched off in finally, even if the call throws.
 */
package feature.advisorsetup.groups;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

/** A failed group create request completes the caller's future. */
class CreateGroupAltCallbackTest {

    @Test
    void failureInTestModeFailsTheFuture() {
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        AbstractGroupProfileDialog.setTestMode(true);
        try {
            new CreateGroupAltCallback(null, future, null).onFailure(new RuntimeException("rejected"));
        } finally {
            AbstractGroupProfileDialog.setTestMode(false);
        }
        assertTrue(future.isCompletedExceptionally());
    }
}
