package feature.blotter.confirm;

/** Where accept settings of incoming tickets apply: the global defaults, a plain accept, or accept and improve. */
public enum IncomingTicketAcceptSettings$Context {
    GLOBAL_CONFIG,
    ACCEPT,
    ACCEPT_AND_IMPROVE
}
