package jutils;

/**
 * A place log text is written to, such as a log pane of a window. It has a title naming it.
 */
public interface LogOutput {

    /** Adds the text at the end of the output. */
    void append(String text);

    /** The name shown for this output. */
    String getTitle();
}
