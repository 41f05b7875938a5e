package feature.description;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;

/**
 * Shows the component the host makes for a custom image tag, at the tag's size and with its
 * vertical space above and below.
 */
class CustomView extends ComponentView {

    private final String name;
    private final AccessPredicate host;
    private final int width;
    private final int height;
    private final int vSpace;

    CustomView(Element elem, String name, AccessPredicate host, int width, int height, long vSpace) {
        super(elem);
        this.name = name;
        this.host = host;
        this.width = width;
        this.height = height;
        this.vSpace = (int) Math.max(0, Math.min(Integer.MAX_VALUE, vSpace));
    }

    @Override
    protected Component createComponent() {
        Component component = host.createCustomComponent(name);
        if (component == null) {
            return null;
        }
        // A size of 0 keeps the component's own size on that axis.
        Dimension preferred = component.getPreferredSize();
        Dimension size = new Dimension(width > 0 ? width : preferred.width, height > 0 ? height : preferred.height);
        component.setPreferredSize(size);
        component.setMaximumSize(size);
        if (vSpace > 0 && component instanceof JComponent) {
            ((JComponent) component).setBorder(new EmptyBorder(vSpace, 0, vSpace, 0));
        }
        return component;
    }
}
