package jutils;

/**
 * The listeners told about a changed expiry (see {@link ListenerList}).
 */
public class ExpiryFilter extends ListenerList<Long> {
}
