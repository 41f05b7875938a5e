/*
 * Delivers one model event: when run, it wraps model, type and message in a ClearingHandler and
 * passes that single object to each AnalystActionModelListener registered on the model.
 */
package feature.analystaction.data;

import feature.analystaction.ui.AnalystActionModelListener;

class ModelEventNotifier implements Runnable
{

    final AnalystActionModel model;
    final AnalystActionModelEvent.Type type;
    final String message;

    ModelEventNotifier( AnalystActionModel model, AnalystActionModelEvent.Type type, String message )
    {
        this.model = model;
        this.type = type;
        this.message = message;
    }

    @Override
    public void run()
    {
        ClearingHandler updateEvent = new ClearingHandler( model, type, message );
        // Iterates the copy-on-write set's snapshot, so listeners added during delivery miss this
        // event.
        for( AnalystActionModelListener listener : AnalystActionModel.getListeners( model ) )
            listener.modelChanged( updateEvent );

    }
}
