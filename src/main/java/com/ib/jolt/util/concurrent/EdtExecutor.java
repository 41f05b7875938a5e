/*
 * Runs each command on the Swing event dispatch thread, directly when the caller is already on it
 * and otherwise queued with invokeLater.
 */
package com.ib.jolt.util.concurrent;

import java.util.concurrent.Executor;

import javax.swing.SwingUtilities;

/**
 * An {@link java.util.concurrent.Executor} that ensures its callback(s) run on the Swing EDT.
 *
 */
final class EdtExecutor implements Executor {

    @Override
    public void execute(Runnable command) {
        int PoolThreadFactory_checkState = PoolThreadFactory.checkState();
        // A nonzero PoolThreadFactory check value queues the command even when the caller is on
        // the EDT.
        if (0 != PoolThreadFactory_checkState) {
            SwingUtilities.invokeLater(command);
            return;
        }
        if (!SwingUtilities.isEventDispatchThread())
            SwingUtilities.invokeLater(command);
        else
            command.run();
    }

}
