package com.ib.nia.control;

import com.ib.nia.control.message.QueueMessage;

/**
 * The way out of the engine: requests sent here go to the model service.
 */
public interface ControlBus {

    /** Sends the request to the model service. */
    void send(QueueMessage message);

    /** Publishing is sending. */
    default void publish(QueueMessage message) {
        send(message);
    }
}
