package com.ib.nia.model.task;

import com.ib.nia.control.message.QueueMessage;

/**
 * Takes the requests of the model's data sources; they go out on the next run.
 */
public interface EventQueue {

    /** Queues the request to go out. */
    void post(QueueMessage message);
}
