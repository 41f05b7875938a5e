/*
 * Restore listener bound to a Flags owner; a frame counts as restored when it is visible,
 * iconified, tracked by the renderer registry or listed in the owner's pending frames, and when
 * ready it restores focus and then finishes the restore.
 */
package feature.welcome;

import jclient.FrameDecorator;
import jclient.FrameRestoreListener;

import twslaunch.jutils.RendererRegistry;

class WelcomeReadyListener implements FrameRestoreListener {

    WelcomeReadyListener(Flags owner) {
        this.owner = owner;
    }

    @Override
    public boolean isRestored(FrameDecorator frame) {
        return frame.isVisible()
                || frame.isIconified()
                || RendererRegistry.getInstance().windows().isTracked(frame)
                || Flags.pendingFrames(owner).contains(frame);
    }

    @Override
    public boolean on() {
        return Flags.isDone(owner);
    }

    @Override
    public void onReady() {
        Flags.restoreFocus(owner);

        Flags.finishRestore(owner);
    }

    final Flags owner;

}
