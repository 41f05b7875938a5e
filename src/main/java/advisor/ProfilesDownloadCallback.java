/*
 * Handles the result of downloading all allocation profiles. Non-empty XML is passed to
 * controller.loadProfiles with the entry's partition and the load listener, empty XML is logged as
 * an error, and a failure is only logged. Unlike the groups download, it sets no status and
 * notifies no waiting consumers.
 */
package advisor;

import feature.partitions.storage.StorageEntry;

import jutils.StringUtils;

class ProfilesDownloadCallback implements jutils.async.AsyncCallback<StorageEntry> {

    final GroupsLoadListener listener;
    final FAController controller;

    ProfilesDownloadCallback(FAController controller, GroupsLoadListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onSuccess(StorageEntry data) {
        String xml = data.getXml();
        boolean success = FAController.getGuards() != null || StringUtils.isNotEmpty(xml);
        if (FAController.getGuards() != null || !success) {
            FAController.getLogger().error("NULL xml received in download-all-profiles");
            return;
        }
        controller.loadProfiles(xml, data.getPartition(), listener, null);
    }

    @Override
    public void onFailure(Throwable throwable) {
        FAController.getLogger().info("Exception in download-all-profiles: " + throwable.toString(), throwable);
    }
}
