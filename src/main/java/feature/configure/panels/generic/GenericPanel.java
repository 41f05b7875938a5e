package feature.configure.panels.generic;

import javax.swing.JComponent;

/**
 * A settings page that the configuration tree shows in its generic content area, such as the
 * page of a selected order-defaults node.
 */
public interface GenericPanel extends FontUpdatable {

    /** The page as the component placed in the content area. */
    JComponent asComponent();

    /** Whether the page is shown now. */
    boolean isVisible();
}
