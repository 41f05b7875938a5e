package jclient;

/**
 * How the session shows numbers in choosers: how many values a size list offers and whether
 * thousands are grouped.
 */
public class NumberSettings {

    /** Values a size list offers unless set otherwise. */
    public static final int DEFAULT_OPTION_COUNT = 10;

    private volatile int optionCount = DEFAULT_OPTION_COUNT;

    public int getOptionCount() {
        return optionCount;
    }

    public void setOptionCount(int count) {
        this.optionCount = Math.max(1, count);
    }

    /** Whether thousands are grouped, as the session's setting says. */
    public boolean isGrouping() {
        return ClientContext.useThousandsSeparator();
    }
}
