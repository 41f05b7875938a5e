/*
 * Checks the text form the codec gives a volatility curve key: its fields joined by '@' in a fixed
 * order, unset fields written as the word null, and a tag at the end only when one is set. fromKey
 * reads that text back into an equal DataKey. When there are too few fields or a field does not
 * parse, fromKey returns null instead of throwing.
 */
package com.ib.nia.histdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.OptStyle;
import com.ib.jolt.ref.contract.OptionContract.PremiumType;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.model.data.DataKey;

/** Volatility curve keys as the key column of the history database: written as text and read back. */
class VolCurveKeyCodecTest {

    private static final VolCurveKeyCodec CODEC = VolCurveKeyCodec.getInstance();

    @Test
    void aCurrencyPairCurveKeyWithItsTagReadsBackEqual() {
        DataKey fx = new DataKey(new ContractID(12087792), new Expiry("20270115"), new Currency("EUR"), true,
                new Currency("USD"), new Expiry("20270319"), ExStyle.EUROPEAN, OptStyle.VOP, PremiumType.STOCKSTYLE, "EUR.USD");
        String text = CODEC.toKey(fx);
        // Ten fields: contract, expiry, currency, the flag, second currency, second expiry,
        // exercise style, option style, premium type and tag.
        assertEquals("12087792@20270115@EUR@true@USD@20270319@EUROPEAN@VOP@STOCKSTYLE@EUR.USD", text);

        VolCurveKey back = CODEC.fromKey(text);
        assertEquals(fx, back);
        assertEquals("EUR.USD", back.getTag());
        assertEquals(new Expiry("20270319"), back.getSecondExpiry());
        // For this key, the DataKey's cache key is the same text the codec writes.
        assertEquals(text, ((DataKey) back).getCacheKey());
    }

    @Test
    void aSingleCurrencyKeyLeavesTheSecondCurrencyAndExpiryOutAndUnsetFieldsReadBackAsNull() {
        DataKey stock = new DataKey(new ContractID(8314), new Expiry("20261218"), new Currency("USD"), false,
                null, null, ExStyle.AMERICAN, OptStyle.VOP, null, null);
        String text = CODEC.toKey(stock);
        // With no tag the text has nine fields, and the unset second currency, second expiry and
        // premium type are each written as 'null'.
        assertEquals("8314@20261218@USD@false@null@null@AMERICAN@VOP@null", text);

        VolCurveKey back = CODEC.fromKey(text);
        assertEquals(stock, back);
        assertNull(back.getPremiumCurrency());
        assertNull(back.getPremiumType());
        assertNull(back.getTag());
        // A 'null' option style reads back as null rather than failing the whole key.
        assertNull(CODEC.fromKey("8314@20261218@USD@false@null@null@AMERICAN@null@null@null").getOptionStyle());
    }

    @Test
    void shortOrUnreadableKeysGiveNoKey() {
        // Fewer than nine fields give null. So does an exercise style the enum does not have, and
        // a contract field that is not a number.
        assertNull(CODEC.fromKey("8314@20261218@USD@false@null@null@AMERICAN")); // 7 tokens
        assertNull(CODEC.fromKey("8314@20261218@USD@false@null@null@BERMUDAN@VOP@null"));
        assertNull(CODEC.fromKey("IBM@20261218@USD@false@null@null@AMERICAN@VOP@null"));
    }
}
