package feature.mainwin;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The main window the factory manages. */
public class MainWindowManager extends AbstractFrame {

    public MainWindowManager() {
        super(new WindowCollection(1));
    }

    @Override
    public String getFrameName() {
        return "MainWindow";
    }
}
