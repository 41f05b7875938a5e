package jutils;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The listeners of a source: safe to change while being notified, each listener once.
 */
public class ListenerSet<T> extends CopyOnWriteArraySet<T> {
  private static final long serialVersionUID = 1L;
}
