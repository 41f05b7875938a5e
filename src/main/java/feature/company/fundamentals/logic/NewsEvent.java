package feature.company.fundamentals.logic;

import jclient.TopView;

/**
 * An event of a fundamentals manager: its type (1 the record changed, 2 contract details came, a
 * section's event id when its data came, ...) and the view the record is shown in.
 */
public class NewsEvent {
    private final FundamentalsManager source;
    private final int type;
    private final TopView topView;

    public NewsEvent(FundamentalsManager source, int type, TopView topView) {
        this.source = source;
        this.type = type;
        this.topView = topView;
    }

    public FundamentalsManager getSource() {
        return source;
    }

    public int getType() {
        return type;
    }

    /** Same as getType. */
    public int getKind() {
        return type;
    }

    public TopView getTopView() {
        return topView;
    }

    @Override
    public String toString() {
        return "NewsEvent[" + type + "]";
    }
}
