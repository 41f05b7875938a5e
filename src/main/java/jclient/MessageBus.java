package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Hands messages of the session, such as failed edits, to everyone subscribed. */
public class MessageBus {

    private static final Logger LOG = LogManager.getLogger( MessageBus.class);

    private final List<Consumer<Object>> subscribers = new CopyOnWriteArrayList<>();

    public void subscribe( Consumer<Object> subscriber) {
        if ( subscriber != null) {
            subscribers.add( subscriber);
        }
    }

    public void unsubscribe( Consumer<Object> subscriber) {
        subscribers.remove( subscriber);
    }

    /** Publishes a change of the portfolio item. */
    public void publish( portfolio.PortfolioChangeEvent$EventType type, ia.ExerciseRules item) {
        publish( new portfolio.PortfolioChangeEvent( this, type, item));
    }

    /** Gives the message to each subscriber in turn; one that fails does not stop the others. */
    public void publish( Object message) {
        if ( message == null) {
            return;
        }
        for ( Consumer<Object> s : subscribers) {
            try {
                s.accept( message);
            } catch ( RuntimeException e) {
                LOG.warn( "message subscriber failed on {}", message, e);
            }
        }
    }
}
