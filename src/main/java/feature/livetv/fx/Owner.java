package feature.livetv.fx;

import javax.swing.SwingUtilities;

import javafx.event.EventHandler;
import javafx.scene.media.MediaMarkerEvent;

/**
 * Receives the caption markers of a manager's media player and shows their text in the
 * manager's players, while captions are enabled.
 */
class Owner implements EventHandler<MediaMarkerEvent> {

    final FxPlayerManager manager;

    Owner(FxPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void handle(MediaMarkerEvent event) {
        if (!manager.isCaptionsEnabled() || event.getMarker() == null) {
            return;
        }
        // The marker key carries the caption text; the players are Swing components.
        SwingUtilities.invokeLater(new CaptionDispatcher(this, event.getMarker().getKey()));
    }
}
