/*
 * Decides whether ideal models must be bootstrapped. When the client config is enabled, it asks
 * the model registry for model names, and ModelNamesListener then loads one snapshot per model;
 * otherwise it reports NOT_NEEDED straight away. The static helpers let the package's listener
 * classes reach the client singleton and the private bootstrap step.
 */
package portfolio.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jclient.ClientContext;

import jutils.StringUtils;

/**
 * Checks whether the ideal models need to be bootstrapped.
 */
public class IdealModelsBootstrapChecker {
    private static final ClientContext getSingleton() { return ClientContext.getInstance(); }

    public void checkForBootstrap(BootstrapStatusListener l) {
        if(getSingleton().getConfig().isEnabled()) {
            StringUtils.log("IdealModelsBootstrapChecker.checkForBootstrap() called");
            getSingleton().getModelService().getModelRegistry().requestModelNames(new ModelNamesListener(this, l));
        } else {
            l.onStatus(IdealModelsBootstrapChecker$BootstrapStatus.NOT_NEEDED);
        }
    }

    /**
     * Requests a snapshot for each model and reports the collected
     * snapshots to the callback.
     */
    private void bootstrapModels(List<String> modelNames, ModelInstance context, ModelMapCallback callback) {
        // Every model's callback shares this pending set and this map; the map is reported once
        // its size matches the pending set.
        Set<String> pending       = new HashSet<String>(modelNames);
        Map<String, ModelSnapshot> models  = new HashMap<String, ModelSnapshot>(); 

        for(String s : modelNames) {
            context.requestAccountSnapshot(s, new ModelLoadCallback(this, s, callback, models, pending));
        }
    }

    static ClientContext getGlobalInstance() {
        return getSingleton();
    }

    static void runBootstrap(IdealModelsBootstrapChecker checker, List<String> modelNames, ModelInstance context, ModelMapCallback callback) {
        checker.bootstrapModels(modelNames, context, callback);
    }
}
