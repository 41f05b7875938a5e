/*
 * Checks how a contract-details reply is split into contracts, and how the request for a symbol is
 * written. After the first tag 55, which names the reply, each further 55 starts a new contract
 * and the fields up to the next 55 belong to it. A second count tag nests the contracts that
 * follow under the one that announced it. Keyed attributes become sorted name lists. Encoding
 * writes only the fields that are set.
 */
package jfix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Contracts of a contract-details reply: one entry per tag 55, nested under the entry that announces a count, each read from its fields; and the request written for a symbol. */
class ContractInfoTest {

    private static IndicativeDataColumn reply(String fields) {
        // Each '|' in the test text is replaced by the message separator.
        return new IndicativeDataColumn(fields.replace('|', FixMessageBase.SEPARATOR_CHAR));
    }

    private static List<String> symbols(List<ContractInfoSimple> contracts) {
        // Contracts are rendered as "symbol/conid" so a whole list can be compared at once.
        List<String> s = new ArrayList<>();
        for (ContractInfoSimple c : contracts) {
            s.add(c.getSymbol() + "/" + c.getConid());
        }
        return s;
    }

    @Test
    void eachTag55StartsAContractOfTheReply() {
        // 8371 and 320 come before the second 55, so they belong to the reply; the ES fields up to
        // 55=NQ belong to the ES contract.
        IndicativeDataColumn r = reply("55=ES|8371=CME|320=req7|55=ES|6457=11|306=USD|6445=202403|6453=4500|6443=ES/Q|15=GLOBEX"
                + "|55=NQ|6457=12|6443=NQ|6653=X;Y|6071=A;B/EXP;C|6072=D");
        assertEquals("ES", r.getSymbol(), "the first 55 names the reply");
        assertEquals("CME", r.getExchange());
        assertEquals("req7", r.getRequestId());
        assertEquals(List.of("ES/11", "NQ/12"), symbols(r.getGroups()));

        ContractInfoSimple es = r.getGroups().get(0);
        assertEquals("USD", es.getCurrency());
        assertEquals("202403", es.getExpiry());
        assertEquals("4500", es.getStrike());
        assertEquals("GLOBEX", es.getPrimaryExchange());
        // Tag 6443 "ES/Q" is split at the slash into root "ES" and suffix "Q".
        assertEquals("ES", es.getUnderlyingRoot());
        assertEquals("Q", es.getUnderlyingSuffix());
        assertFalse(es.isCombo(), "an underlying with a suffix is not a leg list");
        assertEquals("", es.getSourceA(false), "fields do not leak from the next contract");

        ContractInfoSimple nq = r.getGroups().get(1);
        assertEquals("", nq.getUnderlyingSuffix());
        // NQ's 6443 has no suffix, so "NQ" is put before the 6653 list "X;Y".
        assertEquals("NQ;X;Y", nq.getCombinedSymbols(), "a plain underlying leads the combined symbols");
        assertTrue(nq.isCombo());
        // From 6071 "A;B/EXP;C", the tokens without /EXP give "A;C".
        assertEquals("A;C", nq.getSourceA(false));
        assertEquals("B", nq.getSourceA(true), "tokens marked /EXP are the expired ones");
        // Tag 6072 "D" gives the second source list, which has no expired tokens.
        assertEquals("D", nq.getSourceB(false));
        assertEquals("", nq.getSourceB(true));
        assertNull(nq.getUnderlying());
        assertFalse(nq.isUnderlyingActive());
    }

    @Test
    void aCountNestsTheFollowingContractsUnderTheAnnouncingOne() {
        IndicativeDataColumn r = reply("55=SPX|55=SPX|6457=1|6455=9|6455=2|55=SPXW|6457=2|55=SPXW|6457=3|55=VIX|6457=4");
        // The first 6455=9 is only remembered; the second, 6455=2, nests the next two contracts,
        // SPXW/2 and SPXW/3, under SPX, and VIX/4 is back at the top level.
        assertEquals(List.of("SPX/1", "VIX/4"), symbols(r.getGroups()), "the first count is only remembered");
        ContractInfoSimple spx = r.getGroups().get(0);
        assertTrue(spx.isUnderlyingActive());
        assertEquals(List.of("SPXW/2", "SPXW/3"), symbols(spx.getUnderlying().getGroups()));
        assertNull(r.getGroups().get(1).getUnderlying());
        // One count only is remembered, so B and C stay at the top level.
        assertEquals(List.of("A/1", "B/2", "C/3"), symbols(reply("55=A|55=A|6457=1|6455=2|55=B|6457=2|55=C|6457=3").getGroups()),
                "a single count nests nothing");

        IndicativeDataColumn lastNested = reply("55=A|55=A|6457=1|6455=0|6455=1|55=B|6457=2");
        assertEquals(List.of("A/1"), symbols(lastNested.getGroups()));
        // The second count asks for one contract, and B as the final contract is still put into
        // the nest.
        assertEquals(List.of("B/2"), symbols(lastNested.getGroups().get(0).getUnderlying().getGroups()), "the last contract closes into the nest");
    }

    @Test
    void keyedAttributesBecomeTheContractsSortedListenerNames() {
        // Tag 100 names a key, and the following 6775 lists "name:date" entries separated by ';'.
        IndicativeDataColumn r = reply("55=ES|55=ES|6457=11|100=k1|6775=W:20240105;M:20240119|100=k2|6775=M:20240119;D:20240102");
        ContractInfoSimple es = r.getGroups().get(0);
        assertEquals(2, es.getAttributeMap().size());
        List<String> k2 = new ArrayList<>();
        for (NamedContractAttribute l : es.getAttributeMap().get("k2")) {
            k2.add(l.getName());
        }
        // For "k2" the names come back sorted, so "D" before "M".
        assertEquals(List.of("D", "M"), k2);
        // Across both keys the names M, D and W are each listed once, in sorted order.
        assertEquals(List.of("D", "M", "W"), es.getExpiries(), "with no list of its own the contract lists every name once");
        // A contract with no keyed attributes has a null map, not an empty one.
        assertNull(reply("55=ES|55=ES|6457=11").getGroups().get(0).getAttributeMap());
    }

    @Test
    void requestForASymbolNamesOnlyWhatIsSet() {
        StringBuffer buf = new StringBuffer();
        new ContractInfoSimple("spy", 756733, ColumnFilter.STOCK).encode(buf);
        String sent = buf.toString().replace(FixMessageBase.SEPARATOR_CHAR, '|');
        // The symbol is upper-cased, and the request starts with 6040=5.
        assertTrue(sent.startsWith("6040=5|55=SPY|310="), sent);
        // The conid goes in 6457, followed by 6320=1 and 6469=1.
        assertTrue(sent.contains("|6457=756733|6320=1|6469=1|"), sent);
        // None of the label or optional flag tags is written for a plain stock request.
        assertFalse(sent.contains("6994=") || sent.contains("6995=") || sent.contains("8031=") || sent.contains("8117="), sent);

        buf.setLength(0);
        new ContractInfoSimple("x", 5, ColumnFilter.WITHOUT_CONID).encode(buf);
        assertFalse(buf.toString().contains("6457="), "no conid for WITHOUT_CONID");

        buf.setLength(0);
        // The LABELED kind writes 6994=1 and the label in 6995.
        new ContractInfoSimple("x", 5, ColumnFilter.LABELED, true, "lbl").encode(buf);
        String labeled = buf.toString().replace(FixMessageBase.SEPARATOR_CHAR, '|');
        assertTrue(labeled.contains("|6994=1|6995=lbl|"), labeled);
        buf.setLength(0);
        new ContractInfoSimple("x", 5, ColumnFilter.STOCK, "lbl").encode(buf);
        assertFalse(buf.toString().contains("6995="), "a label only for LABELED");

        buf.setLength(0);
        new ContractInfoSimple("pre", "abc", true, true).encode(buf);
        // This constructor puts "pre" in a leading 320, writes no conid, and adds 8031=1 and
        // 8117=1 for the two true flags.
        assertEquals("320=pre|6040=5|55=ABC|6320=1|6469=1|8031=1|8117=1|", buf.toString().replace(FixMessageBase.SEPARATOR_CHAR, '|'));
    }
}
