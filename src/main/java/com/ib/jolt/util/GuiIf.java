package com.ib.jolt.util;

import java.awt.Container;

/**
 * A tool loaded by name at run time that hands its user interface to a window of the client.
 */
public interface GuiIf {

	/** The pane holding the tool's whole interface; the hosting window shows it as its content. */
	Container getContentPane();
}
