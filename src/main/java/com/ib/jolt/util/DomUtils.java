package com.ib.jolt.util;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * XML DOM helpers.
 */
public final class DomUtils {

    private DomUtils() {
    }

    /** The value of the named attribute, or null when the attributes are missing or lack it. */
    public static String getAttributeIfPresent(NamedNodeMap attributes, String name) {
        if (attributes == null) {
            return null;
        }
        Node n = attributes.getNamedItem(name);
        return n == null ? null : n.getNodeValue();
    }
}
