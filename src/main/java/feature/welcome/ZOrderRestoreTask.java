package feature.welcome;

import java.util.Collection;

import jclient.FrameRestoreListener;
import jclient.SequenceAction;

import jutils.ClientUtils;

import twslaunch.jutils.thread.DelayedTask;

/**
 * A sequence point for z-order restoration. It waits until {@code frames}
 * are restored.
 */
class ZOrderRestoreTask extends SequenceAction {

    final Collection frames;

    ZOrderRestoreTask(Flags owner, FrameRestoreListener listener, int phase, Collection frames) {
        super(listener, phase);
        this.owner = owner;
        this.frames = frames;
    }

    @Override
    public DelayedTask getDelayedTask() {
        return Flags.delayedTaskOf(owner);
    }

    @Override
    public void execute() {
        // The size is taken before pruning, so a smaller size afterwards shows that frames were
        // restored since the last pass.
        int allFrames = frames.size();
        // The size check below relies on this call removing restored entries from frames itself.
        Flags.removeRestored(owner, frames);

        // print remaining list
        ClientUtils.debug(
                "Z Order: waiting for the following frames to be restored: %s",
                new Object[] {Flags.describe(owner, frames)});

        // only when some of the frames have been restored meanwhile
        if (frames.size() != allFrames) {
            Flags.restoreFocus(owner);
        }

        super.execute();
    }

    final Flags owner;

}
