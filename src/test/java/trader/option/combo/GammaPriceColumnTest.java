/*
 * Builds option legs whose contracts already carry model results, so the gamma and vega columns
 * can be read through OptionComboLayout.getCellValue without live data. The expected strings come
 * from GreekValueFormat with the same values. The first test therefore checks which greek each
 * column picks, not the number format. The second test covers a stock leg, an empty leg and an
 * option leg with no stored calculation.
 */
package trader.option.combo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.price.MarkPriceType;
import com.ib.nia.model.data.AdjustedEntry;
import com.ib.nia.model.data.GreeksData;

import ia.GreekFormatters$DisplayMode;
import ia.GreekValueFormat;
import jclient.Contract2;
import jclient.TopView;
import jfix.ColumnFilter;
import optionmodel.OptionCalculation;

/** The gamma and vega cells of a combo's leg table: an option leg shows its model greeks, other legs stay blank. */
class GammaPriceColumnTest {

    /**
     * A single underlying id shared by every calculation built here.
     */
    private static final ContractID UNDERLYING = ContractID.valueOf(7_400_001);

    private static ComboLeg pricedOptionLeg(int conid) {
        Contract2 option = new Contract2(conid, "GPC", ColumnFilter.OPT, "SMART", "USD");
        ContractID id = ContractID.valueOf(conid);
        // Both views receive the same greeks, so the result does not depend on which view the
        // columns read.
        for (TopView view : new TopView[] {TopView.REGULAR, TopView.REGULAR_OR_SNAPSHOT}) {
            OptionCalculation calc = new OptionCalculation(id, UNDERLYING, view, 100, true);
            option.calculations().put(view, calc);
            GreeksData greeks = new GreeksData();
            greeks.setDelta(0.45);
            greeks.setGamma(0.0213);
            greeks.setVega(0.118);
            greeks.setFairValue(5.0);
            // Applies an adjusted entry keyed by the option's own id. Gamma 0.0213 and vega 0.118
            // differ, so a column showing the wrong greek would fail.
            OptionCalculation.applyAdjusted(calc, Map.of(id, new AdjustedEntry(System.currentTimeMillis(), 5.0, 100.0,
                    MarkPriceType.UNSPECIFIED, UNDERLYING, 0.5, 0.0, 0.01, 0.0, null, greeks)));
        }
        // The leg is built without a context.
        return new ComboLeg(option, 1, null);
    }

    @Test
    void anOptionLegShowsItsModelGammaAndVega() {
        OptionTraderComboLayout layout = new OptionTraderComboLayout();
        ComboContext context = new ComboContext(layout);
        ComboLeg leg = pricedOptionLeg(7_400_010);
        OptionLegColumn<?> gamma = layout.getLegColumn(OptionComboLayout.GAMMA_PRICE_COLUMN);
        OptionLegColumn<?> vega = layout.getLegColumn(OptionComboLayout.VEGA_PRICE_COLUMN);

        // The expected gamma text is formatted from 0.0213 with the default display mode.
        assertEquals(GreekValueFormat.formatGamma(0.0213, Integer.MAX_VALUE, GreekFormatters$DisplayMode.DEFAULT),
                OptionComboLayout.getCellValue(context, gamma, leg));
        // Unlike gamma, vega formatting also takes the leg's contract.
        assertEquals(GreekValueFormat.formatVega(leg.getContract(), 0.118, Integer.MAX_VALUE,
                GreekFormatters$DisplayMode.DEFAULT), OptionComboLayout.getCellValue(context, vega, leg));
        // Catches both columns showing the same greek.
        assertNotEquals(OptionComboLayout.getCellValue(context, gamma, leg), OptionComboLayout.getCellValue(context, vega, leg));
        assertFalse(gamma.isEditable(context, leg) || vega.isEditable(context, leg));
        assertInstanceOf(GammaPriceColumn.class, gamma);
        // getLegColumn returns OptionLegColumn<?>, so a cast is needed to reach the column group.
        assertSame(OptionComboLayout.GREEKS_GROUP, ((VegaPriceColumn) vega).getColumnGroup());
    }

    @Test
    void stockAndEmptyLegsShowBlankGreeks() {
        ComboContext context = new ComboContext(new OptionTraderComboLayout());
        ComboLeg stock = new ComboLeg(new Contract2(8_316, "IBM", ColumnFilter.STOCK, "SMART", "USD"), 1, null);
        ComboLeg empty = new ComboLeg(context);
        ComboLeg unpriced = new ComboLeg(new Contract2(7_400_020, "GPC", ColumnFilter.OPT, "SMART", "USD"), 1, null);
        // Columns built directly rather than taken from the layout must give the same blank
        // results.
        for (PriceColumn column : new PriceColumn[] {new GammaPriceColumn(), new VegaPriceColumn()}) {
            assertEquals("", OptionComboLayout.getCellValue(context, column, stock));
            assertEquals("", OptionComboLayout.getCellValue(context, column, empty));
            // An option with no calculation yields null, kept apart from the "" used for legs
            // where a greek does not apply.
            assertNull(OptionComboLayout.getCellValue(context, column, unpriced), "no model value yet");
        }
    }
}
