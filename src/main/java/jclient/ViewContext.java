package jclient;

/**
 * The context a view of rows is shown in, such as the page a table belongs to. Sort models and
 * hotkeys are bound to it.
 */
public interface ViewContext {
}
