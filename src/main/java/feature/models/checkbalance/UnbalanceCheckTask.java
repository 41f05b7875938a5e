package feature.models.checkbalance;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import portfolio.AccountPosition;

/**
 * One run of the unbalanced-model check: the session's models are checked one after the other,
 * the progress is sent to the state listeners, and the unbalanced models are published once the
 * last model is done. The run stops once the check no longer holds it as its task (aborted).
 */
class UnbalanceCheckTask implements RendererTooltipGenerator {

    private final UnbalanceCheck check;
    private final LinkedList<String> modelNames = new LinkedList<String>();
    private final ProgressMessage progress;
    private final List<PercentLookup> unbalanced = new ArrayList<PercentLookup>();

    private boolean started;
    private String currentModel;
    private Set<String> currentAccounts = new LinkedHashSet<String>();
    private Set<String> currentContracts = new LinkedHashSet<String>();
    private Map<String, String> currentReasons = new LinkedHashMap<String, String>();

    UnbalanceCheckTask(UnbalanceCheck check, Set<String> models) {
        this.check = check;
        modelNames.addAll(models);
        progress = new ProgressMessage("Processing_model", modelNames.size());
    }

    /** Starts with the first model; with no models the empty result is published at once. */
    void start() {
        UnbalanceCheck.logMessage("Checking %s models", new Object[] { Integer.valueOf(modelNames.size()) });
        checkNextModel();
    }

    private void checkNextModel() {
        if (!isActive()) {
            return;
        }
        finishModel();
        if (modelNames.isEmpty()) {
            UnbalanceCheck.publishModelsOf(check, new ArrayList<PercentLookup>(unbalanced));
            return;
        }
        currentModel = modelNames.removeFirst();
        // The first model reports position 1; each later one moves the progress on by one.
        UnbalanceCheck.notifyStateOf(check, started ? progress.increment() : progress);
        started = true;
        new ModelAccountChecker(currentModel, this);
    }

    /** Adds the model just checked to the result when an account of it was found unbalanced. */
    private void finishModel() {
        if (currentModel != null && !currentAccounts.isEmpty()) {
            unbalanced.add(new PercentLookup(currentModel, new ArrayList<String>(currentAccounts),
                    new ArrayList<String>(currentContracts), String.join("; ", currentReasons.values())));
        }
        currentModel = null;
        currentAccounts = new LinkedHashSet<String>();
        currentContracts = new LinkedHashSet<String>();
        currentReasons = new LinkedHashMap<String, String>();
    }

    @Override
    public boolean isActive() {
        return UnbalanceCheck.getCheckerTask(check) == this;
    }

    @Override
    public void onUnbalanced(String modelName, String accountId, double modelNlv, AccountPosition position, double accountNlv, int quantity) {
        UnbalanceCheck.logMessage("Model %s account %s unbalanced for %s (model NLV %s, account NLV %s, quantity %s)",
                new Object[] { modelName, accountId, position.getSymbol(), Double.valueOf(modelNlv), Double.valueOf(accountNlv), Integer.valueOf(quantity) });
        currentAccounts.add(accountId);
        currentContracts.add(position.getSymbol());
        currentReasons.put(accountId + " " + position.getSymbol(), accountId + ": " + position.getSymbol() + " " + quantity);
    }

    @Override
    public void onComplete() {
        checkNextModel();
    }

    @Override
    public void onError() {
        UnbalanceCheck.getLogger().warn("No account values for model " + currentModel);
        checkNextModel();
    }

    @Override
    public void onFailure() {
        UnbalanceCheck.getLogger().warn("No account ledger for model " + currentModel);
        checkNextModel();
    }
}
