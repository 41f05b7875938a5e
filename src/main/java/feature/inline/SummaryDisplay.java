package feature.inline;

import feature.partitions.Partition;

import java.awt.Image;

import trader.common.data.ModelSummaryDTO;

/**
 * What the inline model summary shows: the model's descriptive texts, loaded from its summary,
 * and its live position values, formatted from the partition the model trades in.
 */
public interface SummaryDisplay {

    String getCode();

    String getName();

    String getDisplayName();

    String getDescription();

    String getCategory();

    String getIconUrl();

    String getColor();

    /** Takes the descriptive texts of the model's summary. */
    void load(ModelSummaryDTO summary);

    /** The model's icon read from its icon address; null when there is none or it can't be read. */
    Image loadIcon();

    /** The partition the live values are read from; null shows every value as unknown. */
    void setPartition(Partition partition);

    String getTotalValue();

    String getDailyPnl();

    String getRealizedPnl();

    String getUnrealizedPnl();

    String getMarketValue();

    String getDailyTodayPnl();

    String getQuantity();

    String getAveragePrice();

    /** Takes the model's summary: its descriptive texts and the link, side and extra values. */
    default void setSummary(ModelSummaryDTO summary) {
        load(summary);
    }

    /** The address of the model's details page; empty when the summary gave none. */
    String getLink();

    /** The model's daily change; empty when unknown. */
    String getSide();

    /** The model's daily change in percent; empty when unknown. */
    String getExtra();

    /** The model's icon; null when there is none. */
    default Image getImage() {
        return loadIcon();
    }

    /** The partition with the model's latest total values. */
    default void setPerformance(Partition partition) {
        setPartition(partition);
    }

    // The value rows of the inline summary, in the order of the values above.

    default String getOpen() {
        return getTotalValue();
    }

    default String getHigh() {
        return getDailyPnl();
    }

    default String getLow() {
        return getRealizedPnl();
    }

    default String getClose() {
        return getUnrealizedPnl();
    }

    default String getVolume() {
        return getMarketValue();
    }

    default String getVwap() {
        return getDailyTodayPnl();
    }

    default String getBid() {
        return getQuantity();
    }

    default String getAsk() {
        return getAveragePrice();
    }
}
