/*
 * Builds a fresh ClientContext in trading mode, installs it as the current session, and asks its
 * hotkey service's registry for creators with null for both arguments. It makes one action from
 * each creator and collects the action classes. The test then checks that eight named action
 * classes are among them.
 */
package pelbetec;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import jclient.ApplicationMode;
import jclient.ClientContext;

import org.junit.jupiter.api.Test;

/** The session's hotkey service offers the button dialogs the actions only buttons and hotkeys make. */
class HotkeyServiceCreatorsTest {

    @Test
    void theButtonDialogsListTheHotkeyOnlyActions() {
        ClientContext session = new ClientContext(null);
        // The mode is set before install, so the registry is built for a trading session.
        session.setApplicationMode(ApplicationMode.TRADING);
        ClientContext.install(session);
        HotkeyCreatorList shown = session.getHotkeyService().getCreatorRegistry().getCreators(null, null);
        Set<Class<?>> kinds = new HashSet<>();
        // createAction is called once per creator, and only the class of each resulting action is
        // kept.
        for (HotkeyCreatorList.Creator c : shown.getCreators()) {
            kinds.add(c.createAction().getClass());
        }
        // The whole set is the failure message, so a failing check shows which action classes were
        // offered.
        assertTrue(kinds.contains(AddSymbolAction.class), kinds.toString());
        assertTrue(kinds.contains(AddToRebalanceAction.class), kinds.toString());
        assertTrue(kinds.contains(ConfigureOrderDefaultsAction.class), kinds.toString());
        assertTrue(kinds.contains(CreateCrossTicketAction.class), kinds.toString());
        assertTrue(kinds.contains(MoreCryptoProvidersAction.class), kinds.toString());
        assertTrue(kinds.contains(trader.extendedentry.CreateBracketOrdersAction.class), kinds.toString());
        assertTrue(kinds.contains(trader.extendedentry.CreateProfitTakerOrderAction.class), kinds.toString());
        assertTrue(kinds.contains(trader.extendedentry.CreateStopLossOrderAction.class), kinds.toString());
    }
}
