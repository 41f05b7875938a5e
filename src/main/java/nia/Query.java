package nia;

/**
 * A question put to a {@link Resolver}; it names itself in logs.
 */
public interface Query {

    /** Short text naming what is asked, for logs. */
    String getDescription();
}
