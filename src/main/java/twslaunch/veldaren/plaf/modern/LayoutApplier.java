package twslaunch.veldaren.plaf.modern;

import javax.swing.RootPaneContainer;

/**
 * Lays out the content of a window in the modern look.
 */
public interface LayoutApplier {

    void apply(RootPaneContainer window);
}
