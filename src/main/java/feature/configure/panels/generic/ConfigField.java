package feature.configure.panels.generic;

import java.awt.BorderLayout;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * One input of a settings page: a row holding the component that shows it. An input allows
 * editing while its box is checked, or, for other components, while it is enabled.
 */
public class ConfigField extends JPanel {

    private final JComponent component;

    public ConfigField(JComponent component) {
        super(new BorderLayout());
        this.component = component;
        setOpaque(false);
        add(component, BorderLayout.CENTER);
    }

    public JComponent getComponent() {
        return component;
    }

    public boolean isEditingAllowed() {
        if (component instanceof AbstractButton) {
            return ((AbstractButton) component).isSelected();
        }
        return component.isEnabled();
    }
}
