// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.net;

import com.teamdev.jxbrowser.event.Observable;

/** The network of an engine: its request callbacks and response events. */
public final class Network extends Observable {
}
