package bravania;

/**
 * Life cycle of the on-demand request transporter.
 */
public enum OdmTransporter$State {
    /** Built; the environment is read when the first request runs. */
    Created,
    /** Reading the environment and the service location. */
    Initializing,
    /** Sending requests. */
    Running,
    /** Destroyed; new requests are rejected. */
    Destroyed
}
