package scanner.filter.ui;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * An input of the scanner filter panel bound to one or two contract field codes. Swing inputs
 * keep the codes and texts on the component itself (its name and client properties).
 */
public interface FilterInput {

    String CODE_NOT_KEY = "filterInput.codeNot";
    String DISPLAY_NAME_KEY = "filterInput.displayName";
    String HELP_TEXT_KEY = "filterInput.helpText";
    String FLAG_KEY = "filterInput.flag";

    /** Contract field code the input writes. */
    default String getCode() {
        return this instanceof Component ? ((Component) this).getName() : null;
    }

    default void setCode(String code) {
        if (this instanceof Component) {
            ((Component) this).setName(code);
        }
    }

    /** Second (negated) contract field code the input writes. */
    default String getCodeNot() {
        Object value = property(CODE_NOT_KEY);
        return value instanceof String ? (String) value : null;
    }

    default void setCodeNot(String codeNot) {
        putProperty(CODE_NOT_KEY, codeNot);
    }

    default void setDisplayName(String name) {
        putProperty(DISPLAY_NAME_KEY, name);
        if (this instanceof JComponent) {
            ((JComponent) this).getAccessibleContext().setAccessibleName(name);
        }
    }

    default void setTooltip(String tooltip) {
        if (this instanceof JComponent) {
            ((JComponent) this).setToolTipText(tooltip);
        }
    }

    default void setHelpText(String helpText) {
        putProperty(HELP_TEXT_KEY, helpText);
    }

    default void setFlag(boolean flag) {
        putProperty(FLAG_KEY, Boolean.valueOf(flag));
    }

    /** Enables or disables the input the way it needs, by default every part of it. */
    default void setEnabled2(boolean flag) {
        setAllEnabled(flag);
    }

    /** Enables or disables every part of the input. */
    default void setAllEnabled(boolean enabled) {
        if (this instanceof Component) {
            ((Component) this).setEnabled(enabled);
        }
    }

    private Object property(String key) {
        return this instanceof JComponent ? ((JComponent) this).getClientProperty(key) : null;
    }

    private void putProperty(String key, Object value) {
        if (this instanceof JComponent) {
            ((JComponent) this).putClientProperty(key, value);
        }
    }
}
