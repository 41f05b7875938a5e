package ia.opttermstruct;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.ib.jolt.ref.IvCurveFit;
import com.ib.jolt.ref.VolCurveKey;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.RefStoreData;
import com.ib.nia.service.VolCurveSnapshot;

import feature.volatilitylab.base.CustomDate;

/**
 * A curve fit asked for by an option term structure and not yet applied: the curve key, the
 * reference data and the channel mode it was asked with, the expiries the structure tracks, the
 * store its results go to and the set of fits still pending, which it is part of until applied.
 */
final class Owner {

    /**
     * The curves and fits of a term structure by expiry (yyyyMMdd); fits also go to the term
     * structure shown, when there is one.
     */
    static final class CurveStore {
        private final Map<String, VolCurveSnapshot> curves = new ConcurrentHashMap<>();
        private final Map<CustomDate, Map<String, IvCurveFit>> fits = new ConcurrentHashMap<>();
        private final OptionVolTermStructure target;

        /** @param target the term structure fits are added to; null for none */
        CurveStore(OptionVolTermStructure target) {
            this.target = target;
        }

        /** Keeps the curve as the latest of its expiry; curves without a key are ignored. */
        void update(VolCurveSnapshot curve) {
            VolCurveKey key = curve == null ? null : curve.getKey();
            if (key != null && key.getExpiry() != null) {
                curves.put(key.getExpiry().toYYYYMMDD(), curve);
            }
        }

        /** Stores the fit of the expiry for the date, replacing an earlier one. */
        void putFit(CustomDate date, String expiry, IvCurveFit fit) {
            if (date == null || expiry == null || fit == null) {
                return;
            }
            fits.computeIfAbsent(date, d -> new ConcurrentHashMap<>()).put(expiry, fit);
            if (target != null) {
                target.addCurveFit(date, expiry, fit);
            }
        }

        /** The latest curve of the expiry, or null. */
        VolCurveSnapshot curveFor(String expiry) {
            return curves.get(expiry);
        }

        /** The fit of the expiry for the date, or null. */
        IvCurveFit fitFor(CustomDate date, String expiry) {
            Map<String, IvCurveFit> byExpiry = fits.get(date);
            return byExpiry == null ? null : byExpiry.get(expiry);
        }
    }

    private final VolCurveKey key;
    private final RefStoreData refData;
    private final Channel.Mode mode;
    private final Set<String> expirations;
    private final CurveStore curveStore;
    private final Set<Owner> pending;

    /**
     * The fit is pending from now on: it is added to the pending set.
     *
     * @param expirations the expiries (yyyyMMdd) the term structure tracks; read when results come
     */
    Owner(VolCurveKey key, RefStoreData refData, Channel.Mode mode, Set<String> expirations,
            CurveStore curveStore, Set<Owner> pending) {
        this.key = key;
        this.refData = refData;
        this.mode = mode == null ? Channel.Mode.Undefined : mode;
        this.expirations = expirations == null ? Collections.emptySet() : expirations;
        this.curveStore = curveStore;
        this.pending = pending;
        pending.add(this);
    }

    /**
     * True while a result for the key, made with the reference data and mode, is still wanted by
     * the owner: it is pending and was asked for that curve with that data and mode.
     */
    static boolean isCurrent(Owner owner, VolCurveKey key, RefStoreData refData, Channel.Mode mode) {
        return owner.pending.contains(owner) && sameCurve(owner.key, key)
                && Objects.equals(owner.refData, refData) && owner.mode == mode;
    }

    static Set<String> expirations(Owner owner) {
        return owner.expirations;
    }

    static CurveStore curveStore(Owner owner) {
        return owner.curveStore;
    }

    static Set<Owner> pending(Owner owner) {
        return owner.pending;
    }

    /** Keys of the same curve: same underlying, expiry, right and tag. */
    private static boolean sameCurve(VolCurveKey a, VolCurveKey b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return Objects.equals(a.getContractId(), b.getContractId())
                && Objects.equals(a.getExpiry() == null ? null : a.getExpiry().toYYYYMMDD(),
                        b.getExpiry() == null ? null : b.getExpiry().toYYYYMMDD())
                && a.isPut() == b.isPut() && Objects.equals(a.getTag(), b.getTag());
    }

    @Override
    public String toString() {
        return "Owner[" + key + ", " + refData + ", " + mode + "]";
    }
}
