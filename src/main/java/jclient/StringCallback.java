package jclient;

/** Receives the text a request returned, such as the id of a submitted order. */
@FunctionalInterface
public interface StringCallback {

    void onResult( String value);
}
