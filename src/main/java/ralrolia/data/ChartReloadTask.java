package ralrolia.data;

/**
 * Requests the data of the session's chart again.
 */
class ChartReloadTask implements Runnable
{

    private final ChartSession session;

    ChartReloadTask(ChartSession session)
    {
        this.session = session;
    }

    @Override
    public void run()
    {
        ChartSession.chartOf(session).reload();
    }
}
