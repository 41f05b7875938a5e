package jclient.page;

/**
 * A page whose rows the user can edit; its tables show the edit items of the order menu.
 */
public interface EditablePage {
}
