package scanner;

import java.awt.Color;
import java.awt.Component;

/**
 * A panel of scanner filter controls that its container restyles: it exposes the panel holding
 * the controls and takes the font size and background to use.
 */
public interface FilterView {

    /** The panel holding the filter controls. */
    Component getInnerPanel();

    /**
     * @param sz the font size of the controls
     * @param bkgnd the background of the panel
     */
    void applyStyle(int sz, Color bkgnd);
}
