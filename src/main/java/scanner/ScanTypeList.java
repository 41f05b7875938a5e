/*
 * Holds the loaded scan types and derives filtered lists from them: by instrument and location
 * tree, by tag, or without delayed data. Each filtering method builds a new ScanTypeList that
 * shares this list's context and keeps the original order. Only addIfAbsent changes the list
 * itself. getTypesFor collects an instrument's location tags and hands them, with the instrument's
 * part of the location tree, to filterTypes, which applies the access, tag and delayed-data rules.
 * Lookups by code compare scan codes exactly, and getOppositeSortType builds on findByCode.
 */
package scanner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jutils.StringJoiner2;

import scanner.permission.ScannerAccessPermissions;

public class ScanTypeList extends ScannerList {

    @Override
    public Class<ScanType> getItemClass() {
        return ScanType.class;
    }

    @Override
    public String getAccess() {
        return null;
    }

    public ScanTypeList getTypesFor(Instrument inst, LocationTree tree) {
        return getTypesFor(inst, tree, true);
    }

    /**
     * A null instrument, or a non-global instrument with no location tags, leads to an empty code
     * set, so filterTypes keeps every type it does not skip for access. A global instrument with
     * no location tags falls back to all of its types.
     */
    public ScanTypeList getTypesFor(Instrument inst, LocationTree tree, boolean findScannerTypeByInstrument) {
        Set<String> allTypes = new HashSet<String>();
        if (inst == null) {
            return filterTypes(allTypes, tree.forInstrument(inst, false), findScannerTypeByInstrument);
        }
        allTypes = inst.getLocationSet(tree);
        if (allTypes.isEmpty()) {
            if (inst.isGlobal()) {
                allTypes.addAll(inst.getAllTypes());
            } else {
                return filterTypes(allTypes, tree.forInstrument(inst, false), findScannerTypeByInstrument);
            }
        }
        return filterTypes(allTypes, tree.forInstrument(inst, false), findScannerTypeByInstrument);
    }

    public synchronized ScanTypeList filterByTag(String tag) {
        ScanTypeList list = new ScanTypeList();
        list.setContext(getContext());
        for (ScanType t : (Iterable<ScanType>) (Iterable) this) {
            // An empty tag keeps every type (see matchesTag).
            if (t.matchesTag(tag)) {
                list.add(t);
            }
        }
        return list;
    }

    public synchronized ScanType findByCode(String scanCode) {
        ScanType result = null;
        for (ScanType t : (Iterable<ScanType>) (Iterable) this) {
            // Exact comparison; the first type in list order wins.
            if (t.getScanCode().equals(scanCode)) {
                result = t;
                break;
            }
        }
        return result;
    }

    public synchronized ScanType getOppositeSortType(String code) {
        // If the exact code is present, that type is returned as is. Otherwise
        // StringJoiner2.findMatch looks for the code among the list's codes. A match containing
        // _ASC is turned into its _DESC form, so COMBO_ALL_VOLUME_ASC becomes
        // COMBO_ALL_VOLUME_DESC, and that code is looked up. With no match, the final lookup
        // repeats the one that failed and returns null.
        ScanType result = findByCode(code);
        if (result == null) {
            List<String> codes = new ArrayList<String>();
            for (ScanType type : (Iterable<ScanType>) (Iterable) this) {
                codes.add(type.getScanCode());
            }
            String opposite = StringJoiner2.findMatch(codes, code);
            if (opposite == null) {
                return findByCode(code);
            } else {
                if (opposite.contains("_ASC")) {
                    opposite = opposite.replace("_ASC", "_DESC");
                }
                return findByCode(opposite);
            }
        }
        return result;
    }

    public synchronized ScanType findFirstMatching(Set<String> tags) {
        ScanType result = null;
        // The loop stops at the first type that matches any tag; an empty tag set returns null.
        for (Iterator<ScanType> it = ((Iterable<ScanType>) (Iterable) this).iterator(); it.hasNext() && result == null;) {
            ScanType t = it.next();
            for (Iterator<String> it1 = tags.iterator(); it1.hasNext();) {
                String tag = it1.next();
                if (t.matchesTag(tag)) {
                    result = t;
                    break;
                }
            }
        }
        return result;
    }

    public synchronized void addIfAbsent(ScanType... types) {
        for (int i = 0; i < types.length; i++) {
            // Each type is checked against the list as already extended by the earlier types of
            // the same call.
            boolean isExits = contains(types[i]);
            if (!isExits) {
                this.add(types[i]);
            }
        }
    }

    public boolean supports(LocationTree tree, Instrument inst, ScanType type) {
        // Filters with all of the instrument's types and with setProperty true, then checks
        // membership in the result.
        ScanTypeList list = filterTypes(inst.getAllTypes(), tree.forInstrument(inst, false), true);
        return list.contains(type);
    }

    private synchronized ScanTypeList filterTypes(Set<String> codes, LocationTree tree, boolean setProperty) {
        ScanTypeList list = new ScanTypeList();
        list.setContext(getContext());
        // Read once, so the whole pass uses a single access-mode setting.
        boolean accessLimitSupport = getContext().useAccessMode();
        for (Iterator<ScanType> it = ((Iterable<ScanType>) (Iterable) this).iterator(); it.hasNext();) {
            ScanType type = it.next();
            if (accessLimitSupport) {
                ScannerAccessPermissions perm = type.getAccessPermission();
                // In access mode, a type whose permission has every feature enabled is left out of
                // the result.
                if (perm.allFeaturesEnabled()) {
                    continue;
                }
            }
            // Added first and removed at the first failing tag. With an empty code set the inner
            // loop never runs, so the type stays and the delayed-data check is skipped as well.
            list.add(type);
            for (Iterator<String> codeIter = codes.iterator(); codeIter.hasNext();) {
                boolean match = type.matchesTag(codeIter.next());
                if (!match) {
                    list.remove(type);
                    break;
                }
                // Without access mode, non-default types lacking delayed data depend on the tree
                if (!accessLimitSupport && !ScanType.DEFAULT_TYPES.contains(type) && !type.isDelayedAvailable()) {
                    // Removal happens when the tree is delayed-only, or when setProperty is true
                    // and the tree is not all locked. This check sits inside the tag loop, so it
                    // runs only once the first tag has matched.
                    if (tree.isDelayedOnly() || (setProperty && !tree.isAllLocked())) {
                        list.remove(type);
                        break;
                    }
                }
            }
        }
        return list;
    }

    public synchronized ScanTypeList getNonDelayed() {
        ScanTypeList list = new ScanTypeList();
        list.setContext(getContext());
        for (ScanType type : (Iterable<ScanType>) (Iterable) this) {
            boolean isDelayed = type.isDelayedAvailable();
            if (!isDelayed) {
                list.add(type);
            }
        }
        return list;
    }
}
