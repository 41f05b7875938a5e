package ia;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import com.ib.jolt.ref.contract.ComboConID;

import jutils.Quantity;

import com.ib.risknav.odm.briefmargin.BriefMarginReport;

import calvarel.ia.VirtualPortfolioIf;

/**
 * A what-if portfolio: positions by contract id, the file it was loaded from or is saved to, and
 * whether its positions were edited since the last save. Ids above zero belong to portfolios
 * known to the risk service; zero marks one built locally.
 */
public class PortfolioModel implements VirtualPortfolioIf, Portfolio {

    private final int id;
    private final BriefMarginReport studySnapshot;
    private final Map<Integer, Double> positions = new LinkedHashMap<>();
    private String name;
    private File file;
    private boolean positionEdited;
    private final List<SetTargetFromMaxPctButton> listeners = new CopyOnWriteArrayList<>();

    public PortfolioModel(int id, String name) {
        this(id, name, null);
    }

    public PortfolioModel(int id, String name, BriefMarginReport studySnapshot) {
        this.id = id;
        this.name = name;
        this.studySnapshot = studySnapshot;
    }

    public void addPortfolioListener(SetTargetFromMaxPctButton listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePortfolioListener(SetTargetFromMaxPctButton listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        for (SetTargetFromMaxPctButton l : listeners) {
            l.portfolioChanged(this);
        }
    }

    public int getId() {
        return id;
    }

    @Override
    public synchronized String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        synchronized (this) {
            this.name = name;
        }
        fireChanged();
    }

    /** The file the portfolio was loaded from or saved to; null for one not tied to a file. */
    public synchronized File getFile() {
        return file;
    }

    public void setFile(File file) {
        synchronized (this) {
            this.file = file;
        }
        fireChanged();
    }

    /** Sets the size held in the contract; a size of zero keeps the position at zero. */
    public void setPosition(int conid, double size) {
        synchronized (this) {
            positions.put(conid, size);
            positionEdited = true;
        }
        fireChanged();
    }

    /** The size held in the contract; zero when the portfolio has no position in it. */
    public synchronized double getPosition(int conid) {
        Double size = positions.get(conid);
        return size == null ? 0.0 : size;
    }

    public void removePosition(int conid) {
        boolean removed;
        synchronized (this) {
            removed = positions.remove(conid) != null;
            if (removed) {
                positionEdited = true;
            }
        }
        if (removed) {
            fireChanged();
        }
    }

    public synchronized boolean isPositionEdited() {
        return positionEdited;
    }

    @Override
    public synchronized void clearPositionEdited() {
        positionEdited = false;
    }

    @Override
    public BriefMarginReport getStudySnapshot() {
        return studySnapshot;
    }

    @Override
    public boolean isAccountSpecific() {
        return false;
    }

    @Override
    public boolean isReal() {
        return false;
    }

    @Override
    public synchronized boolean hasOpenPosition() {
        for (Double size : positions.values()) {
            if (size != null && size.doubleValue() != 0.0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasOpenPositionInAnyAccount() {
        return hasOpenPosition();
    }

    @Override
    public synchronized Set<Integer> getConidSet() {
        return new TreeSet<>(positions.keySet());
    }

    /** The positions held as entries, by conid and combo key. */
    private final Map<String, PortfolioPosition> entries = new LinkedHashMap<>();
    /** The sizes of the virtual trades added to the portfolio, by leg and combo. */
    private final Map<ComboConID, BigDecimal> virtualTradeSizes = new LinkedHashMap<>();

    private static String entryKey(int conid, String comboKey) {
        return conid + "|" + (comboKey == null ? "" : comboKey);
    }

    /**
     * The positions the accessor goes through. A contract whose size was set without an entry
     * gets one of the default account first; entries of contracts no longer held are left out.
     */
    @Override
    public Stream<PortfolioPosition> positions(PortfolioAccessor accessor) {
        List<PortfolioPosition> result = new ArrayList<>();
        synchronized (this) {
            Set<Integer> withEntries = new TreeSet<>();
            for (PortfolioPosition p : entries.values()) {
                withEntries.add(p.getConid());
            }
            for (Map.Entry<Integer, Double> e : positions.entrySet()) {
                if (!withEntries.contains(e.getKey())) {
                    PortfolioPosition p = new PortfolioPosition(e.getKey(), Quantity.valueOf(e.getValue()));
                    entries.put(entryKey(p.getConid(), null), p);
                }
            }
            for (PortfolioPosition p : entries.values()) {
                if (positions.containsKey(p.getConid()) && accessor.accepts(p)) {
                    result.add(p);
                }
            }
        }
        return result.stream();
    }

    /** The entry in the contract under the combo key, of the account when one is given; null when none is held. */
    public synchronized PortfolioPosition findPosition(int conid, String account, String comboKey) {
        PortfolioPosition p = entries.get(entryKey(conid, comboKey));
        if (p == null || !positions.containsKey(conid)) {
            return null;
        }
        return account == null || account.equals(p.getAccount()) ? p : null;
    }

    /** Holds the position, in place of an entry in the same contract under the same combo key. */
    public void addPosition(PortfolioPosition position) {
        synchronized (this) {
            entries.put(entryKey(position.getConid(), position.getComboKey()), position);
            updateSize(position.getConid());
        }
        fireChanged();
    }

    /** Takes the position's changed size into the portfolio, holding the position if it is not held yet. */
    public void commitPosition(PortfolioPosition position) {
        synchronized (this) {
            entries.putIfAbsent(entryKey(position.getConid(), position.getComboKey()), position);
            updateSize(position.getConid());
        }
        fireChanged();
    }

    /** The contract's size: the sum of its entries, whatever their combo. */
    private void updateSize(int conid) {
        double size = 0.0;
        for (PortfolioPosition p : entries.values()) {
            if (p.getConid() == conid) {
                size += p.getQuantity().doubleValue();
            }
        }
        positions.put(conid, size);
        positionEdited = true;
    }

    /** Adds the size to the virtual trades of the leg in its combo. */
    public void addVirtualTradeSize(ComboConID key, BigDecimal size) {
        if (key == null || size == null) {
            return;
        }
        synchronized (this) {
            virtualTradeSizes.merge(key, size, BigDecimal::add);
        }
        fireChanged();
    }

    /** The size of the virtual trades added for the leg in its combo; zero when none were. */
    public synchronized BigDecimal getVirtualTradeSize(ComboConID key) {
        BigDecimal size = virtualTradeSizes.get(key);
        return size == null ? BigDecimal.ZERO : size;
    }

    @Override
    public String toString() {
        return "PortfolioModel[" + id + "," + getName() + "]";
    }
}
