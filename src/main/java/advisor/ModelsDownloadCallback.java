/*
 * Handles the result of downloading all allocation models. Non-empty XML goes to
 * FAController.processModels for this controller, and empty XML is logged as an error. A failure
 * is logged at info level with its exception, and no status is changed.
 */
package advisor;

import feature.partitions.storage.StorageEntry;

import jutils.StringUtils;

class ModelsDownloadCallback implements jutils.async.AsyncCallback<StorageEntry> {

    final FAController controller;

    ModelsDownloadCallback(FAController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(StorageEntry data) {
        String xml = data.getXml();
        boolean success = FAController.getGuards() != null || StringUtils.isNotEmpty(xml);
        if (FAController.getGuards() != null || !success) {
            FAController.getLogger().error("NULL xml received in download-all-models");
            return;
        }
        FAController.processModels(controller, xml);
    }

    @Override
    public void onFailure(Throwable throwable) {
        FAController.getLogger().info("Exception in download-all-models: " + throwable.toString(), throwable);
    }
}
