package ia.altatec;

import app.gui.RuntimeFlags;

import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;

import belvalio.AbstractContent;
import belvalio.WindowGroup;
import belvalio.WindowsSettings;

import ia.termstruct.DateSelectionContent;

import trader.common.WindowType;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;
import trader.tab.TabPredicate;

/**
 * The analytics windows of the session as an option model view reaches them: the containers its
 * tabs are in, and the open windows of each linked kind (term structure, interest rate, dividend),
 * which a view brings to the front instead of opening another.
 */
public final class AltaTecWindowManager {

    /** The containers the tabs are shown in. */
    public static final class Containers {
        /** The container showing the tab, or null while it is in none. */
        public ActivatableContainer containerOf(Tab tab) {
            return ClientContext.hasInstance() ? ClientContext.getInstance().getTabManager().findContainer(tab) : null;
        }
    }

    /** The open windows of one kind. */
    public static final class WindowKind {
        private final WindowType type;

        WindowKind(WindowType type) {
            this.type = type;
        }

        /** The open tabs of the kind. */
        public List<Tab> getTabs() {
            List<Tab> tabs = new ArrayList<>();
            if (ClientContext.hasInstance()) {
                for (ActivatableContainer container : ClientContext.getInstance().getTabManager().getContainers()) {
                    for (Tab tab : container.getTabs()) {
                        if (tab instanceof RuntimeFlags && ((RuntimeFlags<?, ?, ?>) tab).getWindowType() == type) {
                            tabs.add(tab);
                        }
                    }
                }
            }
            return tabs;
        }

        /** The first open tab of the kind the filter accepts, or null. */
        public Tab find(TabPredicate filter) {
            for (Tab tab : getTabs()) {
                if (filter.matches(tab)) {
                    return tab;
                }
            }
            return null;
        }

        /**
         * Brings the window of the kind in the group that shows the contract to the front; false
         * when there is none.
         */
        public boolean activate(WindowGroup group, Contract2 contract) {
            Tab tab = find(t -> t.getContainer() != null && group.equals(t.getContainer().getWindowGroup())
                && shows(t.getContent(), contract));
            if (tab == null) {
                return false;
            }
            tab.activate();
            return true;
        }

        private static boolean shows(AbstractContent content, Contract2 contract) {
            return content instanceof DateSelectionContent && ((DateSelectionContent<?>) content).matchesContract(contract);
        }
    }

    private final Containers containers = new Containers();
    private final WindowKind termStructWindows = new WindowKind(WindowType.TERM_STRUCTURE);
    private final WindowKind irViewWindows = new WindowKind(WindowType.INTEREST_RATE);
    private final WindowKind dvdViewWindows = new WindowKind(WindowType.DIVIDEND);

    public Containers getContainers() {
        return containers;
    }

    public WindowKind getTermStructWindows() {
        return termStructWindows;
    }

    public WindowKind getIrViewWindows() {
        return irViewWindows;
    }

    public WindowKind getDvdViewWindows() {
        return dvdViewWindows;
    }

    /** Opens the windows the settings describe, laid out as they say. */
    public void save(WindowsSettings settings) {
        if (settings != null && ClientContext.hasInstance()) {
            ClientContext.getInstance().b3().applySettings(settings);
        }
    }
}
