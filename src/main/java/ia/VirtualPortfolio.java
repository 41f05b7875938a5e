package ia;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import com.ib.risknav.odm.briefmargin.BriefMarginReport;

import calvarel.ia.VirtualPortfolioIf;

import jutils.Quantity;

/**
 * A what-if portfolio built from the analysis windows: position entries by contract, a contract
 * held once on its own and once for each combo it is a leg of (the entry's combo id tells which).
 * Every change marks the positions edited until the next save.
 */
public class VirtualPortfolio implements VirtualPortfolioIf {

    private final List<ExerciseRules> positions = new CopyOnWriteArrayList<>();
    private final BriefMarginReport studySnapshot;
    private volatile String name;
    private volatile boolean positionEdited;

    public VirtualPortfolio(String name) {
        this(name, null);
    }

    public VirtualPortfolio(String name, BriefMarginReport studySnapshot) {
        this.name = name;
        this.studySnapshot = studySnapshot;
    }

    /** Whether the two entries hold the same contract in the same combo (or both on their own). */
    private static boolean sameEntry(ExerciseRules a, ExerciseRules b) {
        return a.getConid() == b.getConid() && Objects.equals(a.getComboId(), b.getComboId());
    }

    /**
     * The entry of the contract: the one held on its own, else the first combo leg in it; null
     * when the portfolio holds none.
     */
    public ExerciseRules getPosition(int conid) {
        ExerciseRules leg = null;
        for (ExerciseRules p : positions) {
            if (p.getConid() != conid) {
                continue;
            }
            if (p.getComboId() == null) {
                return p;
            }
            if (leg == null) {
                leg = p;
            }
        }
        return leg;
    }

    /** The entries that are legs of the combo, in the order they were added. */
    public List<ExerciseRules> getComboPositions(String comboId) {
        List<ExerciseRules> legs = new ArrayList<>();
        if (comboId == null) {
            return legs;
        }
        for (ExerciseRules p : positions) {
            if (comboId.equals(p.getComboId())) {
                legs.add(p);
            }
        }
        return legs;
    }

    /**
     * The leg of the contract in the combo; a leg key, when given, must match too. Null when the
     * combo has no such leg.
     */
    public ExerciseRules findLegPosition(int conid, String legKey, String comboId) {
        for (ExerciseRules p : positions) {
            if (p.getConid() == conid && Objects.equals(comboId, p.getComboId())
                    && (legKey == null || legKey.equals(p.getComboLegKey()))) {
                return p;
            }
        }
        return null;
    }

    /** Adds the entry. */
    public void addPosition(ExerciseRules position) {
        if (position != null) {
            positions.add(position);
            positionEdited = true;
        }
    }

    /** Puts the entry in place of the one of the same contract and combo; adds it when there is none. */
    public void updatePosition(ExerciseRules position) {
        if (position == null) {
            return;
        }
        for (ExerciseRules p : positions) {
            if (sameEntry(p, position)) {
                positions.set(positions.indexOf(p), position);
                positionEdited = true;
                return;
            }
        }
        addPosition(position);
    }

    /** Drops the entry, or the one of the same contract and combo. */
    public void removePosition(ExerciseRules position) {
        if (position == null) {
            return;
        }
        boolean removed = positions.remove(position);
        if (!removed) {
            for (ExerciseRules p : positions) {
                if (sameEntry(p, position)) {
                    removed = positions.remove(p);
                    break;
                }
            }
        }
        if (removed) {
            positionEdited = true;
        }
    }

    /** Whether positions were added, changed or removed since the last save. */
    public boolean isPositionEdited() {
        return positionEdited;
    }

    @Override
    public void clearPositionEdited() {
        positionEdited = false;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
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
    public boolean hasOpenPosition() {
        for (ExerciseRules p : positions) {
            if (Quantity.isNonZero(p.getQuantity())) {
                return true;
            }
        }
        return false;
    }

    /** A what-if portfolio belongs to no account, so this is the same as hasOpenPosition. */
    @Override
    public boolean hasOpenPositionInAnyAccount() {
        return hasOpenPosition();
    }

    @Override
    public Set<Integer> getConidSet() {
        Set<Integer> conids = new TreeSet<>();
        for (ExerciseRules p : positions) {
            conids.add(p.getConid());
        }
        return conids;
    }

    @Override
    public String toString() {
        return "VirtualPortfolio[" + name + ", " + positions.size() + " positions]";
    }
}
