package jclient;

import java.util.function.Function;

import jcolumn.style.DecorationStyle;
import jcolumn.style.StyleDecoration;

/**
 * A field of a contract shown in a contract description cell (ticker, exchange, expiry...),
 * with the style the field is drawn in.
 */
public enum ContractFieldTag {
    TICKER( DecorationStyle.BOLD, Contract2::getSymbol),
    CONTRACT_PREFIX( DecorationStyle.NORMAL, Contract2::getTradingClass),
    DETAILS( DecorationStyle.NORMAL, c -> c.getDescription( true)),
    LEG_RATIO_DETAILS( DecorationStyle.FONT_M2, c -> c.getLegs().size() > 1 ? c.getDescription( true) : ""),
    DIRECTED_EXCHANGE( DecorationStyle.FONT_M2_LIGHT, Contract2::getExchange),
    LISTING_EXCHANGE( DecorationStyle.FONT_M2_LIGHT, Contract2::getListingExchange),
    ASSET_CLASS( DecorationStyle.FONT_M2, c -> c.getSecType() != null ? c.getSecType().getDisplayName() : ""),
    EXPIRATION_DATE( DecorationStyle.NORMAL, Contract2::getExpiry),
    STRIKE_PRICE( DecorationStyle.NORMAL, c -> c.getStrike() > 0 && c.getStrike() != Double.MAX_VALUE ? jutils.StringUtils.formatDouble( c.getStrike()) : ""),
    RIGHT( DecorationStyle.NORMAL, c -> c.getRight() == 'C' ? "CALL" : c.getRight() == 'P' ? "PUT" : ""),
    CURRENCY( DecorationStyle.FONT_M2, Contract2::getCurrency),
    /** The scale of the contract's prices when the server magnifies them, as "1/100". */
    SCALED_PRICE( DecorationStyle.FONT_M2, c -> c.getPriceMagnifier() > 1 ? "1/" + c.getPriceMagnifier() : "");

    private final DecorationStyle style;
    private final Function<Contract2, String> field;

    ContractFieldTag( DecorationStyle style, Function<Contract2, String> field) {
        this.style = style;
        this.field = field;
    }

    public DecorationStyle getStyle() {
        return style;
    }

    /** The field's text for the contract; empty when the contract has none. */
    public String textOf( Contract2 contract) {
        String text = contract == null ? null : field.apply( contract);
        return text == null ? "" : text.trim();
    }

    /** The field's text for the row's contract in its style, or null when it has no such field. */
    public jcolumn.style.StyledValue styleDecoratedValue( TableRow row) {
        String text = textOf( row == null ? null : row.getContract());
        return text.isEmpty() ? null : new jcolumn.style.StyledValue( text, style);
    }

    /** The field's text in its style, or null when the contract has no such field. */
    public StyleDecoration styleDecoratedValue( Contract2 contract) {
        String text = textOf( contract);
        return text.isEmpty() ? null : new StyleDecoration( text, style);
    }
}
