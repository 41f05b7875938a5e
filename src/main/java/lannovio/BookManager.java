package lannovio;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The market depth book windows the factory manages. */
public class BookManager extends AbstractFrame {

    public BookManager() {
        super(new WindowCollection(50));
    }

    @Override
    public String getFrameName() {
        return "Books";
    }
}
