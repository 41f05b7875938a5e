/*
 * Watches a MediaView's local bounds and, rather than resizing directly, triggers the player's
 * delayed bounds task. With a non-null flag, it does nothing once the player has been destroyed.
 */
package feature.livetv.fx;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Bounds;

class PlayerBoundsListener implements ChangeListener<Bounds>{

    final LiveTVFXPlayer player;

    PlayerBoundsListener(LiveTVFXPlayer arg) {
        player = arg;
    }

    /**
     * 更新大小. FX线程中调用.
     */
    @Override
    public void changed(ObservableValue<? extends Bounds> observable, Bounds oldValue, Bounds newValue) {
        String debugFlag = FxPlayerManager.flag();

        if(debugFlag!=null) {
            if(LiveTVFXPlayer.destroyedFlag(player).get()) {
                return;
            }
        }
        LiveTVFXPlayer.getViewBoundsSnoozer(player).trigger();
    }
}
