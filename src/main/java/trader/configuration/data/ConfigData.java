package trader.configuration.data;

/** A set of settings known by name, e.g. the configuration a hotkey was pressed in. */
public interface ConfigData {

    /** The name the settings are known by. */
    String getName();
}
