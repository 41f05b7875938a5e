package nia.gui;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The analytics helper windows the factory manages beside the analytics panels. */
public class RendererShapeSelector extends AbstractFrame {

    public RendererShapeSelector() {
        super(new WindowCollection(10));
    }

    @Override
    public String getFrameName() {
        return "GuiHelper";
    }
}
