package veldaren.sidecar;

import java.awt.Window;

/**
 * Makes the sidecar dialog a window opens beside itself.
 */
public abstract class DataSource {

    /** A new sidecar dialog for the parent window. */
    public abstract SidecarDialog createPanel(Window parent);
}
