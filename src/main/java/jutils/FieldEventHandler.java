package jutils;

import java.awt.AWTEvent;

/**
 * This interface defines the handler to be registered to handle field events.
 */
public interface FieldEventHandler {
    
    /**
     * Handle the event.
     *
     * @param event the field event being generated
     * @param field the field that generates the event
     */
    void handle(AWTEvent event, TypedField field);
}
