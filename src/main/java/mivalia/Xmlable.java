package mivalia;

/**
 * Marks an object whose fields the XML generator and parser write and read.
 */
public interface Xmlable {
}
