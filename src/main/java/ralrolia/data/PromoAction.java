package ralrolia.data;

/**
 * Starts the live data of the session's chart.
 */
class PromoAction implements Runnable
{

    private final ChartSession session;

    PromoAction(ChartSession session)
    {
        this.session = session;
    }

    @Override
    public void run()
    {
        ChartSession.chartOf(session).subscribe();
    }
}
