package scanner.similarproducts;

import java.util.ArrayList;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

import scanner.ConfigItem;

/**
 * The similar-products settings sent with a scan parameter response, as a tree of named items.
 */
public class SimilarProductsDefaults extends ArrayList<ConfigItem>
        implements DontObfuscate, ListOfXmlables<ConfigItem> {
    private static final long serialVersionUID = 1L;

    @Override
    public Class<ConfigItem> getElementClass() {
        return ConfigItem.class;
    }
}
