/*
 * Checks, by object identity, which wizard page factory AlertFormatter.stepFor returns for each
 * alert condition factory.
 */
package trader.alert.data;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import trader.alert.wizard.AccountConditionPage;
import trader.alert.wizard.AccountPage;
import trader.alert.wizard.ExpiryPage;
import trader.alert.wizard.LimitPage;
import trader.alert.wizard.MarginCushionPage;
import trader.alert.wizard.MarketConditionPage;
import trader.alert.wizard.ModelPage;
import trader.alert.wizard.OrderPage;
import trader.alert.wizard.QuantityPage;
import trader.alert.wizard.SpreadPage;
import trader.alert.wizard.SymbolPage;

/** The alert wizard page a new condition opens on: the page that edits the condition's kind. */
class AlertFormatterTest {

    @Test
    void eachConditionKindOpensItsOwnPage() {
        // assertSame requires stepFor to return each page's own shared factory object, not an
        // equal copy.
        assertSame(ExpiryPage.factory, AlertFormatter.stepFor(ExpiryFilter.FACTORY));
        // TimeAlert is the one kind here whose page name does not match its own: it opens on
        // AccountPage.
        assertSame(AccountPage.factory, AlertFormatter.stepFor(TimeAlert.FACTORY), "the time page");
        assertSame(MarginCushionPage.factory, AlertFormatter.stepFor(MarginCushionAlert.FACTORY));
        assertSame(QuantityPage.factory, AlertFormatter.stepFor(QuantityCreator.FACTORY));
        assertSame(MarketConditionPage.factory, AlertFormatter.stepFor(MarketCondition.FACTORY));
        assertSame(SpreadPage.factory, AlertFormatter.stepFor(SpreadCreator.FACTORY));
        assertSame(OrderPage.factory, AlertFormatter.stepFor(OrderCreator2.FACTORY));
        assertSame(AccountConditionPage.factory, AlertFormatter.stepFor(AccountCreator.FACTORY));
        assertSame(SymbolPage.factory, AlertFormatter.stepFor(SymbolCreator.FACTORY));
        assertSame(ModelPage.factory, AlertFormatter.stepFor(ModelAlert.FACTORY));
        assertSame(LimitPage.factory, AlertFormatter.stepFor(LimitCreator.FACTORY));
    }

    @Test
    void anUnknownKindFallsBackToTheOrderPage() {
        // A null kind gets OrderPage, the same page as OrderCreator2.
        assertSame(OrderPage.factory, AlertFormatter.stepFor(null));
    }
}
