package feature.messages;

import java.awt.Font;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

/**
 * The components of a panel that show its messages and commands, kept together so they can be
 * enabled and restyled at once.
 */
public class MessageList {
    private final List<JComponent> components = new CopyOnWriteArrayList<>();

    public void register(JComponent component) {
        if (component != null && !components.contains(component)) {
            components.add(component);
        }
    }

    public void unregister(JComponent component) {
        components.remove(component);
    }

    public void setEnabled(boolean enabled) {
        for (JComponent component : components) {
            component.setEnabled(enabled);
        }
    }

    public void setFont(Font font) {
        for (JComponent component : components) {
            component.setFont(font);
        }
    }
}
