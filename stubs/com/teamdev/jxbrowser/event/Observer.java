// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.event;

/** Receives the events of one type. */
@FunctionalInterface
public interface Observer<E> {
    void on(E event);
}
