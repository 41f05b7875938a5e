/*
 * Asks the PlayerView's controller to refresh. With null state markers, the refresh is skipped
 * while the view's refreshing flag is set and its slider value is nonzero.
 */
package feature.livetv;

import jutils.StringUtils;

class RefreshTask implements Runnable {
   RefreshTask(PlayerView playerView) {
      view = playerView;
   }

   @Override
   public void run() {
      StringUtils[] markers = PlayerController.state();
      PlayerView playerView = view;
      if (markers == null) {
         if (PlayerView.refreshing(playerView).get()) {
            playerView = view;
            if (markers == null) {
               // A slider at exactly 0.0 lets the refresh through even while the view's refreshing
               // flag is set.
               if (PlayerView.getSlider(playerView).value() != 0.0) {
                  return;
               }
               playerView = view;
            }
         } else {
            playerView = view;
         }
      }
      PlayerView.getController(playerView).refresh();
   }

   final PlayerView view;
}
