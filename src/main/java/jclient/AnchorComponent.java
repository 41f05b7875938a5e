package jclient;

/**
 * A state of the application's lifecycle that listeners can wait for (see LifecycleStates).
 * States are usually enum constants, so name() is their identity in logs.
 */
public interface AnchorComponent
{
    String name();
}
