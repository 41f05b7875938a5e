package feature.optionhedger.write;

import java.util.Collections;
import java.util.Set;

import jalrotor.def.AccountSpec;

import jclient.ResponseListener;

import twslaunch.jutils.CollectionUtils;

/**
 * Waits for the positions of a set of accounts; once all arrived, the step runs on the event
 * thread.
 */
class RendererTooltipGenerator implements ResponseListener {
    private final Set<AccountSpec> accounts;
    private final PercentLookup step;

    RendererTooltipGenerator(Set<AccountSpec> accounts, PercentLookup step) {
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
