package jclient;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Takes the short notices the client reports to the user (e.g. the label of a preset that could
 * not be applied) and hands them to whoever shows them, such as a status bar. The last notice of
 * each source is kept.
 */
public class MessageReporter {

    /** Where a notice comes from. */
    public enum Source { DEFAULT, USER, SERVER }

    private static final Logger LOG = LogManager.getLogger( MessageReporter.class);

    private final PropertyChangeSupport listeners = new PropertyChangeSupport( this);
    private final Map<Object, String> last = new ConcurrentHashMap<>();

    /** Reports the notice; listeners get it as a "message" change whose source is the notice's. */
    public void report( String message, Object source) {
        if ( message == null) {
            return;
        }
        Object key = source != null ? source : Source.DEFAULT;
        String old = last.put( key, message);
        LOG.info( "{}: {}", key, message);
        listeners.firePropertyChange( "message", old, message);
    }

    /** The last notice of the source, or null. */
    public String getLast( Object source) {
        return last.get( source != null ? source : Source.DEFAULT);
    }

    public void addPropertyChangeListener( PropertyChangeListener l) {
        listeners.addPropertyChangeListener( l);
    }

    public void removePropertyChangeListener( PropertyChangeListener l) {
        listeners.removePropertyChangeListener( l);
    }
}
