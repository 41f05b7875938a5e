package trader.configuration.data;

import javax.swing.ListModel;

/** A saved configuration shown in the settings tree: its entries, its names, and its saving. */
public interface IConfiguration {

    /** The key of the settings node the configuration is shown under. */
    void setKey(String key);

    /** The entries of the configuration, each one a ConfigurationPage, in display order. */
    ListModel<?> getEntries();

    /** The name of the configuration; the entry with the same name is the configuration's own. */
    String getName();

    /** The id the configuration is saved under; null while it has none. */
    String getId();

    /** Saves the configuration when apply is true; otherwise drops the unsaved changes. */
    void save(boolean apply);
}
