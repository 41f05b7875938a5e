/*
 * Holds a model summary's descriptive fields for display and formats position totals from an
 * attached partition as text. setSummary keeps the summary and copies its fields through load,
 * while setPartition supplies the totals; the two are set independently. Until its source is
 * present, each totals getter gives "--", and getLink, getSide and getExtra give "". loadIcon
 * fetches the icon image from iconUrl on demand.
 */
package feature.inline;

import feature.partitions.Partition;

import java.awt.Image;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import talrenex.calc.CalcResult;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.data.ModelSummaryDTO;

public class SummaryDisplayImpl implements SummaryDisplay {
    private final static Logger logger = LogManager.getLogger(SummaryDisplayImpl.class);

    /**
     * Copied from the summary by load; each one is null until load runs.
     */
    private String code;
    private String name;
    private String displayName;
    private String description;
    private String shortCode;
    private String category;
    private String iconUrl;
    private String color;

    /**
     * Source for the totals getters; while it is null, which is the case until setPartition, each
     * of them returns "--".
     */
    private Partition partition;

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getColor() {
        return color;
    }

    /**
     * Overwrites every field with the summary's values, nulls included; summary must be non-null,
     * since each field is read from it.
     */
    @Override
    public void load(ModelSummaryDTO summary) {
        code = summary.getCode();
        name = summary.getName();
        displayName = summary.getDisplayName();
        description = summary.getDescription();
        shortCode = summary.getShortCode();
        category = summary.getCategory();
        iconUrl = summary.getIconUrl();
        color = summary.getColor();

    }

    /**
     * Opens and decodes iconUrl on the calling thread each time it is called; the image is not
     * cached.
     */
    @Override
    public Image loadIcon() {
       if(StringUtils.isNotEmpty(iconUrl)){
           try {
               URL url = new URL(iconUrl);
               // try-with-resources closes the stream whether or not decoding succeeds.
               try (InputStream in = url.openStream()) {
                   return ImageIO.read(in);
               }
           } catch (Exception ex){
               // Malformed URLs, I/O failures and decoding errors all end up here and are turned
               // into a null image.
               logger.error("Could not get icon image from {}: {}", iconUrl, ex.getMessage());
           }
       }
       return null;
    }

    @Override
    public void setPartition(Partition partition) {
        this.partition = partition;
    }


    /**
     * Gives "--" when the result is null or hasPrecision() is false; otherwise
     * StringUtils.formatValue renders the number inside the precision value.
     */
    private String formatPositionValue(CalcResult value) {
        // Don't display null for values that are unknown
        if (value == null || !value.hasPrecision())
            return "--";
        return StringUtils.formatValue(value.getPrecisionValue().getValue());
    }

    private String formatPercent(double value) {
        return StringUtils.isValidNumber(value) ? StringUtils.formatDecimal(value) + '%' : "0.00%";
    }

    private String formatCount(int value) {
        // Don't display null for values that are unknown
        if (!StringUtils.isValidCount(value))
            return "--";
        return StringUtils.formatCount(value);
    }

    /**
     * Each totals getter below reads a different partition result through formatPositionValue, so
     * all of them share the same "--" fallbacks.
     */
    @Override
    public String getTotalValue() {
        if(partition == null) return "--";
        return formatPositionValue(partition.getTotals());
    }

    @Override
    public String getDailyPnl() {
        if(partition == null) return "--";
        return formatPositionValue(partition.getDailyPnl());
    }

    @Override
    public String getRealizedPnl() {
        if(partition == null) return "--";
        return formatPositionValue(partition.getRealizedPnl());
    }

    @Override
    public String getUnrealizedPnl() {
        if(partition == null) return "--";
        return formatPositionValue(partition.getUnrealizedPnl());
    }

    @Override
    public String getMarketValue() {
        if(partition == null) return "--";
        return formatPositionValue(partition.getMarketValue());
    }

    @Override
    public String getDailyTodayPnl() {
        if(partition == null) return "--";
        return formatPositionValue(partition.getDailyTodayPnl());
    }

    @Override
    public String getQuantity() {
        if(partition == null) return "--";
        return formatPositionValue(partition.getQuantity());
    }

    @Override
    public String getAveragePrice() {
        if(partition == null) return "--";
        return formatPositionValue(partition.getAveragePrice());
    }

    /** The summary last taken, for the values load() does not keep. */
    private ModelSummaryDTO summary;

    /**
     * Keeps the summary before loading it, so getLink, getSide and getExtra read the same object
     * the fields came from.
     */
    @Override
    public void setSummary(ModelSummaryDTO summary) {
        this.summary = summary;
        load(summary);
    }

    /**
     * Gives empty text when no summary is set or the summary has no details URL.
     */
    @Override
    public String getLink() {
        return summary == null || summary.getDetailsUrl() == null ? "" : summary.getDetailsUrl();
    }

    @Override
    public String getSide() {
        return summary == null || summary.getDailyChange() == null ? "" : summary.getDailyChange();
    }

    /**
     * Appends a percent sign to the summary's daily change percentage, so "1.25" becomes "1.25%";
     * a null or empty value gives "" rather than a lone "%".
     */
    @Override
    public String getExtra() {
        String percent = summary == null ? null : summary.getDailyChangePercent();
        return StringUtils.isEmpty(percent) ? "" : percent + '%';
    }
}
