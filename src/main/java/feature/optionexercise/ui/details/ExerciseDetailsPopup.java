package feature.optionexercise.ui.details;

import feature.optionexercise.OptionExerciseContext;

import java.awt.Window;
import java.util.Map;
import java.util.WeakHashMap;

import jclient.Contract2;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/**
 * The details window of each option exercise tab: shown beside the exercise window at the height
 * of the selected row, moved with it, and hidden when the selection has no details to show.
 */
public final class ExerciseDetailsPopup {

    private static final Map<Tab, ExerciseDetailsWindow> WINDOWS = new WeakHashMap<>();

    private ExerciseDetailsPopup() {
    }

    /**
     * Shows the details of the position and its underlying beside the parent window, with its
     * middle at the screen height y.
     */
    public static void show(int screenY, Contract2 underlying, Contract2 contract, Tab tab, OptionExerciseContext context,
            ActivatableContainer parent) {
        if (tab == null || Contract2.isEmpty(contract)) {
            reset(parent, tab);
            return;
        }
        ExerciseDetailsWindow window = windowOf(tab, parent);
        window.setContracts(underlying, contract);
        window.placeAt(parent, screenY);
        if (!window.isVisible()) {
            window.setVisible(true);
        }
    }

    /** Moves the tab's details window, when it is shown, to the screen height y beside the parent. */
    public static void showAt(ActivatableContainer parent, Tab tab, int screenY) {
        ExerciseDetailsWindow window = find(tab);
        if (window == null || !window.isVisible()) {
            return;
        }
        window.placeAt(parent, screenY);
    }

    /** Hides the tab's details window and clears it. */
    public static void reset(ActivatableContainer parent, Tab tab) {
        ExerciseDetailsWindow window = find(tab);
        if (window == null) {
            return;
        }
        window.setVisible(false);
        window.clear();
    }

    private static ExerciseDetailsWindow find(Tab tab) {
        if (tab == null) {
            return null;
        }
        synchronized (WINDOWS) {
            return WINDOWS.get(tab);
        }
    }

    private static ExerciseDetailsWindow windowOf(Tab tab, Window parent) {
        synchronized (WINDOWS) {
            ExerciseDetailsWindow window = WINDOWS.get(tab);
            if (window == null || (parent != null && window.getOwner() != parent)) {
                if (window != null) {
                    window.dispose();
                }
                window = new ExerciseDetailsWindow(parent);
                WINDOWS.put(tab, window);
            }
            return window;
        }
    }
}
