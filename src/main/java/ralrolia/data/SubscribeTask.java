package ralrolia.data;

/**
 * Starts the live data of the session's chart.
 */
class SubscribeTask implements Runnable
{

    private final ChartSession session;

    SubscribeTask(ChartSession session)
    {
        this.session = session;
    }

    @Override
    public void run()
    {
        ChartSession.chartOf(session).subscribe();
    }
}
