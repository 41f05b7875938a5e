package trader.configuration.data;

/**
 * Settings of the context menus a tool window shows over its tables: whether a right click opens
 * them at all.
 */
public class PopupSettings implements Cloneable {

    private boolean m_enabled = true;

    /** True when the window's tables open their context menu on a right click. */
    public boolean isEnabled() {
        return m_enabled;
    }

    public void setEnabled(boolean enabled) {
        m_enabled = enabled;
    }

    @Override
    public PopupSettings clone() {
        try {
            return (PopupSettings) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
