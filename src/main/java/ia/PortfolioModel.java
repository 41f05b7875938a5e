package ia;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.ib.risknav.odm.briefmargin.BriefMarginReport;

import calvarel.ia.VirtualPortfolioIf;

/**
 * A what-if portfolio: positions by contract id, the file it was loaded from or is saved to, and
 * whether its positions were edited since the last save. Ids above zero belong to portfolios
 * known to the risk service; zero marks one built locally.
 */
public class PortfolioModel implements VirtualPortfolioIf {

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

    @Override
    public String toString() {
        return "PortfolioModel[" + id + "," + getName() + "]";
    }
}
