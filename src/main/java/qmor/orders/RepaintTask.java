/*
 * Refreshes the popup's attachment helper. When flowGuard is true, it returns if the pending flag
 * is already set, and otherwise sets the flag before refreshing.
 */
package qmor.orders;

class RepaintTask implements Runnable {
    RepaintTask(ConnectorPopup connectorPopup) {
            owner = connectorPopup;
        }

        @Override
        public void run() {
            boolean flag = ConnectorPopup.flowGuard();
            boolean pending = ConnectorPopup.getPendingFlagOf(owner);
            if (flag) {
                if (pending) {
                    return;
                }
                ConnectorPopup.setPendingFlagOf(owner, true);
            }
            ConnectorPopup.getAttachmentHelperOf(owner).refresh();
        }

        final ConnectorPopup owner;
}
