package jclient.record;

/**
 * Marks a listener whose record type is fixed by its declaration, so it can be matched to the
 * records of that type.
 */
public interface TypedMarker {
}
