package feature.bot.statemachine;

import java.util.ArrayList;
import java.util.List;

import twslaunch.trader.common.Disposable;

/**
 * What a bot session holds until it is destroyed (requests waiting for replies, subscriptions),
 * released together.
 */
public class BotResources {
    private final List<Disposable> held = new ArrayList<>();

    /** Holds the resource until release; returns it. */
    public synchronized <T extends Disposable> T add(T resource) {
        held.add(resource);
        return resource;
    }

    /** Stops holding the resource without releasing it. */
    public synchronized void remove(Disposable resource) {
        held.remove(resource);
    }

    /** Releases every resource held, the latest first. */
    public void release() {
        List<Disposable> toRelease;
        synchronized (this) {
            toRelease = new ArrayList<>(held);
            held.clear();
        }
        for (int i = toRelease.size() - 1; i >= 0; i--) {
            toRelease.get(i).destroy();
        }
    }

    public synchronized int size() {
        return held.size();
    }
}
