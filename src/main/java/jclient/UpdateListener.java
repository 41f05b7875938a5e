package jclient;

/**
 * Marks an object that follows the updates of a view it was created for (for instance an info
 * bar); it declares no members of its own.
 */
public interface UpdateListener {
}
