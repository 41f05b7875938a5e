package jutils.health;

/**
 * The threads a thread dump walks (a type only; its users give it meaning).
 */
public interface ComplexSelectionCallback {
}
