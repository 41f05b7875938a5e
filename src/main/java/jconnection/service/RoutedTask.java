package jconnection.service;

/**
 * Work that needs the routing of a service: held until the routing is known, then executed.
 */
public interface RoutedTask {

    void execute();
}
