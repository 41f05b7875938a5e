package jclient.popup;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;
import pelbetec.selection.HotkeySelection2;
import trader.action.TicketActionAdapter;
import trader.alert.data.Alert;
import trader.alert.data.MarketCondition;
import trader.common.tag.Tags;

/** The alert button: its count and the menu of the selected contract's alerts. */
class AlertPopupButtonTest {

    private final List<Alert> stored = new ArrayList<>();

    @AfterEach
    void removeAlerts() {
        stored.forEach(ClientContext.getInstance().alertService().store()::remove);
    }

    private void storeAlerts(String symbol, int count) {
        for (int i = 0; i < count; i++) {
            MarketCondition condition = new MarketCondition();
            condition.setSymbol(symbol);
            condition.setType(ColumnFilter.STOCK);
            condition.setExchange("ANY");
            Alert alert = new Alert(true);
            alert.setTitle(symbol + " " + i);
            alert.getConditions().add(condition);
            stored.add(alert);
            ClientContext.getInstance().alertService().store().store(alert);
        }
    }

    private static AlertPopupButton button(String... symbols) {
        HotkeySelection2<?>[] bindings = new HotkeySelection2<?>[symbols.length];
        for (int i = 0; i < symbols.length; i++) {
            bindings[i] = new HotkeySelection2<>(new Contract2(7700 + i, symbols[i], ColumnFilter.STOCK, "SMART", "USD"), null, null);
        }
        DefaultHotkeySelection selection = new DefaultHotkeySelection(null, Context.UNKNOWN) {
            @Override
            public HotkeySelection2[] getBindings() {
                return bindings;
            }
        };
        TicketActionAdapter action = new TicketActionAdapter(null, (pelbetec.HotkeyAction) null, Tags.ALERTS);
        return new AlertPopupButton(action, new PopupMenuController(new JLabel(), selection), null);
    }

    private static List<String> menuTexts(AlertPopupButton button) {
        button.doClick();
        List<String> texts = new ArrayList<>();
        for (Component c : button.getMenu().getComponents()) {
            texts.add(c instanceof JSeparator ? "-" : ((JMenuItem) c).getText());
        }
        return texts;
    }

    @Test
    void menuListsTheFirstTenAlertsOfTheFirstSelectedContract() {
        storeAlerts("T16A", 12);
        storeAlerts("T16B", 1);
        AlertPopupButton button = button("T16A", "T16B");
        assertEquals("12", button.getText());
        List<String> texts = menuTexts(button);
        assertEquals(13, texts.size(), texts.toString()); // head, separator, ten titles, overflow
        assertEquals(List.of(Tags.ALERTS.label(), "-", "T16A 0"), texts.subList(0, 3));
        assertEquals("T16A 9", texts.get(11));
    }

    @Test
    void withoutSelectionTheMenuHoldsOnlyTheTicketAction() {
        AlertPopupButton button = button();
        assertEquals("", button.getText());
        assertEquals(List.of(Tags.ALERTS.label()), menuTexts(button));
    }
}
