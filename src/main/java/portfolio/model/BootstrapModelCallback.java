/*
 * Receives the map of usable model snapshots once loading ends. An empty map means no model had a
 * usable nlv, so NOT_NEEDED is reported at once; otherwise a MessageLog built from the map,
 * context and listener is submitted through CollectionUtils.submit and runs away from this
 * callback.
 */
package portfolio.model;

import java.util.Map;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils;

class BootstrapModelCallback implements ModelMapCallback {
    final ModelInstance    context;
    final ModelNamesListener parent;

    BootstrapModelCallback(ModelNamesListener parent, ModelInstance context) {
        this.parent  = parent;
        this.context = context;
    }

    @Override
    public void onModelMapReady(Map<String, ModelSnapshot> models) {
        if(models.isEmpty()) {
            StringUtils.log("Pre-IdealModelBootstrap: all candidate models have zero or unavailable nlv - bootstrap not required");
            parent.listener.onStatus(IdealModelsBootstrapChecker$BootstrapStatus.NOT_NEEDED);
            return;
        }

        // The context and listener are copied into locals so the lambda captures them and not this
        // callback.
        ModelInstance instance = context;
        BootstrapStatusListener listener = parent.listener;
        CollectionUtils.submit(() -> runCalculation(models, instance, listener));
    }
    
    private static void runCalculation(Map<String, ModelSnapshot> models, ModelInstance instance, BootstrapStatusListener listener) {
       new MessageLog(models, instance, listener).execute();
    }


}
