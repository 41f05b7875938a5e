package jclient.record;

/**
 * Something whose market data may be kept alive after it stops listening.
 */
public interface KeepAliveAware {

    boolean keepAliveAllowed();
}
