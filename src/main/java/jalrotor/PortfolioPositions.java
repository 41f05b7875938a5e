package jalrotor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;

import app.portfolio.ExerciseRules;
import app.portfolio.PortfolioSource;

import jalrotor.def.AccountSpec;
import jalrotor.portfolio.PortfolioListener;

/**
 * The positions of one kind of portfolio (held with the broker, away or pending), one record per
 * account and contract, as the account data reports them. Listeners hear every change.
 */
public class PortfolioPositions implements PortfolioSource, ia.PortfolioSource {

    private final String name;
    private final Map<String, ExerciseRules> records = new ConcurrentHashMap<>();
    private final List<PortfolioListener> listeners = new CopyOnWriteArrayList<>();
    /** The contract of the record or entry updated last; 0 before any. */
    private volatile int lastConid;

    public PortfolioPositions(String name) {
        this.name = name;
    }

    private static String keyOf(ExerciseRules record) {
        return record.getAccount().getAccountId() + ":" + record.getConid();
    }

    /** Adds or replaces the record of its account and contract and tells the listeners. */
    public void update(ExerciseRules record) {
        if (record != null) {
            records.put(keyOf(record), record);
            lastConid = record.getConid();
            fireChanged(keyOf(record));
        }
    }

    private final Map<Integer, ia.ExerciseRules> entries = new ConcurrentHashMap<>();

    /** Adds or replaces the position entry of its contract and tells the listeners. */
    public void update(ia.ExerciseRules entry) {
        if (entry != null) {
            entries.put(entry.getConid(), entry);
            lastConid = entry.getConid();
            fireChanged(null);
        }
    }

    /** The position entry of the contract; null when there is none. */
    /** The entry of the contract with the key (its conid, optionally followed by "@" and the exchange). */
    public ia.ExerciseRules find(String contractKey) {
        if (contractKey == null) {
            return null;
        }
        int at = contractKey.indexOf('@');
        try {
            return getEntry(Integer.parseInt((at >= 0 ? contractKey.substring(0, at) : contractKey).trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The contract whose record or entry changed last; 0 before any. */
    public int lastConid() {
        return lastConid;
    }

    public ia.ExerciseRules getEntry(int conid) {
        return entries.get(conid);
    }

    private final Map<Integer, portfolio.PortfolioPosition<?>> positions = new ConcurrentHashMap<>();

    /** Replaces the positions held with those given, one a contract, and tells the listeners. */
    public void update(Collection<? extends portfolio.PortfolioPosition<?>> held) {
        positions.clear();
        if (held != null) {
            for (portfolio.PortfolioPosition<?> position : held) {
                if (position != null) {
                    positions.put(position.getConid(), position);
                }
            }
        }
        fireChanged(null);
    }

    private final List<jtable.jtsrow.JtsRow> rows = new CopyOnWriteArrayList<>();

    /** Replaces the rows of the portfolio table, as last reloaded, and tells the listeners. */
    public void update(java.util.ArrayList<? extends jtable.jtsrow.JtsRow> tableRows) {
        rows.clear();
        if (tableRows != null) {
            rows.addAll(tableRows);
        }
        fireChanged(null);
    }

    /** The rows of the portfolio table, as last reloaded. */
    public List<jtable.jtsrow.JtsRow> getRows() {
        return new java.util.ArrayList<>(rows);
    }

    /** The position held in the contract; null when there is none. */
    public portfolio.PortfolioPosition<?> getPosition(int conid) {
        return positions.get(conid);
    }

    /** The contract ids of the positions held. */
    public java.util.Set<Integer> getConidSet() {
        java.util.Set<Integer> conids = new java.util.HashSet<>(positions.keySet());
        conids.addAll(entries.keySet());
        return conids;
    }

    @Override
    public portfolio.PortfolioPosition<?> positionFor(int conid) {
        return getPosition(conid);
    }

    /** Drops every record and tells the listeners. */
    public void clear() {
        records.clear();
        entries.clear();
        positions.clear();
        fireChanged(null);
    }

    /** Tells every listener to show the positions again, e.g. after a display setting changed. */
    public void reload() {
        fireChanged(null);
    }

    private void fireChanged(String key) {
        ChangeEvent event = new ChangeEvent(this);
        for (PortfolioListener l : listeners) {
            if (key == null || PortfolioSource.matches(l, key)) {
                l.stateChanged(event);
            }
        }
    }

    @Override
    public Collection<ExerciseRules> getRecords() {
        return new ArrayList<>(records.values());
    }

    /** Several accounts share a portfolio of one kind. */
    @Override
    public AccountSpec account() {
        return null;
    }

    @Override
    public void addPortfolioListener(PortfolioListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removePortfolioListener(PortfolioListener listener) {
        listeners.remove(listener);
    }

    @Override
    public String getName() {
        return name;
    }

    /** The kind of portfolio these are the positions of; null for one made of several kinds (e.g. the net positions). */
    @Override
    public PortfolioType getType() {
        for (PortfolioType type : PortfolioType.values()) {
            if (type.portfolio() == this) {
                return type;
            }
        }
        return null;
    }

    @Override
    public boolean isAccountSpecific() {
        return false;
    }

    @Override
    public boolean isReal() {
        return true;
    }

    /** The positions held in the portfolio. */
    public Collection<portfolio.PortfolioPosition<?>> getPositions() {
        return new ArrayList<>(positions.values());
    }

    private static final java.util.concurrent.atomic.AtomicInteger NEXT_ID = new java.util.concurrent.atomic.AtomicInteger();
    private final int id = NEXT_ID.incrementAndGet();

    /** The id of the portfolio, given once per portfolio in the session. */
    @Override
    public int getId() {
        return id;
    }

    /**
     * The what-if entry of the contract: its position entry, else an entry of the size held in
     * it; null when the portfolio has neither.
     */
    @Override
    public ia.PortfolioPosition findPosition(int conid) {
        ia.ExerciseRules entry = entries.get(conid);
        if (entry instanceof ia.PortfolioPosition) {
            return (ia.PortfolioPosition) entry;
        }
        if (entry != null) {
            return new ia.PortfolioPosition(conid, entry.getQuantity());
        }
        portfolio.PortfolioPosition<?> held = positions.get(conid);
        return held == null ? null : new ia.PortfolioPosition(conid, held.getQuantity());
    }

    /** The what-if entries of the contracts of the portfolio (see findPosition). */
    @Override
    public List<ia.PortfolioPosition> getPositionList() {
        List<ia.PortfolioPosition> list = new ArrayList<>();
        for (Integer conid : new java.util.TreeSet<>(getConidSet())) {
            ia.PortfolioPosition p = findPosition(conid);
            if (p != null) {
                list.add(p);
            }
        }
        return list;
    }

    @Override
    public void addPosition(ia.PortfolioPosition position) {
        update(position);
    }

    @Override
    public void mergePosition(ia.PortfolioPosition position) {
        if (position == null) {
            return;
        }
        ia.PortfolioPosition existing = findPosition(position.getConid());
        update(existing == null ? position : existing.mergedWith(position));
    }
}
