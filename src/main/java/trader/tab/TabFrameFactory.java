package trader.tab;

import java.awt.Frame;
import java.awt.Window;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import belvalio.WindowConfiguration;

import jclient.Contract;
import jclient.Contract2;
import jclient.ContractSource;

import pelbetec.selection.SelectionManager;

/**
 * Brings back the tab frames of a saved layout: each restored window gets its saved bounds,
 * state, title and link group and is kept under its slot index.
 */
public class TabFrameFactory
{
    private static final Logger LOG = LogManager.getLogger(TabFrameFactory.class);

    private final Map<Integer, Window> restored = new ConcurrentHashMap<>();

    public static Logger logger() { return LOG; }

    /** Applies the saved configuration to the window and shows it if it was open. */
    public void restoreWindow(int index, Window window, WindowConfiguration configuration)
    {
        if (window == null) return;
        if (configuration != null) {
            if (configuration.hasBounds()) window.setBounds(configuration.getBounds());
            if (window instanceof Frame) {
                Frame frame = (Frame) window;
                if (configuration.getTitle() != null) frame.setTitle(configuration.getTitle());
                frame.setExtendedState(configuration.getWindowState());
            }
            if (window instanceof ActivatableContainer) ((ActivatableContainer) window).setDescriptor(configuration);
            if (window instanceof ActivatableContainer && configuration.getWindowGroup() != null) {
                ((ActivatableContainer) window).setWindowGroup(configuration.getWindowGroup());
            }
        }
        restored.put(index, window);
        LOG.info("  restored window {} at slot {}", configuration == null ? window.getName() : configuration.getName(), index);
        if (configuration == null || configuration.isVisible() || configuration.isOpen()) window.setVisible(true);
    }

    /** Restores the frame of a saved tab like a window, then brings it to the front if shown. */
    public void restoreFrame(int index, Window frame, WindowConfiguration configuration)
    {
        restoreWindow(index, frame, configuration);
        if (frame != null && frame.isVisible()) frame.toFront();
    }
    /** The window restored at the slot, or null. */
    public Window getWindow(int index) { return restored.get(index); }

    /** Forgets a window that was closed. */
    public void release(Window window) { restored.values().removeIf(w -> w == window); }

    /**
     * Opens the window of a contract once its indicative contract is known: the indicative
     * contract is shown when there is one, else the requested contract, else the source's own.
     * The contract becomes the selected one and its window is brought to the front.
     */
    public static void openWithContract(TabFrameFactory factory, ContractSource source, Contract contract,
            SelectionManager selection, Contract indicative)
    {
        Contract shown = !Contract.isEmpty(indicative) ? indicative
                : !Contract.isEmpty(contract) ? contract
                : source == null ? null : source.contract();
        Contract2 selected = shown == null ? Contract.EMPTY : Contract.of(shown);
        LOG.info("opening window for {}", selected);
        if (selection == null) return;
        selection.select(selected, selection.getSelectionContext(), true);
        Window window = selection.getSelectedWindow();
        if (window == null) return;
        if (factory != null && factory.restored.containsValue(window) && !window.isVisible()) window.setVisible(true);
        window.toFront();
    }
}
