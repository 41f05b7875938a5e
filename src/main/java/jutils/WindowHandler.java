/*
 * Performs an action on a given AWT Window and returns nothing.
 */
package jutils;

import java.awt.Window;

public interface WindowHandler {
    void handle(Window window);
}
