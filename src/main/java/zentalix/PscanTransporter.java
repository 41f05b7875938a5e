package zentalix;

/**
 * Types shared by the price scan transporter.
 */
final class PscanTransporter
{
    private PscanTransporter()
    {
    }

    /** Life cycle of a transporter: started, serving, lost its server, or shut down. */
    enum State
    {
        Initializing,
        OK,
        Failed,
        Destroyed
    }
}
