package jcolumn;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;

import jcolumn.style.DecorationStyle;
import jcolumn.style.StyleDecoration;
import jcolumn.style.StyleDecoratedRenderer;

/**
 * Builds the styled pieces a contract is shown with in a column. DEFAULT_MODE gives its
 * description with the symbol in bold; SYMBOL_MODE only the symbol; EXCHANGE_MODE the
 * description followed by the exchange in a smaller, lighter font.
 */
public class ColumnStyles {
    public static final int DEFAULT_MODE = 0;
    public static final int SYMBOL_MODE = 1;
    public static final int EXCHANGE_MODE = 2;

    private final Column column;
    private final Contract2 contract;
    private final int mode;

    /** The styles of the contract for the column (null when measured outside one). */
    public ColumnStyles(Column column, Contract2 contract, int mode) {
        this.column = column;
        this.contract = contract;
        this.mode = mode;
    }

    public Column getColumn() {
        return column;
    }

    /** The pieces, in order; none for no contract. */
    public StyleDecoration[] build() {
        if (Contract2.isNull(contract)) {
            return new StyleDecoration[0];
        }
        if (mode == SYMBOL_MODE) {
            String symbol = contract.getSymbol();
            return symbol == null || symbol.isEmpty() ? new StyleDecoration[0]
                    : new StyleDecoration[] { new StyleDecoration(symbol, DecorationStyle.BOLD) };
        }
        List<StyleDecoration> pieces = new ArrayList<>();
        for (StyleDecoration piece : StyleDecoratedRenderer.getContractDesc(contract)) {
            pieces.add(piece);
        }
        if (mode == EXCHANGE_MODE) {
            String exchange = contract.getExchange();
            if (exchange != null && !exchange.isEmpty()) {
                pieces.add(new StyleDecoration(" " + exchange, DecorationStyle.FONT_M2_LIGHT));
            }
        }
        return pieces.toArray(new StyleDecoration[0]);
    }
}
