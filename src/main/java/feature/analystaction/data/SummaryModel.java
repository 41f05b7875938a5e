package feature.analystaction.data;

/**
 * Passes a change of the observing state on to the model on the event thread, where the model
 * tells its listeners.
 */
class SummaryModel implements Runnable
{

    final AnalystActionModel model;
    final boolean observing;

    SummaryModel( AnalystActionModel model, boolean observing )
    {
        this.model = model;
        this.observing = observing;
    }

    @Override
    public void run()
    {
        AnalystActionModel.setObserving( model, observing );
    }
}
