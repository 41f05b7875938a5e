package veldaren;

/**
 * A combo box whose popup its UI builds, such as a menu or a tree instead of the plain list. The
 * popup opens only while the box is enabled.
 */
public class PopupComboBase extends KeyHandler<Object> {

    public PopupComboBase() {
        super();
    }

    @Override
    public void setPopupVisible(boolean visible) {
        if (visible && !isEnabled()) {
            return;
        }
        super.setPopupVisible(visible);
    }
}
