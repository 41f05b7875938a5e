package feature.quotedetails.graphical.ui.tile;

import java.awt.GridLayout;
import java.util.Arrays;
import java.util.Date;

import feature.quotedetails.graphical.ui.QuoteDetailsView;
import feature.quotedetails.graphical.ui.TileFilters;
import feature.quotedetails.graphical.ui.tile.field.FieldTileBase;
import feature.quotedetails.graphical.ui.tile.field.TileField;
import feature.quotedetails.graphical.ui.tile.field.TileFieldContainer;
import feature.quotedetails.model.EcsTileData;
import feature.quotedetails.model.QuoteDetailsTileType;

import jclient.Contract2;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Quote tile with the time the tile's data last changed and the contract's time zone. Data under
 * five seconds old shows its time to the second, older data to the minute.
 */
public class TimeTile extends AppContext {

    private static final long FRESH_MILLIS = 5000;

    private volatile long lastUpdate;

    public TimeTile(QuoteDetailsView owner) {
        super(QuoteDetailsTileType.QUOTE, owner);
        buildLayout();
    }

    /** What the tile's time text is read from. */
    public TimeTile getTimeSource() {
        return this;
    }

    /** The time of the last data, or empty before any came. */
    public String getTimeText() {
        long time = lastUpdate;
        if (time == 0) {
            return StringUtils.EMPTY;
        }
        boolean fresh = System.currentTimeMillis() - time < FRESH_MILLIS;
        synchronized (TileFieldContainer.class) {
            return (fresh ? TileFieldContainer.FRESH_FORMAT : TileFieldContainer.AGED_FORMAT).format(new Date(time));
        }
    }

    @Override
    public void updateFromModel(EcsTileData data) {
        Contract2 contract = data == null ? null : data.getDefaultContract();
        lastUpdate = Contract2.isValid(contract) ? System.currentTimeMillis() : 0;
        super.updateFromModel(data);
    }

    @Override
    public void reset() {
        lastUpdate = 0;
        super.reset();
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        getContentPanel().setLayout(new GridLayout(0, 1));
        // the time row: the status icon and the time text, shown for eligible contracts
        getContentPanel().add(wrapField(new ConditionalLabelTile(this, Tags.LAST_UPDATED.getText(), TileFilters.DEFAULT_STATE)));
        getContentPanel().add(wrapField(new FieldTileBase(TileFilters.DEFAULT_STATE, Arrays.asList(
                new TileField("time_zone", Tags.TIME_ZONE.getText())))));
        runLayoutActions();
    }
}
