package jclient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.message.ParameterizedMessage;

/**
 * A diagnostics log of one piece of work: lines are collected and written together by flush(), so
 * the steps of one pass stay together in the log. Switched on for the whole application with
 * setEnabled(); objects under watch are marked with track().
 */
public class DiagnosticLog {

    private static volatile boolean enabled = Boolean.getBoolean( "diagnostics");

    private final Logger logger;
    private final List<String> lines = new ArrayList<>();
    private final Set<Object> tracked = Collections.synchronizedSet( Collections.newSetFromMap( new WeakHashMap<>()));

    public DiagnosticLog( String name) {
        this.logger = LogManager.getLogger( name);
    }

    public DiagnosticLog( Class<?> owner) {
        this.logger = LogManager.getLogger( owner);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled( boolean on) {
        enabled = on;
    }

    public void debug( String pattern, Object... args) {
        add( "DEBUG", pattern, args);
    }

    public void info( String pattern, Object... args) {
        add( "INFO", pattern, args);
    }

    private void add( String level, String pattern, Object... args) {
        String text = level + " " + ParameterizedMessage.format( pattern, args);
        synchronized ( lines) {
            lines.add( text);
        }
    }

    /** Writes the collected lines to the log and starts over. */
    public void flush() {
        List<String> copy;
        synchronized ( lines) {
            copy = new ArrayList<>( lines);
            lines.clear();
        }
        if ( !copy.isEmpty()) {
            logger.info( String.join( System.lineSeparator(), copy));
        }
    }

    /** Watches the object: lines about it are logged even outside a full diagnostics pass. */
    public void track( Object item) {
        if ( item != null) {
            tracked.add( item);
        }
    }

    public void untrack( Object item) {
        tracked.remove( item);
    }

    public boolean isTracked( Object item) {
        return item != null && (enabled || tracked.contains( item));
    }
}
