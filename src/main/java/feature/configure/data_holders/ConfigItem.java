package feature.configure.data_holders;

/**
 * An entry of a configurable list, such as a toolbar item: whether it is usable, whether taking
 * it in needs a restart, and going back to its defaults.
 */
public interface ConfigItem {

    boolean isValid();

    void reset();

    boolean isRestartRequired();
}
