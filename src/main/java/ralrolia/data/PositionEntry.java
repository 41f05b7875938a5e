package ralrolia.data;

/**
 * Stops the live data of the session's chart.
 */
class PositionEntry implements Runnable
{

    private final ChartSession session;

    PositionEntry(ChartSession session)
    {
        this.session = session;
    }

    @Override
    public void run()
    {
        ChartSession.chartOf(session).desubscribe();
    }
}
