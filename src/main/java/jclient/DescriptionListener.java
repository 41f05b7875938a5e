package jclient;

/**
 * Listens to a description panel.
 */
public interface DescriptionListener {
}
