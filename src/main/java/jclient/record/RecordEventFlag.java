package jclient.record;

/**
 * An empty interface with no members, usable only as a type tag.
 */
public interface RecordEventFlag {

}
