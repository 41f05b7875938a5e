package feature.livetv.fx;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import javafx.scene.media.MediaPlayer;

import feature.livetv.LiveTVContent;
import feature.livetv.PlayerContext;
import feature.livetv.Tabable;
import feature.livetv.data.ChannelKey;
import feature.livetv.data.LiveTvUriManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Owns the JavaFX media player of one live TV channel: the stream source it plays, the pending
 * task that replaces the player when the source changes, and the playing state the players of
 * the channel show.
 */
class FxPlayerManager {
    private static final Logger logger = LogManager.getLogger(FxPlayerManager.class);

    /** The state of the channel's media player. */
    enum State {
        IDLE, LOADING, PLAYING, PAUSED, STOPPED, ERROR
    }

    /** Holds the current media player, so it can be released before a new one takes over. */
    static final class PlayerHolder {
        private MediaPlayer player;

        MediaPlayer get() {
            return player;
        }

        void set(MediaPlayer player) {
            this.player = player;
        }

        /** Stops and disposes the current player; nothing happens when there is none. */
        void release() {
            MediaPlayer old = player;
            player = null;
            if (old != null) {
                old.stop();
                old.dispose();
            }
        }
    }

    private static String logTag = "LiveTV";
    private static String debugFlag = System.getProperty("livetv.debug", "off");
    private static Image defaultImage;

    private final String description;
    private final PlayerHolder playerHolder = new PlayerHolder();
    private LiveTvUriManager source;
    private PlayerReplacementTask replacementTask;
    private volatile State state = State.IDLE;
    private String lastError;
    private final List<LiveTVFXPlayer> players = new CopyOnWriteArrayList<>();
    private volatile boolean captionsEnabled;

    FxPlayerManager(String description, LiveTvUriManager source) {
        this.description = description;
        this.source = source;
    }

    /** The manager of a channel, playing the content's stream under the content's title. */
    FxPlayerManager(ChannelKey channelKey, LiveTVContent content) {
        this(content != null && content.getTitle() != null ? content.getTitle() : String.valueOf(channelKey),
                content == null ? null : content.getSource());
    }

    /** Creates a player of this channel for the tab; the first player starts the stream. */
    LiveTVFXPlayer createPlayer(Tabable tabable) {
        applyOptions(tabable.getContext().getOptions());
        LiveTVFXPlayer player = new LiveTVFXPlayer(this, tabable);
        players.add(player);
        if (playerHolder.get() == null && replacementTask == null && source != null) {
            PlayerStates.runOnFxThread(replaceSource(source));
        }
        return player;
    }

    /** The players showing this channel. */
    LiveTVFXPlayer[] getPlayers() {
        return players.toArray(new LiveTVFXPlayer[0]);
    }

    /** Forgets a destroyed player; without players the media player is released. */
    void removePlayer(LiveTVFXPlayer player) {
        players.remove(player);
        if (players.isEmpty()) {
            PlayerStates.runOnFxThread(playerHolder::release);
            state = State.IDLE;
        }
    }

    /** Reads the state again and brings every player's view up to date on the Swing thread. */
    void refresh() {
        refreshState();
        SwingUtilities.invokeLater(() -> {
            for (LiveTVFXPlayer player : players) {
                if (!player.isDestroyed()) {
                    player.updateState();
                }
            }
        });
    }

    /** Follows the caption options of the players' tab. */
    void applyOptions(PlayerContext.Options options) {
        captionsEnabled = options != null && options.isCaptionsAllowed() && options.isClosedCaptionsOn();
    }

    boolean isCaptionsEnabled() {
        return captionsEnabled;
    }

    /** The tag the live TV player code writes its log lines under. */
    static String tag() {
        return logTag;
    }

    /** The live TV debug setting, "off" unless the livetv.debug property says otherwise. */
    static String flag() {
        return debugFlag;
    }

    static void logEvent(String event) {
        logger.info("{}: {}", logTag, event);
    }

    /** The still shown while no video frame is available; a blank frame until one is set. */
    static synchronized Image getDefaultImage() {
        if (defaultImage == null) {
            defaultImage = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
        }
        return defaultImage;
    }

    static synchronized void setDefaultImage(Image image) {
        defaultImage = image;
    }

    String getDescription() {
        return description;
    }

    State getState() {
        return state;
    }

    String getLastError() {
        return lastError;
    }

    LiveTvUriManager getSource() {
        return source;
    }

    /** Reads the state again from the media player's status. */
    void refreshState() {
        MediaPlayer player = playerHolder.get();
        if (player == null) {
            state = lastError != null ? State.ERROR : State.IDLE;
            return;
        }
        switch (player.getStatus()) {
            case PLAYING:
                state = State.PLAYING;
                break;
            case PAUSED:
                state = State.PAUSED;
                break;
            case STOPPED:
            case DISPOSED:
                state = State.STOPPED;
                break;
            case HALTED:
                state = State.ERROR;
                break;
            default:
                state = State.LOADING;
                break;
        }
    }

    /**
     * Replaces the source with a new one: a task not yet started for an older source is
     * cancelled, and the new task builds the player when it runs.
     */
    synchronized PlayerReplacementTask replaceSource(LiveTvUriManager newSource) {
        if (replacementTask != null) {
            PlayerReplacementTask.cancelTask(replacementTask);
        }
        replacementTask = new PlayerReplacementTask(this, newSource);
        state = State.LOADING;
        return replacementTask;
    }

    static void reportError(FxPlayerManager manager, String message) {
        manager.lastError = message;
        manager.state = State.ERROR;
        logger.error("{} [{}]: {}", logTag, manager.description, message);
    }

    static void logDebug(FxPlayerManager manager, String message) {
        logger.debug("{} [{}]: {}", logTag, manager.description, message);
    }

    static void setReplacementTask(FxPlayerManager manager, PlayerReplacementTask task) {
        synchronized (manager) {
            manager.replacementTask = task;
        }
    }

    static void setSource(FxPlayerManager manager, LiveTvUriManager source) {
        manager.source = source;
    }

    static PlayerHolder getPlayerManager(FxPlayerManager manager) {
        return manager.playerHolder;
    }

    /** Takes over the new player, listening for its errors, and starts it. */
    static void setPlayer(FxPlayerManager manager, MediaPlayer player) {
        manager.playerHolder.set(player);
        manager.lastError = null;
        manager.state = State.LOADING;
        player.setOnError(() -> reportError(manager, String.valueOf(player.getError())));
        player.setOnPlaying(manager::refresh);
        player.setOnPaused(manager::refresh);
        player.setOnStopped(manager::refresh);
        player.setOnMarker(new Owner(manager));
        player.setAutoPlay(true);
        // Runs on the FX thread, where the players' media views are changed.
        for (LiveTVFXPlayer view : manager.players) {
            view.setMediaPlayer(player);
        }
    }
}
