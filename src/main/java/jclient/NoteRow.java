package jclient;

/** A row that shows the user's note in place of a contract. */
public interface NoteRow {

    String getNote();
}
