/*
 * Receives the map of usable model snapshots, keyed by model name, once loading is finished.
 */
package portfolio.model;

import java.util.Map;

interface ModelMapCallback {
    public void onModelMapReady(Map<String, ModelSnapshot> models);
}
