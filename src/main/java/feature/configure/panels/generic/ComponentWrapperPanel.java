package feature.configure.panels.generic;

import java.awt.Component;

/**
 * A settings page that shows one component made elsewhere, filling the page.
 */
public class ComponentWrapperPanel extends ConfigContainerPanel {

    public ComponentWrapperPanel(Component component) {
        super(component);
    }

    /** The component the page shows. */
    public Component getComponent() {
        return getContent();
    }
}
