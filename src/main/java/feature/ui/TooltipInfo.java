package feature.ui;

import javax.swing.JComponent;

/**
 * A component registered with a SelectionRegistry under the selectors it needs: whether it is
 * still in use, whether its look is current, the selection it was last shown for and its look.
 */
public class TooltipInfo {

    private final JComponent component;
    private volatile boolean active = true;
    private volatile boolean valid;
    private volatile boolean selected = true;
    private volatile PatternMatch presentation;

    public TooltipInfo(JComponent component) {
        this.component = component;
    }

    public JComponent getComponent() {
        return component;
    }

    /** False once the target is no longer used; inactive targets are skipped. */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Whether the look matches the current selection. */
    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /** The selection the look was last computed for. */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public PatternMatch getPresentation() {
        return presentation;
    }

    /** Keeps the look and applies it to the component. */
    public void setPresentation(PatternMatch presentation) {
        this.presentation = presentation;
        if (presentation != null && component != null) {
            presentation.apply(component);
        }
    }
}
