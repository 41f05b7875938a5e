/*
 * Runs as the StatusTimer's ticker thread, refreshing its owner about once per second until the
 * thread is interrupted.
 */
package feature.mainwin;

class TickLoop implements Runnable {
    final StatusTimer owner;
    TickLoop(StatusTimer owner) { this.owner = owner; }

    @Override
    public void run() {

        int[] flags = ControlFlags.current();
        Thread t = Thread.currentThread();

        while (!t.interrupted()) {
            owner.refresh();

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                // An interrupt during the sleep, such as from StatusTimer.stop, ends the loop at
                // once rather than refreshing again.
                break;
            }

            // without flags the loop ends after a single tick
            if (flags == null) {
                return;
            }
        }
    }
}
