/*
 * The popup runs this after MouseForwarder hands it over through showPending. It first forwards
 * the press into the host container. Then it takes the forwarder's queue of events held back
 * during the press and forwards them in order.
 */
package qmor.orders;

import java.awt.event.MouseEvent;
import java.util.List;

import qmor.BoxPainter;
import twslaunch.jutils.CollectionUtils2;

/**
 * Forwards a press, then replays the events queued while it was pending.
 */
class QueuedEventReplayer implements Runnable {
    QueuedEventReplayer(MouseForwarder mouseforwarder, MouseEvent mouseEvent) {
            forwarder = mouseforwarder;
            event = mouseEvent;
        }

        @SuppressWarnings("synthetic-access")
		@Override
        public void run() {
            BoxPainter.forwardEvent(AttachmentTask.getContainer(forwarder.owner), event);
            boolean flag = ConnectorPopup.inverseFlowGuard();
            List<MouseEvent> listEvent = MouseForwarder.getQueuedEvents(forwarder);
            // The queue is detached from the forwarder before the replay, so the forwarder's next
            // press starts with an empty queue.
            MouseForwarder.setQueuedEvents(forwarder, null);
            if (!flag) {
                if (CollectionUtils2.isEmpty(listEvent)) {
                    return;
                }
            }

            for (MouseEvent mouseEvent2 : listEvent) {
                BoxPainter.forwardEvent(AttachmentTask.getContainer(forwarder.owner), mouseEvent2);
                if (flag) {
                    break;
                }
            }
        }

        final MouseEvent event;
        final MouseForwarder forwarder;
}
