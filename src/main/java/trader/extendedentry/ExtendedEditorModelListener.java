/*
 * An inline-model listener that runs the entry's callback with null once the model reports
 * PARAMS_READY; other event types, or a missing callback, do nothing.
 */
package trader.extendedentry;

import feature.inline.InlineModelEvent;
import feature.inline.InlineModelEvent.EventType;
import feature.inline.InlineModelListener;

class ExtendedEditorModelListener implements InlineModelListener
{
    ExtendedEditorModelListener(ExtendedEntry extendedEntry) 
    {
        panel = extendedEntry;
    }
    
    final ExtendedEntry panel;

    @Override
    public void onModelEvent(feature.inline.InlineModelEvent event )
    {
        if (event.getEventType() == InlineModelEvent.EventType.PARAMS_READY)
        {
            if (ExtendedEntry.getCallback(panel) != null)
            {
                ExtendedEntry.getCallback(panel).execute(null);
            }
        }
    }
}
