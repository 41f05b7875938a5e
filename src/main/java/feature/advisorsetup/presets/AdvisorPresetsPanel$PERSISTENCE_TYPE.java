package feature.advisorsetup.presets;

/**
 * Where advisor presets are kept: in the local settings, or on the server with the account.
 */
public enum AdvisorPresetsPanel$PERSISTENCE_TYPE {
    LOCAL,
    REMOTE
}
