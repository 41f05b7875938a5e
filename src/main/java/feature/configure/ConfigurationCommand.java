package feature.configure;

/**
 * A command a settings node can run when it is opened, e.g. creating a new layout.
 */
public enum ConfigurationCommand {
    NONE,
    NEW_LAYOUT
}
