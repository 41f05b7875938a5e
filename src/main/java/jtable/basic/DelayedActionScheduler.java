/*
 * Contract for scheduling a labeled Runnable together with two int arguments.
 */
package jtable.basic;

public interface DelayedActionScheduler {
    void schedule(int first, int second, String label, Runnable action);
}
