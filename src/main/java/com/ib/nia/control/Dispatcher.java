package com.ib.nia.control;

import com.ib.nia.control.message.QueueMessage;

/**
 * Hands the engine's messages on: posted messages are handled after the one being handled,
 * dispatched ones go to the subscribers they name.
 */
public interface Dispatcher extends ControlChannel {

    /** Queues the message behind the one being handled. */
    void post(QueueMessage message);

    /** Delivers the message to the subscribers of the model services. */
    void dispatch(QueueMessage message);
}
