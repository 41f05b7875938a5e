package feature.spreadanalyzer;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/**
 * The window manager of the spread analyzer windows: owns their window slots. One is made on first
 * use and shared.
 */
public class SpreadAnalyzerContext extends AbstractFrame {
    private static SpreadAnalyzerContext shared;

    protected SpreadAnalyzerContext() {
        super(new WindowCollection(WindowCollection.CAPACITY), false);
    }

    /** The shared spread analyzer window manager. */
    public static synchronized SpreadAnalyzerContext a() {
        if (shared == null) {
            shared = new SpreadAnalyzerContext();
        }
        return shared;
    }

    @Override
    public String getFrameName() {
        return "SpreadAnalyzer";
    }
}
