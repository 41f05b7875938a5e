package jclient;

/**
 * The context a page runs in; handed to page holders when they are created.
 */
public interface PageContext {
}
