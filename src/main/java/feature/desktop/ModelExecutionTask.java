/*
 * A Runnable that DesktopManager.onWindowClosed posts to the client task queue; run passes the
 * closed window to each stored callback in the collection's iteration order.
 */
package feature.desktop;

import java.util.Collection;

import jalrotor.models.Callback;

class ModelExecutionTask implements Runnable {

    final Collection<Callback<DesktopHost>> models;

    final DesktopHost window;

    final DesktopManager manager;

    ModelExecutionTask(DesktopManager owner, Collection<Callback<DesktopHost>> models, DesktopHost window) {
        this.manager = owner;
        this.models = models;
        this.window = window;
    }

    @Override
    public void run() {
        for (Callback<DesktopHost> model : models) {
            model.execute(window);
        }
    }

}
