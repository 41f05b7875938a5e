package scanner.defaulttickers;

import java.util.ArrayList;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

import scanner.ConfigItem;

/**
 * The default tickers of the main screen sent with a scan parameter response, as a tree of named
 * items.
 */
public class MainScreenDefaultTickers extends ArrayList<ConfigItem>
        implements DontObfuscate, ListOfXmlables<ConfigItem> {
    private static final long serialVersionUID = 1L;

    @Override
    public Class<ConfigItem> getElementClass() {
        return ConfigItem.class;
    }
}
