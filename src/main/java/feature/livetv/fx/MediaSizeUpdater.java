/*
 * Runs on the FX thread with the Swing panel's new width and height. It sets the MediaView's fit
 * height, and its fit width when FxPlayerManager.flag() is non-null, then triggers the player's
 * delayed bounds refresh. With a non-null flag, it does nothing while no MediaView exists.
 */
package feature.livetv.fx;

import javafx.scene.media.MediaView;

class MediaSizeUpdater implements Runnable{

    final int width;
    final int height;
    final LiveTVFXPlayer player;

    MediaSizeUpdater(LiveTVFXPlayer player, int w, int h) {
        this.player = player;
        width = w;
        height = h;
    }

    /**
     * 展示位置被调整, 设置MediaView的尺寸
     */
    @Override
    public void run() {
        MediaView mediaView = LiveTVFXPlayer.getMediaView(player);
        String debugFlag = FxPlayerManager.flag();

        if(debugFlag!=null) {
            if(mediaView==null) {
                return;
            }
            mediaView.setFitWidth(width);
        }
        mediaView.setFitHeight(height);
        LiveTVFXPlayer.getViewBoundsSnoozer(player).trigger();
    }
}
