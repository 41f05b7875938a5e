package pelbetec.privatehk;

import java.util.ArrayList;
import java.util.List;

import twslaunch.jutils.secondaryOfferingsKey;

/**
 * A set of keyboard actions a test build registers, each named by its description.
 */
public class HotKeySet {

    /** One keyboard action: its description and what it does with the console and the typed text. */
    public abstract static class DKey {
        private final String m_description;

        protected DKey(String description) {
            m_description = description;
        }

        /** Runs the action; what it reports goes to the console, and arg is the text typed with the key. */
        public abstract void doAction(secondaryOfferingsKey console, String arg);
    }

    private final List<DKey> m_keys = new ArrayList<>();

    public HotKeySet() {
    }

    /** Registers the action in the set. */
    protected void addKey(DKey key) {
        m_keys.add(key);
    }
}
