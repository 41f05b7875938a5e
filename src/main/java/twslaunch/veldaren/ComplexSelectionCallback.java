package twslaunch.veldaren;

import java.awt.Component;

/**
 * The viewport of a question list: a {@link ContentViewport} over the list.
 */
public class ComplexSelectionCallback extends ContentViewport {

    public ComplexSelectionCallback(Component view, boolean fillHeight) {
        super(view, fillHeight);
    }
}
