package ralrolia.data;

/**
 * Stops the live data of the session's chart.
 */
class DesubscribeTask implements Runnable
{

    private final ChartSession session;

    DesubscribeTask(ChartSession session)
    {
        this.session = session;
    }

    @Override
    public void run()
    {
        ChartSession.chartOf(session).desubscribe();
    }
}
