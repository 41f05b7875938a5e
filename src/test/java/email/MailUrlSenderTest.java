package email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jfix.ContractInfo2;

/** Trade exports sent as mailto links: the link, its subject from the account aliases, and the length and count limits. */
class MailUrlSenderTest {

    @AfterEach
    void dropAliases() {
        AccountSpec.setAlias("UM1", null);
        AccountSpec.setAlias("UM2", null);
    }

    @Test
    void linkCarriesEncodedRecipientsSubjectAndBody() {
        StringBuilder body = new StringBuilder();
        MailUrlSender.appendTextLine(body, MailUrlSender.encodeAmpersand("Buy & Sell"));
        MailUrlSender.appendTextLine(body, "row");
        assertEquals("mailto:a%40b.com,c%40d.com?subject=Trades&body=Buy %26 Sell%0D%0Arow%0D%0A",
                MailUrlSender.createMailtoUrl("a@b.com; c@d.com", "Trades", body.toString()));
        assertEquals("mailto:a%40b.com?subject=Trades", MailUrlSender.createMailtoUrl("a@b.com", "Trades", ""));
    }

    @Test
    void subjectNamesTheAliasedAccountsOrFallsBack() {
        ContractInfo2 first = new ContractInfo2("UM1");
        ContractInfo2 second = new ContractInfo2("UM2");
        Set<ContractInfo2> shown = new LinkedHashSet<>(List.of(first, second));
        MailUrlSender sender = new MailUrlSender();
        AccountSpec.setAlias("UM1", "Alice");
        AccountSpec.setAlias("UM2", "Bob");
        assertEquals("Trades in accounts Alice, Bob", sender.buildSubject(shown, shown, "Trades in account", "Trades", true, null));
        assertEquals("Trades in account Alice; Bob", sender.buildSubject(shown, shown, "Trades in account", "Trades", false, "; "));
        AccountSpec.setAlias("UM1", null);
        AccountSpec.setAlias("UM2", null);
        assertEquals("Trades ", sender.buildSubject(Set.of(first), Set.of(first), "Trades in account", "Trades", true, null),
                "no alias: the plain subject");
    }

    @Test
    void tooLongLinksAreRefusedAndManyMailsNeedConsent() {
        MailUrlSender sender = new MailUrlSender();
        List<String> urls = new ArrayList<>();
        assertTrue(sender.addIfWithinUrlLimit(urls, "x".repeat(2000)));
        assertFalse(sender.addIfWithinUrlLimit(urls, "x".repeat(2001)));
        assertTrue(sender.addIfWithinUrlLimit(urls, null));
        assertEquals(1, urls.size());

        assertTrue(sender.exceedsMailLimit(Collections.nCopies(10, "m"), () -> false), "ten are sent without asking");
        assertFalse(sender.exceedsMailLimit(Collections.nCopies(11, "m"), () -> false), "eleven ask the user");
    }
}
