package feature.selector;

import java.awt.Rectangle;

/**
 * A tri-state check box used as a cell renderer, for example by a check list whose group headers
 * show partial selection. Like Swing's default renderers it is opaque and skips the layout and
 * repaint requests a renderer never needs, as it is only stamped onto the list.
 */
public class TristateCheckBoxComponent extends TristateCheckBox {

    public TristateCheckBoxComponent() {
        super("");
        setOpaque(true);
        setBorderPainted(true);
    }

    @Override
    public void validate() {
    }

    @Override
    public void revalidate() {
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
    }

    @Override
    public void repaint(Rectangle r) {
    }

    @Override
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Only text changes matter to a renderer, for HTML text to be rebuilt.
        if ("text".equals(propertyName)) {
            super.firePropertyChange(propertyName, oldValue, newValue);
        }
    }
}
