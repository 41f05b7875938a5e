/*
 * On an application-paths event, backs out the tracker's combo positions, but only while the
 * tracker's manager reports that it is not ready.
 */
package feature.combo.position;

import twslaunch.jutils.ApplicationPaths;
import twslaunch.jutils.ApplicationPathsListener;

class ComboBackoutListener implements ApplicationPathsListener
{
    final ComboPositionTracker tracker;

    ComboBackoutListener(ComboPositionTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onEvent(ApplicationPaths t) {
        if (ComboPositionTracker.getManager(tracker).isReady())
            return;

        ComboPositionTracker.backoutPositions(tracker);
    }
}
