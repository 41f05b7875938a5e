package veldaren.wintab.grid;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The tabbed window grids the factory manages. */
public class Converter extends AbstractFrame {

    public Converter() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "WinTabGrid";
    }
}
