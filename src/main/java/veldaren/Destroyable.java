package veldaren;

/**
 * Something that holds listeners or resources and must be released when it is no longer shown.
 */
public interface Destroyable {

    void destroy();
}
