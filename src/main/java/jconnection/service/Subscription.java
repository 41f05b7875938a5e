package jconnection.service;

/**
 * A registration with a service; closing it ends the registration.
 */
public interface Subscription extends AutoCloseable
{
    @Override
    void close();
}
