package feature.analystaction.data;

/**
 * Passes a change of the observing state on to the model on the event thread, where the model
 * tells its listeners.
 */
class ObservingChangeTask implements Runnable
{

    final AnalystActionModel model;
    final boolean observing;

    ObservingChangeTask( AnalystActionModel model, boolean observing )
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
