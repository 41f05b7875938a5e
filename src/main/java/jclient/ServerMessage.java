package jclient;

/** Observes a record for the updates the server sends for it, each with its index or reason. */
public interface ServerMessage extends RecordObserver {

    void onUpdate( BaseRecord record, Integer index);
}
