package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;

/**
 * Deletes a data model; its payload names the model. The message is read without a sequence
 * number or source.
 */
public class DataModelDeleteMessage extends QueueMessage {

    private static final RefStoreListener UNKNOWN_SOURCE = new SourceSpec("UnknownSrc");

    private final String model;

    public DataModelDeleteMessage(long sequenceNo, RefStoreListener source, String model) {
        super(sequenceNo, source);
        this.model = model == null ? "" : model;
    }

    /** The name of the model to delete. */
    public String getModel() {
        return model;
    }

    @Override
    public MsgName name() {
        return MsgName.ModelDlt;
    }

    @Override
    public String payload() {
        return model;
    }

    public static DataModelDeleteMessage parse(String payload) {
        return new DataModelDeleteMessage(0, UNKNOWN_SOURCE, payload);
    }

    @Override
    public String toString() {
        return super.toString() + " | " + model;
    }
}
