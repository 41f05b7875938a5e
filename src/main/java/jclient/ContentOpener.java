package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import belvalio.AbstractContent;

import pelbetec.selection.SelectionContext;

/**
 * Opens contents in new windows. Each kind of window registers how it opens its content; a
 * content goes to the opener of its class, or of the nearest superclass that has one.
 */
public class ContentOpener {

    private static final Logger LOG = LogManager.getLogger( ContentOpener.class);

    private final Map<Class<?>, BiConsumer<SelectionContext, AbstractContent>> openers = new ConcurrentHashMap<>();

    /** Registers how contents of the class are opened, replacing an earlier opener. */
    public void register( Class<? extends AbstractContent> contentClass, BiConsumer<SelectionContext, AbstractContent> opener) {
        openers.put( contentClass, opener);
    }

    public void unregister( Class<? extends AbstractContent> contentClass) {
        openers.remove( contentClass);
    }

    /** Opens the content for the selection; false when no window opens contents of its kind. */
    public boolean open( SelectionContext selection, AbstractContent content) {
        for ( Class<?> c = content.getClass(); c != null; c = c.getSuperclass()) {
            BiConsumer<SelectionContext, AbstractContent> opener = openers.get( c);
            if ( opener != null) {
                opener.accept( selection, content);
                return true;
            }
        }
        LOG.warn( "no window opens {}", content.getClass().getName());
        return false;
    }
}
