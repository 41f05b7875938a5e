/*
 * Checks how per-underlying total rows of the portfolio are keyed and labeled. The key from
 * UnderlyingTotalRow.buildDisplayName is the account id and a space, then a type prefix, colon,
 * underlying conid and underscore. Either part is dropped when it cannot be formed, and
 * derivatives and combos use their resolved underlying. The texts helper flattens
 * AssetRowStyleProvider's decorations into "style:text" strings for comparison.
 */
package portfolio.asset;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.UnderlyingECState;
import jcolumn.style.StyleDecoration;
import jfix.ColumnFilter;

/** Underlying total rows of the portfolio: the row key built per underlying, and the styled underlying text. */
class AssetRowNamingTest {

    private final BlotterComponent page = new BlotterComponent();
    private final AccountSpec account = new AccountSpec("U1");

    /**
     * Resolves the underlying to underlyingConid + 1, so the keys show the resolved id: 100
     * becomes 101 below.
     */
    private static Contract2 optionOn(int conid, int underlyingConid, UnderlyingECState state) {
        Contract2 option = new Contract2(conid, "IBM", ColumnFilter.OPT, "SMART", "USD");
        ContractUtils info = new ContractUtils(null, underlyingConid, ColumnFilter.STOCK);
        info.resolveUnderlying(null, underlyingConid + 1, state);
        option.setUnderlying(new Contract2(info, 1, null));
        return option;
    }

    @Test
    void rowKeyIsAccountThenTypePrefixAndUnderlyingConid() {
        Contract2 stock = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        assertEquals("U1 STK:8314_", UnderlyingTotalRow.buildDisplayName(page, stock, account));
        // The empty account drops the account part and its space; the empty contract leaves only
        // "U1 ".
        assertEquals("STK:8314_", UnderlyingTotalRow.buildDisplayName(page, stock, AccountSpec.EMPTY));
        assertEquals("U1 ", UnderlyingTotalRow.buildDisplayName(page, Contract2.EMPTY, account));
        // a derivative is keyed by its underlying: the resolved id once the server answered
        assertEquals("U1 OPT:101_", UnderlyingTotalRow.buildDisplayName(page, optionOn(7, 100, UnderlyingECState.RESOLVED), account));
        // an unknown underlying gives no contract part (and asks for the details)
        assertEquals("U1 ", UnderlyingTotalRow.buildDisplayName(page, new Contract2(9, "IBM", ColumnFilter.OPT, "SMART", "USD"), account));
    }

    @Test
    void comboIsKeyedByTheUnderlyingItsLegsShare() {
        Contract2 combo = new Contract2(0, "IBM", ColumnFilter.COMBO, "SMART", "USD");
        combo.setLegs(List.of(optionOn(7, 100, UnderlyingECState.RESOLVED), optionOn(8, 100, UnderlyingECState.RESOLVED)));
        // Both legs resolve to 101, giving BAG:101_; once one leg resolves to 201, the legs share
        // no underlying and only the account part remains.
        assertEquals("U1 BAG:101_", UnderlyingTotalRow.buildDisplayName(page, combo, account));
        combo.setLegs(List.of(optionOn(7, 100, UnderlyingECState.RESOLVED), optionOn(8, 200, UnderlyingECState.RESOLVED)));
        assertEquals("U1 ", UnderlyingTotalRow.buildDisplayName(page, combo, account));
    }

    private static List<String> texts(Contract2 underlying, boolean bold) {
        List<String> out = new ArrayList<>();
        for (StyleDecoration d : new AssetRowStyleProvider(underlying, bold).createDecorations()) {
            out.add(d.getStyle() + ":" + d.getText());
        }
        return out;
    }

    @Test
    void underlyingTextShowsTickerExchangeAndForDerivativesClassAndExpiry() {
        Contract2 stock = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        stock.setPrimaryExchange("NYSE");
        assertEquals(List.of("BOLD:IBM", "FONT_M2_LIGHT:NYSE"), texts(stock, false));
        // A bold row gets one extra leading decoration, so entries 1 and 2 must equal the plain
        // list.
        assertEquals(List.of("BOLD:IBM", "FONT_M2_LIGHT:NYSE"), texts(stock, true).subList(1, 3), "bold mark first");
        Contract2 future = new Contract2(5, "ES", ColumnFilter.FUT, "CME", "USD");
        future.setExpiry("20270319");
        // A future adds its type's display name and its expiry after the ticker and exchange.
        assertEquals(List.of("BOLD:ES", "FONT_M2_LIGHT:CME", "FONT_M2:" + ColumnFilter.FUT.getDisplayName(), "NORMAL:20270319"), texts(future, false));
        // The empty contract gives no decorations, even with bold set.
        assertEquals(List.of(), texts(Contract2.EMPTY, true));
    }
}
