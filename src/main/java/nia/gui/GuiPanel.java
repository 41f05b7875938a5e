/*
 * A factory-managed frame named "GuiPanel", backed by a window collection created with 20.
 */
package nia.gui;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The analytics panels the factory manages. */
public class GuiPanel extends AbstractFrame {

    public GuiPanel() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "GuiPanel";
    }
}
