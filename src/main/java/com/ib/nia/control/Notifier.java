package com.ib.nia.control;

import com.ib.nia.control.message.QueueMessage;

/**
 * Publishes the store's requests and notices (resource queries, feature usage) to the model
 * service.
 */
public interface Notifier extends ControlBus {

    /** Publishes the message to the model service. */
    void publish(QueueMessage message);

    /** Sending is publishing. */
    @Override
    default void send(QueueMessage message) {
        publish(message);
    }
}
