package feature.rss;

/**
 * Shows the progress of a long check: step index of total, with a line of text.
 */
public interface BaseOrderSetting {

    void report(int total, int index, String text);
}
