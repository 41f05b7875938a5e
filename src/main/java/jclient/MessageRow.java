package jclient;

/** A row that shows a message, such as a server notice, in place of a contract. */
public interface MessageRow {

    String getMessage();
}
