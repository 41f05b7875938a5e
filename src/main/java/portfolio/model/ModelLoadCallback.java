/*
 * Receives one model's snapshot during bootstrap and records it in a map shared with the other
 * models' callbacks. Models with no snapshot or a non-positive nlv leave the shared pending set
 * instead, and whichever callback finds the two sizes equal reports the map.
 */
package portfolio.model;

import java.util.Map;
import java.util.Set;

import jalrotor.models.Callback;

import jutils.StringUtils;

class ModelLoadCallback implements Callback<ModelSnapshot> {

    final String                                modelName;
    final Map<String, ModelSnapshot>            models;
    final Set<String>                           pending;
    final ModelMapCallback                      callback;
    final IdealModelsBootstrapChecker    checker;

    ModelLoadCallback(IdealModelsBootstrapChecker checker, String modelName, ModelMapCallback callback, Map<String, ModelSnapshot> models, Set<String> pending) {
        this.checker   = checker;
        this.modelName = modelName;
        this.callback  = callback;
        this.models    = models;
        this.pending   = pending;

    }

    @Override
    public void execute(ModelSnapshot snapshot) {
        boolean ready;
        // Every read and write of the shared map and set locks on pending, so results arriving on
        // different threads are counted together; the helpers lock again, which works because Java
        // monitors are reentrant.
        synchronized(pending) {
            /* A model that cannot be used leaves the pending set, so the rest can still complete */
            if(snapshot == null) {
                StringUtils.logf("Pre-IdealModelBootstrap: Unable to obtain global model data model=%s", new Object[]{modelName});
                removeFromPending(modelName);
            } else if(snapshot.getNlv() <= 0) {
                StringUtils.logf("Pre-IdealModelBootstrap: Unable to bootstrap since global model has negative nlv model=%s nlv=%s",
                        new Object[]{modelName, Double.valueOf(snapshot.getNlv())});
                removeFromPending(modelName);
            } else {
                putModel(modelName, snapshot);
            }

            ready = allModelsLoaded();
        }
        // The map is reported outside the lock. Example: with A and B pending, A loads (1 of 2),
        // then B fails and leaves the set (1 of 1), so the map holding A is reported.
        if(ready) {
            callback.onModelMapReady(models);
        }
    }

    private void removeFromPending(String modelName) {
        synchronized(pending) {
            pending.remove(modelName);
        }
    }

    private void putModel(String modelName, ModelSnapshot snapshot) {
        synchronized(pending) {
            models.put(modelName, snapshot);
        }
    }
    
    private boolean allModelsLoaded() {
        boolean b = false;
        
        synchronized(pending) {
            b = models.size() == pending.size();
        }
        
        return b;
    }
}
