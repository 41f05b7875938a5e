/*
 * Holds either a collection of ContentFetcher entries from a scan or just a label, and answers
 * questions by searching the entries in order. With the key set, each lookup returns data from the
 * first entry that has it: a scan type, a permission, filters, filter names or a subject. Entries
 * whose permission or value is null are skipped. The outcome's own flag is set from outside and is
 * separate from the entries' flags, which getFlaggedEntries collects.
 */
package feature.bot.statemachine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import scanner.ScanType;
import scanner.filter.AbstractFilter;

public class ScanOutcome {
    /**
     * The label constructor leaves this as an empty list. The search methods then find no entries
     * and return false or null.
     */
    private Collection<ContentFetcher> entries = new ArrayList<>();
    private boolean flagged;
    private String label;

    public boolean getFlagged() {
        return flagged;
    }

    public String getLabel() {
        return label;
    }

    public void setFlagged(final boolean flagged) {
        this.flagged = flagged;
    }

    public ScanOutcome(final Collection<ContentFetcher> entries) {
        this.entries = entries;
    }

    public ScanOutcome(final String label) {
        this.label = label;
    }

    public boolean hasScanType() {
        for (final ContentFetcher entry : entries) {
            if (((StateHandler.getKey() == null) || (entry.getPermission() != null)) && (entry.getPermission().getScanType() != null)) {
                return true;
            }
            if (StateHandler.getKey() == null) {
                break;
            }
        }
        return false;
    }

    public ScanType getScanType() {
        for (final ContentFetcher entry : entries) {
            // With the key set, an entry needs both a permission and a scan type to be chosen.
            if ((StateHandler.getKey() == null) || ((entry.getPermission() != null) && (entry.getPermission().getScanType() != null))) {
                return entry.getPermission().getScanType();
            }
        }
        return null;
    }

    public boolean hasAnyPermission() {
        for (final ContentFetcher entry : entries) {
            if (StateHandler.getKey() == null) {
                return entry.getPermission().getRequirements().isEmpty();
            }
            // An entry counts when its permission names a required scan type or has at least one
            // requirement. The first such entry returns true.
            if ((entry.getPermission() != null) && ((entry.getPermission().getRequiredScanType() != null) || (!(entry.getPermission().getRequirements()
                    .isEmpty())))) {
                return true;
            }
        }
        return false;
    }

    public String getPermissionName() {
        for (final ContentFetcher entry : entries) {
            // The first entry with a non-null permission decides; later entries are not consulted.
            if ((StateHandler.getKey() == null) || (entry.getPermission() != null)) {
                return entry.getPermission().getEntitlement().getName();
            }
        }
        return null;
    }

    public ScanType getPermissionScanType() {
        for (final ContentFetcher entry : entries) {
            // The first entry with a permission decides, even when its required scan type is null.
            if ((StateHandler.getKey() == null) || (entry.getPermission() != null)) {
                return entry.getPermission().getRequiredScanType();
            }
        }
        return null;
    }

    public Set<AbstractFilter> getFilters() {
        for (final ContentFetcher entry : entries) {
            final Set<AbstractFilter> filters = entry.getFilters();
            if (StateHandler.getKey() == null) {
                return filters;
            }
            // The first entry whose filter set is non-null supplies the result, even if that set
            // is empty.
            if (filters != null) {
                return entry.getFilters();
            }
        }
        return null;
    }

    public Set<String> getFilterNames() {
        for (final ContentFetcher entry : entries) {
            final Set<String> labels = entry.getFilterNames();
            if (StateHandler.getKey() == null) {
                return labels;
            }
            // The same rule as getFilters: a non-null set wins even when it is empty.
            if (labels != null) {
                return entry.getFilterNames();
            }
        }
        return null;
    }

    public boolean hasSubject() {
        for (final ContentFetcher entry : entries) {
            // With the key set, the loop goes on past entries without a subject and returns true
            // at the first one that has one.
            if (entry.getSubject() != null) {
                return true;
            }
            if (StateHandler.getKey() == null) {
                break;
            }
        }
        return false;
    }

    public String getSubject() {
        for (final ContentFetcher entry : entries) {
            final String subject = entry.getSubject();
            if (StateHandler.getKey() == null) {
                return subject;
            }
            if (subject != null) {
                return entry.getSubject();
            }
        }
        return null;
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public List<ContentFetcher> getFlaggedEntries() {
        final List<ContentFetcher> result = new ArrayList<>();
        for (final ContentFetcher entry : entries) {
            final boolean entryFlagged = entry.isFlagged();
            // With the key set, every entry is visited and the result keeps the entries' order.
            // The outcome's own flagged field is not consulted.
            if ((StateHandler.getKey() != null) && entryFlagged) {
                result.add(entry);
            }
            if (StateHandler.getKey() == null) {
                break;
            }
        }
        return result;
    }
}
