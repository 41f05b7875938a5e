package jclient;

import java.util.Observer;

/**
 * Base of the observers of orders and records; subclasses say in update() what they do when
 * told of a change.
 */
public abstract class BaseObserver implements Observer {
}
