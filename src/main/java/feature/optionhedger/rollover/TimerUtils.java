package feature.optionhedger.rollover;

import javax.swing.Timer;

/** Helpers for the one-shot timers the option writer and the rollover panel time their loads with. */
public final class TimerUtils {

    private TimerUtils() {
    }

    /** A one-shot timer that runs the task once after the delay; not started. */
    public static Timer oneShot(int delayMillis, Runnable task) {
        Timer timer = new Timer(delayMillis, e -> task.run());
        timer.setRepeats(false);
        return timer;
    }

    /** Stops the timer if there is one and it runs. */
    public static void stop(Timer timer) {
        if (timer != null && timer.isRunning()) {
            timer.stop();
        }
    }
}
