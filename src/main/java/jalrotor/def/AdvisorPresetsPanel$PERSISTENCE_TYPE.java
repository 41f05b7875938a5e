package jalrotor.def;

/** Where advisor presets are kept: on this computer, or on the server with the user's settings. */
public enum AdvisorPresetsPanel$PERSISTENCE_TYPE {
    LOCAL,
    REMOTE
}
