package jclient;

/** A row that shows a line of text in place of a contract. */
public interface TextRow {

    String getText();
}
