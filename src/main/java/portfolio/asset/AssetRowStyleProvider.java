package portfolio.asset;

import java.util.ArrayList;

import jclient.ContractFieldTag;
import jclient.Contract2;

import jcolumn.RowStyleProvider;
import jcolumn.style.StyleDecoration;
import jcolumn.style.DecorationStyle;

import jfix.ColumnFilter;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Class that provides row style decorators according to asset properties.
 */
public class AssetRowStyleProvider implements RowStyleProvider {

    // contract for which style is requested
    private final Contract2 underlying;
    // property to to specify whether this is non-collapsed group representation
    private final boolean boldRow;

    /**
     * @param underlying contract
     * @param boldRow property to to specify whether this is non-collapsed row
     */
    public AssetRowStyleProvider(Contract2 underlying, boolean boldRow) {
        this.underlying = underlying;
        this.boldRow = boldRow;
    }

    /** The decorations of the row's text; the same as getStyles. */
    public StyleDecoration[] createDecorations() {
        return getStyles();
    }

    /**
     * Order: bold, ticker, listing exchange, asset class, expiry, strike, right. Null decorations
     * are skipped, and an undefined contract gives an empty array.
     */
    @Override
    public StyleDecoration[] getStyles() {
        ArrayList<StyleDecoration> result = new ArrayList<StyleDecoration>();
        if (Contract2.isUndefined(underlying))
            return result.toArray(new StyleDecoration[result.size()]);

        // if row is not collapsed - style is BOLD
        if (boldRow)
            result.add(DecorationStyle.BOLD.styleNotation(Tags.BOLD_ROW.getValue()));

        // add styled strings for ticker and listing exchange
        StyleDecoration recordValue = ContractFieldTag.TICKER.styleDecoratedValue(underlying);
        if (!StringUtils.isNull(recordValue))
            result.add(recordValue);
        recordValue = ContractFieldTag.LISTING_EXCHANGE.styleDecoratedValue(underlying);
        if (!StringUtils.isNull(recordValue))
            result.add(recordValue);

        // analyze security type
        boolean add = true;
        // Asset class is added only for types other than STOCK and CASH.
        if (underlying.getSecType() != ColumnFilter.STOCK && underlying.getSecType() != ColumnFilter.CASH) {
            recordValue = ContractFieldTag.ASSET_CLASS.styleDecoratedValue(underlying);
            add = StringUtils.isNull(recordValue);
            if (!add)
                result.add(recordValue);
            // Whether expiry is tried depends only on the security type, not on the asset class
            // result.
            add = underlying.getSecType().hasExpiry();
        } else
            add = underlying.getSecType().hasExpiry();
        if (add) {
            recordValue = ContractFieldTag.EXPIRATION_DATE.styleDecoratedValue(underlying);
            add = StringUtils.isNull(recordValue);
            if (!add)
                result.add(recordValue);
            // The strike decoration is requested only when getStrike() is not blank.
            add = !StringUtils.isBlank(underlying.getStrike());
        } else
            add = !StringUtils.isBlank(underlying.getStrike());

        if (add) {
            recordValue = ContractFieldTag.STRIKE_PRICE.styleDecoratedValue(underlying);
            add = StringUtils.isNull(recordValue);
            if (!add)
                result.add(recordValue);
            // The right is tried only for security types that have one.
            add = underlying.getSecType().hasRight();
        } else
            add = underlying.getSecType().hasRight();
        if (add) {
            recordValue = ContractFieldTag.RIGHT.styleDecoratedValue(underlying);
            add = StringUtils.isNull(recordValue);
            if (!add)
                result.add(recordValue);
        }

        return result.toArray(new StyleDecoration[result.size()]);
    }
}
