/*
 * Covers the controller's mode, a contract. changeMode tells each WintabEventListener once per
 * real change, ResetToDefaultTask restores Contract2.priceKey, and an ORDER editor event sets the
 * mode from the component's current order. SpreadSidecarPanel must show its builder's legs.
 * NewComboEventListener ignores LEG_INSERTED, but NEW_COMBO clears the window highlight and starts
 * a color fade.
 */
package feature.spreadbuilder.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.spreadbuilder.SpreadBuilderFacade;
import feature.spreadbuilder.OptionSpreadContent;
import feature.spreadbuilder.OptionSpreadEvent;
import feature.spreadbuilder.OptionSpreadEvent$Type;

import jclient.Contract2;
import jclient.Order;

import jfix.ColumnFilter;

import trader.order.OrderKind;
import trader.permticket.flowline.FlowLineOrderEditorEvent;
import trader.tab.ActivatableContainer;
import trader.tab.PlacementStrategy;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/** The builder's mode as its order changes, the panel showing its legs and the fade that marks a new combo. */
class SpreadBuilderControllerTest {

    private static final Contract2 IBM = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
    private static final Contract2 COMBO = new Contract2(28812380, "IBM", ColumnFilter.COMBO, "SMART", "USD");

    @Test
    void modeChangesReachEveryListenerOnceAndResetReturnsToThePriceKey() {
        SpreadBuilderComponent component = new SpreadBuilderComponent();
        SpreadBuilderController controller = component.getController();
        List<WintabEvent> first = new ArrayList<>(), second = new ArrayList<>();
        controller.addListener(WintabEventListener.of(first::add));
        controller.addListener(WintabEventListener.of(second::add));

        // The second call with the same contract is no change, so each listener hears EC_CHANGED
        // once.
        controller.changeMode(IBM);
        controller.changeMode(IBM);
        assertSame(IBM, controller.getMode());
        assertEquals(List.of(WintabEvent.EC_CHANGED), first);
        assertEquals(List.of(WintabEvent.EC_CHANGED), second);

        new ResetToDefaultTask(component).run();
        assertSame(Contract2.priceKey, controller.getMode());
    }

    @Test
    void newOrderSetsTheModeToItsContractOnlyForSpreadsAndSpecialKinds() {
        SpreadBuilderComponent component = new SpreadBuilderComponent();
        SpreadBuilderController controller = component.getController();
        FlowLineOrderEditorEvent event = new FlowLineOrderEditorEvent(this, FlowLineOrderEditorEvent.Type.ORDER);
        // Starts from a non-default mode so the switch to priceKey can be seen.
        controller.setMode(IBM);

        // A standard order on a plain stock is neither a spread nor a special kind, so the event
        // resets the mode to priceKey.
        component.setOrder(new Order(IBM, OrderKind.STANDARD, false, false));
        controller.onEvent(event);
        assertSame(Contract2.priceKey, controller.getMode());

        Order spread = new Order(COMBO, OrderKind.STANDARD, false, false);
        component.setOrder(spread);
        controller.onEvent(event);
        assertSame(COMBO, controller.getMode());
        assertSame(spread, component.getOrder());

        // The component still holds the same spread order; forcing the mode to IBM shows that a
        // second event for it is ignored.
        controller.setMode(IBM);
        controller.onEvent(event);
        assertSame(IBM, controller.getMode(), "the same order is handled once");
    }

    @Test
    void panelBesideAChainShowsTheLegsOfItsBuilder() {
        SpreadBuilderFacade builder = new SpreadBuilderFacade(new OptionSpreadContent());
        builder.addContract(IBM);
        // The panel's content is cast to SpreadBuilderComponent, whose controller selection must
        // mirror the builder's, here just IBM.
        SpreadSidecarPanel panel = new SpreadSidecarPanel(builder, true);
        SpreadBuilderComponent shown = (SpreadBuilderComponent) panel.getContent();

        assertEquals(List.of(IBM), shown.getController().getSelection());
        // Clearing the shown component's selection must empty the wrapped builder's order model
        // too.
        shown.clearSelection();
        assertTrue(builder.getOrderModel().getSelection().isEmpty(), "hiding the panel clears the builder's legs");
    }

    @Test
    void newComboClearsTheHighlightAndStartsTheFade() {
        // The view sits in a highlighted window so the listener's effect on the highlight can be
        // seen.
        ActivatableContainer window = new ActivatableContainer();
        SpreadBuilderView view = new SpreadBuilderFacade(new OptionSpreadContent()).getView();
        window.addTab(view, PlacementStrategy.DEFAULT);
        window.setHighlighted(true);
        NewComboEventListener listener = new NewComboEventListener(view);

        listener.onEvent(new OptionSpreadEvent(this, OptionSpreadEvent$Type.LEG_INSERTED));
        assertTrue(window.isHighlighted());
        // fadeAnimation is a static accessor on the view; null means no fade has started.
        assertNull(SpreadBuilderView.fadeAnimation(view));

        listener.onEvent(new OptionSpreadEvent(this, OptionSpreadEvent$Type.NEW_COMBO));
        assertFalse(window.isHighlighted());
        ColorFadeAnimation fade = SpreadBuilderView.fadeAnimation(view);
        assertNotNull(fade);
        assertTrue(fade.isRunning());
        // Cancels the running fade so it does not outlive the test.
        fade.cancel();
    }
}
