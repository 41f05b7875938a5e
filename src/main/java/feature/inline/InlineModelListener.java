package feature.inline;

import java.util.EventListener;

/**
 * Receives the events an inline editor model sends: order changes, copies between the system
 * and the inline editor, font changes, parameters becoming ready, and the editor being shown or
 * hidden.
 */
public interface InlineModelListener extends EventListener {

    /**
     * Called for every event of the model.
     *
     * @param event the event; its type tells what happened
     */
    void onModelEvent(InlineModelEvent event);
}
