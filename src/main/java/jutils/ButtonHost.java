package jutils;

import javax.swing.plaf.ButtonUI;

/**
 * Exposes a button's armed state and its ButtonUI delegate.
 */
public interface ButtonHost
{
	boolean isArmed();
	ButtonUI getUI();
}
