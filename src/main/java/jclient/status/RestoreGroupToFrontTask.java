package jclient.status;

import feature.welcome.WelcomeState;

/**
 * Queued after the grouped frames are minimized: puts back the group-to-front setting that was
 * switched off while they iconified.
 */
final class RestoreGroupToFrontTask implements Runnable {
    final boolean groupToFront;

    RestoreGroupToFrontTask(boolean groupToFront) {
        this.groupToFront = groupToFront;
    }

    @Override
    public void run() {
        WelcomeState.getInstance().setGroupToFront(groupToFront);
    }
}
