/*
 * Tests how the interest rate manager and its state handle incoming data and changes. It covers
 * how curves that arrive per channel are cached, which one becomes current, which events reach the
 * manager's listeners, and how contract changes and currency resets queued on the event thread are
 * resolved. The listener, added in an instance initializer, records every event in order. Each
 * test first drains the event queue and clears that record, so only its own events are counted.
 */
package ia.irview.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.nia.refstore.Channel;

import ia.irview.InterestRateTabContent;
import ia.termstruct.TermStructureDomainMode;
import jclient.Contract2;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;
import com.ib.jolt.ref.interest.Currency;

/** Interest rate view state: curves cached per channel, the selected channel's curve shown, events passed on. */
class InterestRateStateTest {

    private final ContentInterestRateView content = new ContentInterestRateView();
    private final InterestRateManager manager = new InterestRateManager(new InterestRateTabContent(content));
    private final List<WintabEvent> events = new ArrayList<>();
    { manager.addListener(WintabEventListener.of(events::add)); }

    @Test
    void onlyTheSelectedChannelsCurveBecomesCurrentOthersWaitInTheCache() throws Exception {
        // Lets tasks queued while the manager was built run first, so clearing events removes
        // their output.
        SwingUtilities.invokeAndWait(() -> { });
        events.clear();
        InterestRateState state = new InterestRateState(manager, Contract2.EMPTY);
        InterestSubscriber service = new InterestSubscriber(state);
        InterestRateValue auto = new InterestRateValue(Currency.USD);
        InterestRateValue manual = new InterestRateValue(Currency.USD);
        // The auto curve becomes current and the manual one is only cached, so there is a single
        // event.
        service.onInterestChanged(auto, Channel.AUTO);
        service.onInterestChanged(manual, Channel.MANUAL);
        assertSame(auto, state.getCurve());
        assertEquals(List.of(ShapeConstants.secondShape), events);

        // Switching to MANUAL shows its cached curve at once and adds firstShape, then
        // secondShape.
        service.onInterestChannelChanged(Currency.USD, Channel.MANUAL);
        assertSame(manual, state.getCurve(), "cached curve shown at once");
        assertEquals(List.of(ShapeConstants.secondShape, ShapeConstants.firstShape, ShapeConstants.secondShape), events);

        // No SMART curve has arrived, so getCurve keeps returning the manual one.
        state.setKey(Channel.SMART);
        assertSame(manual, state.getCurve(), "no SMART curve yet: the old one stays");
    }

    @Test
    void domainModeEventIsKeptInTheContentAndPassedOn() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        events.clear();
        manager.getConsumer().accept(TermStructureDomainMode.DAYS);
        assertEquals(TermStructureDomainMode.DAYS, content.getDomainMode());
        assertEquals(List.of(TermStructureDomainMode.DAYS), events);
    }

    @Test
    void newContractReplacesTheStateAndTellsTheListeners() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        InterestRateState before = manager.getState();
        events.clear();
        // The contract change is finished by a queued task, so the next invokeAndWait is needed
        // before checking the new state and the EUR currency.
        manager.setContract(new Contract2(1, "EUR", jfix.ColumnFilter.CASH, "IDEALPRO", "EUR"));
        SwingUtilities.invokeAndWait(() -> { });
        assertNotSame(before, manager.getState());
        assertEquals(Currency.valueOf("EUR"), content.getCurrency());
        assertTrue(events.contains(WintabEvent.EC_CHANGED));
    }

    @Test
    void aManagerDestroyedBeforeItsQueuedTaskBuildsNoNewState() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        InterestRateState first = manager.getState();
        SwingUtilities.invokeAndWait(() -> {
            // The reset and destroy happen in one event thread task, so the task queued by the
            // reset runs only after destroy. It must leave the first state in place.
            manager.resetWithCurrency(Currency.USD);
            manager.destroy();
        });
        SwingUtilities.invokeAndWait(() -> { });
        assertSame(first, manager.getState());
    }

    @Test
    void aNewContractTakesItsOwnCurrencyEvenIfACurrencyResetFollows() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        List<Currency> shown = new ArrayList<>();
        manager.addListener(WintabEventListener.of(e -> { if (e == WintabEvent.EC_CHANGED) shown.add(content.getCurrency()); }));
        SwingUtilities.invokeAndWait(() -> {
            // The contract change and the currency reset happen in the same task. Only one
            // EC_CHANGED must follow, and it must show EUR, not USD.
            manager.setContract(new Contract2(1, "EUR", jfix.ColumnFilter.CASH, "IDEALPRO", "EUR"));
            manager.resetWithCurrency(Currency.USD);
        });
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of(Currency.valueOf("EUR")), shown);
    }
}
