package feature.bot.webui;

import feature.fyi.Scheduler;

/** Run when the menu closes: stops the menu item's listener from following the scheduler counts. */
@SuppressWarnings({"rawtypes", "unchecked"})
class RemoveCountListenerTask implements Runnable {
    final Scheduler scheduler;
    final CountEnabledListener listener;

    RemoveCountListenerTask(Scheduler aScheduler, CountEnabledListener aListener) {
        this.scheduler = aScheduler;
        this.listener = aListener;
    }

    @Override
    public void run() {
        scheduler.removeListener(listener);
    }
}
