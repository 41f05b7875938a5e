/*
 * Reacts to option changes on the player's tab. When FxPlayerManager.flag() is non-null, a change
 * in the subtitles setting refreshes the manager's state, the new options are applied to the
 * manager, and the caption view is re-evaluated. With a null flag, the change is ignored.
 */
package feature.livetv.fx;

import feature.livetv.PlayerContextChange;
import feature.livetv.ValueListener;

class PlayerControlListener implements ValueListener<PlayerContextChange> {

    final LiveTVFXPlayer player;

    PlayerControlListener(LiveTVFXPlayer arg) {
        player = arg;
    }

    /**
     * 控制选项发生变化
     */
    @Override
    public void onControlChanged(PlayerContextChange change) {
        if (FxPlayerManager.flag() != null) {
            if(change.previous().isSubtitlesOn() != change.current().isSubtitlesOn()) {
                LiveTVFXPlayer.getManager(player).refreshState();
            }
            LiveTVFXPlayer.getManager(player).applyOptions(change.current());
            player.updateCaptionsView();
        }
    }
}
