package jutils;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A set safe to change while it is being gone through (e.g. listeners being told).
 */
public class ListenableSet<T> extends CopyOnWriteArraySet<T> {
  private static final long serialVersionUID = 1L;
}
