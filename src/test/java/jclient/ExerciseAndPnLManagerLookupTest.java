/*
 * Tests that managers looked up by name from a ClientContext exist and are kept for the session:
 * the in-the-money manager through the service registry, and the exercise, clearing house and
 * daily P&L managers through getServices. Each test installs a fresh context as the global
 * instance before it runs and clears it afterwards. Every test compares the object found with a
 * second lookup or with the context's own getter by identity.
 */
package jclient;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

import feature.exercise.feed.InTheMoneyManager;
import feature.optionexercise.clearing.ClearingHouseMgr;
import feature.pnl.DailyPnLManager;

import trader.exercise.ExerciseManager;

/** The exercise and P&L managers first-commit parts look up by name are found in the session's services. */
class ExerciseAndPnLManagerLookupTest {
    /**
     * A new context for each test method, installed by the BeforeEach method below.
     */
    private final ClientContext context = new ClientContext(null);

    @BeforeEach void install() { ClientContext.install(context); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    @Test
    void theInTheMoneyColumnsFindTheirManager() throws Exception {
        Object manager = context.getServiceRegistry().lookup("OptionInTheMoneyMgr");
        assertTrue(manager instanceof InTheMoneyManager, "the columns' lookup no longer fails");
        // of(context) must return the very object found by name, not a second manager.
        assertSame(manager, InTheMoneyManager.of(context), "one manager for the session");
    }

    @Test
    void exerciseSuggestionsFindTheExerciseManager() {
        Object manager = context.getServices().lookup("OptionExerciseMgr");
        assertTrue(manager instanceof ExerciseManager);
        assertSame(manager, context.getExerciseManager(), "one manager for the session");
    }

    @Test
    void exerciseInstructionsFindTheClearingHouses() {
        Object manager = context.getServices().getService("ClearingHouseMgr");
        assertTrue(manager instanceof ClearingHouseMgr);
        // A second getService call with the same name must return the same instance.
        assertSame(manager, context.getServices().getService("ClearingHouseMgr"));
    }

    @Test
    void thePnLSettingsPageFindsTheDailyPnLManager() {
        Object manager = context.getServices().getService("DailyPnLMgr");
        assertTrue(manager instanceof DailyPnLManager, "the P&L time zone page finds its manager");
        assertSame(manager, context.getServices().getService("DailyPnLMgr"), "the made manager is kept");
    }
}
