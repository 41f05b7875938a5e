/*
 * Receives the candidate model names from the registry. With none it reports NOT_NEEDED; otherwise
 * it sorts them, builds a ModelInstance from the client model service's data provider and task
 * executor, and starts loading one snapshot per model, with BootstrapModelCallback handling the
 * collected result.
 */
package portfolio.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import jutils.StringUtils;

class ModelNamesListener implements StringSetAcceptor {
    
    final BootstrapStatusListener listener;
    final IdealModelsBootstrapChecker checker;

    ModelNamesListener(IdealModelsBootstrapChecker checker, BootstrapStatusListener listener) {
        this.checker  = checker;
        this.listener = listener;
    }

    @Override
    public void accept(Set<String> candidates) {
        if(candidates.isEmpty()) {
            StringUtils.log("IdealModel bootstrap not required");
            listener.onStatus(IdealModelsBootstrapChecker$BootstrapStatus.NOT_NEEDED);
        } else {
            /* Ensure deterministic ordering */
            List<String> st = new ArrayList<String>(candidates);
            // Sorting fixes the request order: {B, A} is requested as A then B, and the log line
            // lists them that way.
            Collections.sort(st);

            StringUtils.logf("Pre-IdealModelBootstrap: checking models for nlv: count=%s models=%s",
                    new Object[]{Integer.valueOf(st.size()), st});

            /* Checker for each of the model if their nlv is zero. Take corresponding action
             * accordingly. */
            ModelInstance context = new ModelInstance (
                    IdealModelsBootstrapChecker.getGlobalInstance ().getModelService ().getDataProvider(),
                    IdealModelsBootstrapChecker.getGlobalInstance ().getModelService ().getTaskExecutor()
                );

            IdealModelsBootstrapChecker.runBootstrap(checker, st, context, new BootstrapModelCallback(this, context));
        }
    }
}
