package feature.xmlalgo.plugin;

import norrivio.algo.AlgoAttributeMap;

/** Holds the values of an algo's attributes by key, e.g. those an algo panel edits. */
public interface AttributeHolder {

    /** The attributes held, by key. */
    AlgoAttributeMap getAttributes();

    /** Takes copies of the given attributes in place of those held under the same keys. */
    void applyAttributes(AlgoAttributeMap attributes);

    /** Drops every attribute held. */
    void clearAttributes();

    /** Whether the holder takes a value for the attribute key. */
    default boolean supports(String key) {
        return key != null && getAttributes().containsKey(key);
    }
}
