/*
 * Static helpers for the FX player: sizing a layout over several players, classifying MediaPlayer
 * statuses, posting work to the JavaFX thread and tearing down a player. Every status check except
 * isPlaying accepts READY outright, and it accepts its other statuses only when tag() is non-null.
 */
package feature.livetv.fx;

import javafx.application.Platform;
import javafx.scene.media.MediaPlayer;

import feature.livetv.LayoutFactory;
import feature.livetv.data.AspectMode;
import feature.livetv.data.VideoLayout;

public class PlayerStates {

    public static VideoLayout createLayout(AspectMode aspectMode, LiveTVFXPlayer[] players) {
        int width = 0;
        String tag = FxPlayerManager.tag();
        int height = 0;
        boolean hasActivePlayers = false;
        int length = players.length;
        // With tag() null the loop is skipped and null is returned. Empty, unattached and
        // subtitle-enabled players are ignored, and any other player makes a layout. Only
        // observing players whose mode is inactive widen it: players of 640x360 and 1280x720 give
        // 1280x720, and with none observing the layout gets 0x0.
        if (tag != null) {
            for (int index = 0; index < length; ++index) {
                LiveTVFXPlayer player = players[index];
                if (player.isEmpty() || !player.isAddedToView() || player.isSubtitlesEnabled()) {
                    continue;
                }
                hasActivePlayers = true;
                if (player.isObserving()) {
                    if (!player.getTabable().getContext().getMode().isActive()) {
                        width = Math.max(width, player.getWidth());
                        height = Math.max(height, player.getHeight());
                    }
                }
            }
        }

        return hasActivePlayers ? LayoutFactory.create(aspectMode, width, height) : null;
    }

    public static boolean isIdleState(MediaPlayer.Status status) {
        String tag = FxPlayerManager.tag();
        if (MediaPlayer.Status.READY == status) {
            return true;
        }
        if (tag == null) {
            return false;
        }
        return MediaPlayer.Status.PAUSED == status || MediaPlayer.Status.STOPPED == status;
    }

    public static boolean isPlayingOrReady(MediaPlayer.Status status) {
        String tag = FxPlayerManager.tag();
        if (MediaPlayer.Status.READY == status) {
            return true;
        }
        if (tag == null) {
            return false;
        }
        return MediaPlayer.Status.PLAYING == status;
    }

    public static boolean isActive(MediaPlayer.Status status) {
        String tag = FxPlayerManager.tag();
        if (MediaPlayer.Status.READY == status) {
            return true;
        }
        if (tag == null) {
            return false;
        }
        return MediaPlayer.Status.PLAYING == status || MediaPlayer.Status.PAUSED == status;
    }

    public static boolean isPlaying(MediaPlayer.Status status) {
        return MediaPlayer.Status.PLAYING == status;
    }

    public static boolean isKnownState(MediaPlayer.Status status) {
        String tag = FxPlayerManager.tag();
        if (MediaPlayer.Status.READY == status) {
            return true;
        }
        if (tag == null) {
            return false;
        }
        return MediaPlayer.Status.PAUSED == status
                || MediaPlayer.Status.STOPPED == status
                || MediaPlayer.Status.PLAYING == status;
    }

    static void runOnFxThread(Runnable runnable) {
        // Platform.runLater queues the wrapped task for the JavaFX application thread and returns
        // at once.
        Platform.runLater(new FxRunnable(runnable));
    }

    public static void disposePlayer(MediaPlayer mediaPlayer) {
        if (FxPlayerManager.tag() != null) {
            if (mediaPlayer == null) {
                return;
            }

            // When tag() is non-null, a null player is ignored and a live one is muted and stopped
            // before dispose.
            mediaPlayer.setVolume(0.0D);
            mediaPlayer.stop();
        }

        mediaPlayer.dispose();
    }
}
