package jclient;

/**
 * Told when the font of a window's kind changes; a window keeps one while it is open and hands it
 * to the font registry.
 */
public interface FontListener extends FontChangeListener {
}
