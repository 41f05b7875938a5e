package feature.livetv.fx;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.scene.media.MediaPlayer.Status;

import org.junit.jupiter.api.Test;

/**
 * How the live TV players read their media status. Only the status rules are covered: the players
 * themselves need a running JavaFX toolkit, which the test display cannot start.
 */
class PlayerStatesTest {

    @Test
    void readyCountsAsIdleActiveAndKnownButNotAsPlaying() {
        assertTrue(PlayerStates.isIdleState(Status.READY));
        assertTrue(PlayerStates.isActive(Status.READY));
        assertTrue(PlayerStates.isPlayingOrReady(Status.READY));
        assertTrue(PlayerStates.isKnownState(Status.READY));
        assertFalse(PlayerStates.isPlaying(Status.READY));
        assertTrue(PlayerStates.isPlaying(Status.PLAYING));
    }

    @Test
    void otherStatusesFollowTheirOwnRule() {
        assertTrue(PlayerStates.isIdleState(Status.PAUSED));
        assertTrue(PlayerStates.isIdleState(Status.STOPPED));
        assertFalse(PlayerStates.isIdleState(Status.PLAYING));

        assertTrue(PlayerStates.isActive(Status.PAUSED));
        assertFalse(PlayerStates.isActive(Status.STOPPED));

        assertTrue(PlayerStates.isPlayingOrReady(Status.PLAYING));
        assertFalse(PlayerStates.isPlayingOrReady(Status.PAUSED));

        assertTrue(PlayerStates.isKnownState(Status.STOPPED));
        assertFalse(PlayerStates.isKnownState(Status.HALTED));
        assertFalse(PlayerStates.isKnownState(Status.UNKNOWN));
        assertFalse(PlayerStates.isActive(null));
    }

    @Test
    void noPlayersGiveNoLayout() {
        assertNull(PlayerStates.createLayout(null, new LiveTVFXPlayer[0]));
    }
}
