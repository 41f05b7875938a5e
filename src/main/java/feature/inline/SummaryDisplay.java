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
}
