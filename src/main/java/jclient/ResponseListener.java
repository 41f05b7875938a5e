package jclient;

/** Told when every reply of a request made of several parts has arrived. */
public interface ResponseListener {

    void onAllDataReceived();
}
