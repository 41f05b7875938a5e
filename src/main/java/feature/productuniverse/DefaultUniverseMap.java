package feature.productuniverse;

import java.util.LinkedHashMap;

/**
 * The product groups of a product universe by their key, in the order the server listed them.
 */
public class DefaultUniverseMap extends LinkedHashMap<String, ProductGroup> {

    private static final long serialVersionUID = 1L;

    public DefaultUniverseMap() {
        super();
    }
}
