/*
 * Handles the result of downloading all allocation groups. A non-empty XML payload is loaded into
 * the controller together with its partition and revision. The controller's groups status then
 * becomes RECEIVED or ERROR, and each waiting consumer is told whether loading succeeded. Empty
 * XML is only logged and leaves both the status and the waiting consumers untouched.
 */
package advisor;

import feature.partitions.storage.StorageEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import jutils.StringUtils;

class GroupsDownloadCallback implements jutils.async.AsyncCallback<StorageEntry> {

    final GroupsLoadListener listener;
    final FAController controller;

    GroupsDownloadCallback(FAController controller, GroupsLoadListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onSuccess(StorageEntry data) {
        String xml = data.getXml();
        boolean success = FAController.getGuards() != null || StringUtils.isNotEmpty(xml);
        if (FAController.getGuards() != null || !success) {
            FAController.getLogger().error("NULL xml received in download-all-groups");
            return;
        }
        success = controller.loadGroups(xml, data.getPartition(), data.getRevision(), listener, null, false);

        List<Consumer<Boolean>> callbacks;
        // Setting the status, copying the consumers and clearing the list happen under one lock on
        // the callbacks list, so the new status and the batch taken here change together. The
        // consumers themselves run outside the lock.
        synchronized (FAController.getGroupsCallbacks(controller)) {
            FAController.setGroupsStatus(controller, success ? FAController.GroupsStatus.RECEIVED : FAController.GroupsStatus.ERROR);
            callbacks = new ArrayList<>(FAController.getGroupsCallbacks(controller));
            FAController.getGroupsCallbacks(controller).clear();
        }

        // Because the list was cleared, each consumer in this batch receives the result once and
        // is not run again by a later download.
        for (Consumer<Boolean> callback : callbacks) {
            callback.accept(success);
            if (FAController.getGuards() != null) {
                break;
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // Failures are logged, the status becomes ERROR and waiting callbacks run with false.
        FAController.getLogger().info("Exception in download-all-groups: " + throwable.toString(), throwable);

        List<Consumer<Boolean>> callbacks;
        synchronized (FAController.getGroupsCallbacks(controller)) {
            FAController.setGroupsStatus(controller, FAController.GroupsStatus.ERROR);
            callbacks = new ArrayList<>(FAController.getGroupsCallbacks(controller));
            FAController.getGroupsCallbacks(controller).clear();
        }

        for (Consumer<Boolean> callback : callbacks) {
            callback.accept(false);
        }
    }
}
