/*
 * Auction column that shows each row's imbalance. The cell value comes from an
 * ImbalanceValueProvider, the tooltip from the base class's HTML builder, and the cell colour from
 * the sign of the imbalance volume. Numeric use goes through getImbalanceValue, which reads the
 * AUCTION_IMBALANCE record and returns Double.MAX_VALUE when the record, a valid volume or the
 * imbalance flag is missing. Export prefixes "-" on rows whose sort value is negative.
 * AUCTION_IMBALANCE is the only market-data unit the column declares.
 */
package jcolumn.auction;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import jclient.InstrumentState;
import jclient.TableRow;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jcolumn.ImbalanceColumnMarker;
import jcolumn.ImbalanceValueSource;

import jtable.basic.IColumn;
import jtable.basic.CellContext;

import jutils.ColorPalette;

import trader.common.tag.Tags;

public class AuctionImbalanceColumn extends AbstractAuctionColumn implements ImbalanceColumnMarker {

    public AuctionImbalanceColumn() {
        // The key of Tags.IMBALANCE becomes columnKey, so updateHeader looks up Col_ and ColTip_
        // keys built from it.
        super(379, 1540, Tags.IMBALANCE.getKey());
        setColumnName(Tags.IMBALANCE.getText());
    }

    @Override
    public void refreshCell(final TableRow r, final boolean isSelected, final Component cellComponent) {
        // Colouring runs after the inherited refresh, so it is the last colour set within this
        // method.
        super.refreshCell(r, isSelected, cellComponent);
        setColumnKey(Tags.IMBALANCE.getKey());
        highlightImbalance(r, cellComponent, getRecord(r, MarketDataUnit.AUCTION_IMBALANCE));
    }

    /**
     * Colours the cell for a positive imbalance; leaves it untouched when no usable imbalance is present.
     */
    public static void highlightImbalance(final TableRow r, final Component cellComponent, final MarketDataRecord marketData) {
        final String[] sharedStrings = getSharedStrings();
        int check = MarketDataRecord.isNull(marketData) ? 1 : 0;

        if (sharedStrings != null) {
            if (check != 0) {
                return;
            }
            check = marketData.hasImbalance() ? 1 : 0;
        }

        if (sharedStrings != null) {
            if (check == 0) {
                return;
            }
            check = marketData.getImbalanceVolume();
        }

        final int imbalanceValue = check;
        int value = imbalanceValue;

        if (sharedStrings != null) {
            if (value == 0) {
                return;
            }
            value = imbalanceValue;
        }

        if (sharedStrings != null) {
            // A zero volume or Integer.MAX_VALUE also leaves the cell untouched.
            if (value == Integer.MAX_VALUE) {
                return;
            }
            value = marketData.hasImbalance() ? 1 : 0;
        }

        if (sharedStrings != null) {
            if (value == 0) {
                return;
            }
            value = imbalanceValue;
        }

        // Example: volume 300 gets the positive colour; volume -300 falls through to the normal
        // colour.
        if (value > 0) {
            ColorPalette.setPositiveColor(cellComponent);
            if (sharedStrings != null) {
                return;
            }
        }

        ColorPalette.setNormalColor(cellComponent);
    }

    @Override
    public boolean isTextColumn() {
        return false;
    }

    @Override
    public boolean isNumericColumn() {
        return true;
    }

    @Override
    public Object computeValue(final TableRow r) {
        final Object result;

        result = this.valueGetter.getValue(r);

        return result;
    }

    @Override
    public String getToolTipText(final CellContext cellContext, final Object obj, final MouseEvent event) {
        final String[] sharedStrings = getSharedStrings();

        // obj is cast to TableRow, so any other object throws ClassCastException here. Rows
        // rejected by getModelValue get no tooltip at all, not even the inherited one.
        if (sharedStrings != null) {
            if (getModelValue((TableRow) obj) == null) {
                return null;
            }
        }

        return getAuctionToolTipText(cellContext, obj, event);
    }

    @Override
    public String getExportHeader() {
        return Tags.IMBALANCE_EXPORT_HEADER.getText();
    }

    @Override
    public Object getExportValue(final TableRow tableRow) {
        final String[] sharedStrings = getSharedStrings();
        final Object modelValue = getModelValue(tableRow);

        if (sharedStrings != null) {
            if (modelValue != null) {
                if (sharedStrings == null) {
                    return this;
                }
                // Example: a model value whose text is X, on a row with a negative sort value,
                // exports as "-X"; a null model value is exported as null.
                if (getSortValue(tableRow) < 0.0) {
                    return "-" + modelValue.toString();
                }
            }
        }

        return modelValue;
    }

    @Override
    public String getHeaderToolTipText(final CellContext arg0) {
        final String result;

        setToolTipTag(Tags.IMBALANCE_TOOLTIP);
        result = super.getHeaderToolTipText(arg0);

        return result;
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return AuctionImbalanceColumn.imbalanceDataUnits;
    }

    /**
     * Returns the raw imbalance volume as a double, with Double.MAX_VALUE for a missing record, a
     * volume rejected by isValid, or a record without an imbalance.
     */
    @Override
    public double getImbalanceValue(final TableRow model) {
        final String[] sharedStrings = getSharedStrings();
        final MarketDataRecord marketData = getRecord(model, MarketDataUnit.AUCTION_IMBALANCE);
        int check = MarketDataRecord.isNull(marketData) ? 1 : 0;

        if (sharedStrings != null) {
            if (check != 0) {
                return Double.MAX_VALUE;
            }
            check = marketData.getImbalanceVolume();
        }

        final int imbalanceVolume = check;
        int valid = InstrumentState.isValid(imbalanceVolume) ? 1 : 0;

        if (sharedStrings != null) {
            if (valid == 0) {
                return Double.MAX_VALUE;
            }
            valid = marketData.hasImbalance() ? 1 : 0;
        }

        if (sharedStrings != null) {
            if (valid == 0) {
                return Double.MAX_VALUE;
            }
            // valid is reused to carry the volume itself, so 1200 comes back as 1200.0.
            valid = imbalanceVolume;
        }

        return valid;
    }

    @Override
    public double getNumericValue(final TableRow arg0) {
        final double result;

        // The numeric value equals getImbalanceValue, including its Double.MAX_VALUE result for
        // rows without an imbalance.
        result = getImbalanceValue(arg0);

        return result;
    }

    @Override
    public IColumn.CellDelayDataNotifyRule getCellDelayDataNotifyRule(final Object arg0) {
        final IColumn.CellDelayDataNotifyRule result;

        result = IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;

        return result;
    }

    /**
     * Bound to this column at creation; transient, so it is left out of default Java
     * serialization.
     */
    private final transient ImbalanceValueSource valueGetter = new ImbalanceValueProvider(this);

    /**
     * A single-entry list returned to every caller and shared by all instances.
     */
    private static final List<MarketDataUnit> imbalanceDataUnits = listOf(new MarketDataUnit[]
                                                                     {MarketDataUnit.AUCTION_IMBALANCE});
}
