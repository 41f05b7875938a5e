/*
 * Checks CashActivityRecord, which parses one stored line of fields split by tabs, commas or
 * blanks and writes it back with tabs, and CashActivityRecords, which keeps one record per key for
 * an account. The key joins account, symbol and timestamp, so two lines that differ only in amount
 * collide.
 */
package talrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.AccountProvider;

/** A cash activity line read back from the day's store (CashActivityRecord) and kept once per key by the account's records (CashActivityRecords). */
class CashActivityRecordTest {

    /**
     * Fields in order are symbol, exchange, amount, currency, a fifth field, account and
     * timestamp.
     */
    private static final String LINE = "IBM\tSMART\t-12.5\tUSD\t2\tU123\t20261216-10:00:00";

    @Test
    void storedLineParsesAndWritesBackTheSameLine() {
        CashActivityRecord rec = new CashActivityRecord(LINE);
        assertEquals("IBM", rec.getSymbol());
        assertEquals("SMART", rec.getExchange().toString());
        assertEquals(-12.5, rec.getAmount());
        assertEquals("USD", rec.getCurrency());
        assertEquals("U123", rec.getAccount());
        assertEquals("U123|IBM|20261216-10:00:00", rec.key());
        assertEquals(LINE, rec.toString());
        // Parsing the written text again gives the same line, so the round trip is stable.
        assertEquals(LINE, new CashActivityRecord(rec.toString()).toString());
    }

    @Test
    void commasAndBlanksSeparateTooAndEmptyFieldsShiftLeft() {
        // Commas and blanks can be mixed, and the blank after a comma does not create an empty
        // field.
        CashActivityRecord rec = new CashActivityRecord("AAPL, NYSE,7,EUR");
        assertEquals("NYSE", rec.getExchange().toString());
        assertEquals(7.0, rec.getAmount());
        assertEquals("EUR", rec.getCurrency());
        // Fields absent from the line leave the tag null and the record not own.
        assertNull(rec.getTag());
        assertFalse(rec.isOwn());
        // Consecutive commas give no empty field, so "100" shifts into the exchange slot and the
        // amount, now missing, becomes 0.0.
        CashActivityRecord shifted = new CashActivityRecord("IBM,,100");
        assertEquals("100", shifted.getExchange().toString());
        assertEquals(0.0, shifted.getAmount());
    }

    @Test
    void missingExchangeTakesTheDefaultAndBadAmountIsUnknownWithLaterFieldsKept() {
        CashActivityRecord bare = new CashActivityRecord("IBM");
        // A bare line gets its exchange slot filled from AccountProvider's default, which shows up
        // as the second tab-separated field of the output.
        assertEquals(AccountProvider.instance().getDefault(), bare.toString().split("\t")[1]);
        CashActivityRecord bad = new CashActivityRecord("IBM SMART abc USD 0 U1 T1");
        // An unreadable amount becomes Double.MAX_VALUE, and parsing carries on with the fields
        // after it.
        assertEquals(Double.MAX_VALUE, bad.getAmount());
        assertEquals("USD", bad.getCurrency());
        assertEquals("U1|IBM|T1", bad.key());
    }

    @Test
    void firstRecordPerKeyWinsAndUnknownAmountIsRefused() {
        CashActivityRecords records = new CashActivityRecords("U123", "20261216", false);
        assertTrue(records.addRecord(new CashActivityRecord(LINE), true));
        // Same key but a different amount: the new record is refused and the first one stays.
        assertFalse(records.addRecord(new CashActivityRecord(LINE.replace("-12.5", "99")), true));
        // A different symbol changes the key, so this record is accepted.
        assertTrue(records.addRecord(new CashActivityRecord(LINE.replace("IBM", "MSFT")), true));
        assertTrue(records.toString().endsWith("size=2"));
        // An amount of Double.MAX_VALUE, the value an unreadable amount is given, makes addRecord
        // refuse the record.
        assertFalse(records.addRecord(new CashActivityRecord("X\tY\t" + Double.MAX_VALUE + "\tUSD\t0\tU123\tT"), true));
        records.clearRecords();
        assertTrue(records.addRecord(new CashActivityRecord(LINE), true), "after clearing a key can be added again");
    }
}
