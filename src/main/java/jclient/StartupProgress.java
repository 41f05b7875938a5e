package jclient;

import twslaunch.feature.welcome.StartupTrace;
import twslaunch.jclient.StartupMonitor;

/** The progress of the start: the traced steps and the time the start took. */
public class StartupProgress {

    /** Ends the start: logs the traced steps' total and the time since the JVM started. */
    public void finish() {
        StartupTrace.finish();
        StartupMonitor.finish();
    }
}
