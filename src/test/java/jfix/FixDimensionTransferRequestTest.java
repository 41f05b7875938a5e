/*
 * Tests the FIX text FixDimensionTransferRequest writes for cash and asset transfers between
 * models, and its signed value. The fix helper renders buildFix output with pipes, so each
 * expected string lists the fields in the order they are written. Requests lacking an account, a
 * nonzero amount, an asset contract or a target model are expected to write nothing at all.
 */
package jfix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import talnozo.Fraction;

/** Model transfer requests: the FIX fields of a cash or asset transfer, and the checks before sending. */
class FixDimensionTransferRequestTest {

    private static final Contract2 IBM = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");

    /**
     * buildFix appends to the given builder; separators become pipes only so the text can be
     * compared.
     */
    private static String fix(FixDimensionTransferRequest r) {
        StringBuilder sb = new StringBuilder();
        r.buildFix(sb);
        return sb.toString().replace(FixMessageBase.FIELD_SEPARATOR, "|");
    }

    private static FixDimensionTransferRequest asset(String account, long amount, FixCharUtil side) {
        // Fixes models M1 to M2, the IBM contract, price 2.5 and a last argument of 3, so only
        // account, amount and side vary.
        return new FixDimensionTransferRequest(account, "M1", "M2", IBM, new Fraction(amount), 2.5, side, 3);
    }

    @Test
    void cashTransferIsSentFromTheOtherSideWhenNegative() {
        FixDimensionTransferRequest cash = new FixDimensionTransferRequest("U1", "Core", "M1", "Fee", new Fraction(-250), 7);
        // A cash amount of -250 from Core to M1 is written with the models swapped, 6700=M1 and
        // 6714=Core, and with the absolute amount 119=250; the signed value is then 250.0.
        assertEquals("6556=" + cash.getId() + "|6040=92|1=U1|6712=C|6700=M1|6714=Core|120=Fee|119=250|", fix(cash));
        assertEquals(250.0, cash.getSignedValue());
    }

    @Test
    void assetTransferCarriesContractQuantityPriceAndSide() {
        FixDimensionTransferRequest buy = asset("U1", 10, FixCharUtil.BUY);
        // 6712=A marks an asset; 6008 carries conid 8314, 38 the quantity, 44 the price, and BUY
        // is written as 54=1.
        assertEquals("6556=" + buy.getId() + "|6040=92|1=U1|6712=A|6700=M1|6714=M2|6008=8314|38=10|44=2.5|54=1|",
                fix(buy));
        // Quantity times price: 10 × 2.5 = 25.0.
        assertEquals(25.0, buy.getSignedValue());
    }

    @Test
    void negativeAssetAmountIsSentAsTheOppositeSide() {
        FixDimensionTransferRequest sell = asset("U1", -10, FixCharUtil.BUY);
        assertEquals(-25.0, sell.getSignedValue());
        // An amount of -10 with BUY is written as 38=10 with 54=2, and the signed value is -10 ×
        // 2.5 = -25.0.
        assertEquals(true, fix(sell).endsWith("|38=10|44=2.5|54=2|"), fix(sell));
    }

    @Test
    void idealModelTransferIsMarked() {
        FixDimensionTransferRequest r = new FixDimensionTransferRequest("U1", "M1", "M2", IBM, new Fraction(1), 2.5,
                FixCharUtil.SELL, 3, true);
        // The extra true argument adds 8080=1 right after the side.
        assertEquals(true, fix(r).endsWith("54=2|8080=1|"), fix(r));
    }

    @Test
    void incompleteTransfersWriteNothing() {
        // Each case leaves the builder empty: an empty account, a zero amount, a VIRTUAL_CASH
        // contract, then an empty target model.
        assertEquals("", fix(asset("", 10, FixCharUtil.BUY)), "no account");
        assertEquals("", fix(asset("U1", 0, FixCharUtil.BUY)), "zero amount");
        assertEquals("", fix(new FixDimensionTransferRequest("U1", "M1", "M2",
                new Contract2(1, "USD", ColumnFilter.VIRTUAL_CASH, "", "USD"), new Fraction(5), 1, FixCharUtil.BUY, 1)),
                "virtual cash is never transferred as an asset");
        assertEquals("", fix(new FixDimensionTransferRequest("U1", "M1", "", IBM, new Fraction(5), 1, FixCharUtil.BUY, 1)),
                "no target model");
    }
}
