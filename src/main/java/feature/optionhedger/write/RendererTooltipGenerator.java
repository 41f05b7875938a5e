package feature.optionhedger.write;

import java.util.Collections;
import java.util.Set;


import jclient.ResponseListener;

import twslaunch.jutils.CollectionUtils;

/**
 * Waits for the positions of a set of accounts; once all arrived, the step runs on the event
 * thread.
 */
public class RendererTooltipGenerator implements ResponseListener {
    private final Set<?> accounts;
    private final Runnable step;

    /** The accounts are given as specs or as account ids. */
    public RendererTooltipGenerator(Set<?> accounts, Runnable step) {
        this.accounts = Collections.unmodifiableSet(accounts);
        this.step = step;
    }

    @Override
    public void onAllDataReceived() {
        CollectionUtils.invokeLater(step);
    }

    @Override
    public String toString() {
        return "positions of " + accounts;
    }
}
