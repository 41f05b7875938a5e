package jutils;

/**
 * A window the application manages through a session (see
 * {@link trader.common.factory.ManagedWindow}).
 */
public interface ManagedWindow extends trader.common.factory.ManagedWindow {
}
