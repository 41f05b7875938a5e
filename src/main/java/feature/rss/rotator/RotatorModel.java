package feature.rss.rotator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import feature.rss.NewsSource;

import jclient.ContractUtils;

/**
 * The stories a rotator panel cycles through, in order; next wraps around to the first.
 * Panel tasks are run on the Swing thread.
 */
public class RotatorModel {
    private final List<RotatorLabelKey> keys = new ArrayList<>();
    private final RotatorSettings config;
    private int position;

    public RotatorModel(RotatorSettings config) {
        this.config = config;
    }

    public RotatorSettings getConfig() {
        return config;
    }

    /** Adds the story of the contract; a story already held is not added again. */
    public synchronized void add(NewsSource source, ContractUtils contract) {
        RotatorLabelKey key = new RotatorLabelKey(source, contract, config);
        if (!keys.contains(key)) {
            keys.add(key);
        }
    }

    public synchronized void clear() {
        keys.clear();
        position = 0;
    }

    public synchronized int size() {
        return keys.size();
    }

    /** The next story in turn; null when there is none. */
    public synchronized RotatorLabelKey next() {
        if (keys.isEmpty()) {
            return null;
        }
        if (position >= keys.size()) {
            position = 0;
        }
        return keys.get(position++);
    }

    /** Runs the task on the Swing thread, at once when already there. */
    public void submit(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }
}
