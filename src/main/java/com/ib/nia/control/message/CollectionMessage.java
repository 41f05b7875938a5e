package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;
import com.ib.nia.service.Subscriber;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A control queue message addressed to a set of subscribers; each of them takes it through apply.
 * In the payload the subscribers travel as their serialized forms, separated by ';' (their own
 * forms use '@' and ',').
 */
public abstract class CollectionMessage extends QueueMessage {

    private static final String SEPARATOR = ";";

    private final List<Subscriber> subscribers;

    protected CollectionMessage(long sequenceNo, RefStoreListener listener, Collection<Subscriber> subscribers) {
        super(sequenceNo, listener);
        this.subscribers = subscribers == null ? Collections.emptyList()
                : Collections.unmodifiableList(new ArrayList<>(subscribers));
    }

    protected CollectionMessage(long sequenceNo, RefStoreListener listener, Subscriber subscriber) {
        this(sequenceNo, listener, subscriber == null ? null : Collections.singletonList(subscriber));
    }

    /** Hands the message to one of the subscribers it is addressed to. */
    public abstract void apply(Subscriber s);

    /** The subscribers as the payload carries them; empty for none. */
    protected String formatSubscribers() {
        StringBuilder sb = new StringBuilder();
        for (Subscriber s : subscribers) {
            if (sb.length() > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(s.serialize());
        }
        return sb.toString();
    }

    /** The subscribers formatSubscribers wrote. */
    protected static Collection<Subscriber> parseSubscribers(String text) throws ParseException {
        List<Subscriber> list = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) {
            return list;
        }
        for (String part : text.split(SEPARATOR)) {
            if (!part.trim().isEmpty()) {
                list.add(Subscriber.deserialize(part.trim()));
            }
        }
        return list;
    }
}
