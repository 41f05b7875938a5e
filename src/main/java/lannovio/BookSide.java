package lannovio;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;

/**
 * One side (bid or ask) of a market depth book: price levels ordered from the best price down,
 * addressed by row position. A side may be a placeholder, i.e. known to exist but announced
 * without levels yet. All methods are synchronized, so readers on other threads see a whole
 * update.
 */
public class BookSide {

    private final String name;
    private final List<BookLevel> levels = new ArrayList<>();
    private boolean placeholder;
    private int version;

    public BookSide(String name) {
        this.name = name;
    }

    /** A copy of {@code other}: same name, placeholder flag and copies of its levels. */
    public BookSide(BookSide other) {
        this.name = other.name;
        copyFrom(other);
    }

    public String getName() {
        return name;
    }

    public synchronized int size() {
        return levels.size();
    }

    /** The level at row {@code index}, or null when there is no such row. */
    public synchronized BookLevel get(int index) {
        return index >= 0 && index < levels.size() ? levels.get(index) : null;
    }

    /** Inserts {@code level} at row {@code index} (clamped to the side), moving the rows below down. */
    public synchronized void insert(int index, BookLevel level) {
        int at = Math.max(0, Math.min(index, levels.size()));
        levels.add(at, level);
        renumberFrom(at);
    }

    /** Replaces the level at row {@code index}; an index past the end appends. */
    public synchronized void set(int index, BookLevel level) {
        if (index >= 0 && index < levels.size()) {
            levels.set(index, level);
            level.setPosition(index);
        } else if (index >= levels.size()) {
            levels.add(level);
            level.setPosition(levels.size() - 1);
        }
    }

    /** Removes the level at row {@code index}, moving the rows below up; no-op for a missing row. */
    public synchronized BookLevel remove(int index) {
        if (index < 0 || index >= levels.size()) {
            return null;
        }
        BookLevel removed = levels.remove(index);
        renumberFrom(index);
        return removed;
    }

    public synchronized void clear() {
        levels.clear();
        placeholder = false;
    }

    public synchronized boolean isPlaceholder() {
        return placeholder;
    }

    public synchronized void setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * Ends a batch of changes: every level's position is brought in line with its row and the
     * side's version is advanced, so readers comparing versions see that it changed.
     */
    public synchronized void commit() {
        renumberFrom(0);
        version++;
    }

    /** Number of commits so far. */
    public synchronized int getVersion() {
        return version;
    }

    /** Makes this side a copy of {@code other}: its placeholder flag and copies of its levels. */
    public void copyFrom(BookSide other) {
        if (other == this) {
            return;
        }
        List<BookLevel> copy;
        boolean otherPlaceholder;
        synchronized (other) {
            copy = new ArrayList<>(other.levels.size());
            for (BookLevel l : other.levels) {
                copy.add(new BookLevel(l));
            }
            otherPlaceholder = other.placeholder;
        }
        synchronized (this) {
            levels.clear();
            levels.addAll(copy);
            placeholder = otherPlaceholder;
            renumberFrom(0);
            version++;
        }
    }

    /**
     * The first level quoting {@code price}, and, when {@code exchange} is not null, quoted by that
     * exchange. Prices are compared within half of the contract's minimum tick (or exactly when the
     * contract has none). Null when no level matches.
     */
    public synchronized BookLevel find(double price, String exchange, Contract2 contract) {
        double tolerance = 0.0;
        if (contract != null && contract.getPriceRules() != null) {
            double tick = contract.getPriceRules().getMinTick();
            if (tick > 0 && tick != Double.MAX_VALUE) {
                tolerance = tick / 2.0;
            }
        }
        for (BookLevel level : levels) {
            if (Math.abs(level.getPrice() - price) > tolerance) {
                continue;
            }
            if (exchange != null && !exchange.equals(level.getExchange())) {
                continue;
            }
            return level;
        }
        return null;
    }

    /** Copies of the levels, best first. */
    public synchronized List<BookLevel> getLevels() {
        List<BookLevel> copy = new ArrayList<>(levels.size());
        for (BookLevel l : levels) {
            copy.add(new BookLevel(l));
        }
        return copy;
    }

    private void renumberFrom(int from) {
        for (int i = Math.max(0, from); i < levels.size(); i++) {
            levels.get(i).setPosition(i);
        }
    }

    @Override
    public synchronized String toString() {
        return name + (placeholder ? " (placeholder)" : "") + " " + levels;
    }
}
