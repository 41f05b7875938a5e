/*
 * Checks how FixPosition parses tag=value text. Single fields give the id, account, result type
 * and quantity, and repeating groups become FractionQuote entries in order. A group starts at its
 * opening tag and ends at the next group's start, and a cash amount's sign becomes the side.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;
import java.util.List;
import org.junit.jupiter.api.Test;
import talnozo.Fraction;

/** The investment query answer read from tag=value text: its id, outcome, size and the quote groups it carries. */
class FixPositionTest {

    /**
     * Joins the fields with the SOH character (char 1) that separates FIX fields, and ends with
     * one more, as a message does.
     */
    private static String fix(String... fields) {
        return String.join(String.valueOf((char) 1), fields) + (char) 1;
    }

    @Test
    void answerIsReadWithCashAndSecurityQuoteGroups() {
        // The 120 field opens a cash group of EUR with amount -2.5 and tick 0.01, and 6008 opens a
        // security group for conid 123 whose 38 and 54 fields give its price and side.
        FixPosition p = new FixPosition(fix("6556=Q7", "1=U9", "6700=USD", "8125=3", "6365=2.5", "99=x",
                "120=EUR", "119=-2.5", "44=0.01", "6008=123", "38=10.25", "54=2"));
        assertEquals("Q7", p.getId());
        assertEquals(FixModelContractSizes.InvestmentResultType.FULL_DIVEST, p.getResultType());
        assertEquals(2.5, p.getQuantity());
        assertEquals("U9", p.toAccountSpec().getAccountId());
        List<FractionQuote> quotes = p.getEntries();
        assertEquals(2, quotes.size());

        FractionQuote cash = quotes.get(0);
        assertEquals("EUR", cash.getCurrency());
        assertEquals(-1, cash.getConid());
        assertEquals(2.5, cash.getPrice().doubleValue(), "the sign moves into the side");
        assertEquals('2', cash.getSide(), "a negative cash amount is a sell");
        assertEquals(0.01, cash.getTick().doubleValue(), 1e-12);

        FractionQuote security = quotes.get(1);
        assertEquals(123, security.getConid());
        assertNull(security.getCurrency());
        assertEquals(10.25, security.getPrice().doubleValue());
        assertEquals('2', security.getSide());
        assertSame(Fraction.NONE, security.getTick(), "a group without tag 44 has no tick");
    }

    @Test
    void eachGroupStartClosesThePreviousGroup() {
        // The second 120 closes the EUR group, and result code 9 is not a known type.
        FixPosition p = new FixPosition(fix("120=EUR", "119=3", "120=GBP", "119=4", "8125=9"));
        assertEquals(FixModelContractSizes.InvestmentResultType.UNKNOWN, p.getResultType(), "an unknown code");
        assertEquals(2, p.getEntries().size());
        assertEquals("EUR", p.getEntries().get(0).getCurrency());
        assertEquals('1', p.getEntries().get(0).getSide(), "a positive cash amount is a buy");
        assertEquals("GBP", p.getEntries().get(1).getCurrency());
        assertEquals(4.0, p.getEntries().get(1).getPrice().doubleValue());
        assertTrue(new FixPosition(fix("6556=Q8")).getEntries().isEmpty(), "no groups, no quotes");
    }
}
