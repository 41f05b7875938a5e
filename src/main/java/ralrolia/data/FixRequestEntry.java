package ralrolia.data;

/**
 * Requests the data of the session's chart again.
 */
class FixRequestEntry implements Runnable
{

    private final ChartSession session;

    FixRequestEntry(ChartSession session)
    {
        this.session = session;
    }

    @Override
    public void run()
    {
        ChartSession.chartOf(session).reload();
    }
}
