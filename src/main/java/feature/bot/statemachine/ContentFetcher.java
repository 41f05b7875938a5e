package feature.bot.statemachine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jclient.Contract2;

import belvalio.ScannerContent;

import scanner.filter.AbstractFilter;

/**
 * The answer of one scan of a bot scan request: the scanner content it ran, the contracts found,
 * the filters applied, the subject the results are about, and the permission the scan lacked.
 * Flagged entries are the ones the reply points out to the user.
 */
public class ContentFetcher {
    private final ScannerContent content;
    private final List<Contract2> results = new ArrayList<>();
    private ScanPermission permission;
    private Set<AbstractFilter> filters;
    private Set<String> filterNames;
    private String subject;
    private boolean flagged;
    private boolean complete;

    public ContentFetcher(ScannerContent content) {
        this.content = content;
    }

    public ScannerContent getContent() {
        return content;
    }

    /** Adds a contract the scan found, in rank order. */
    public synchronized void addResult(Contract2 contract) {
        if (contract != null) {
            results.add(contract);
        }
    }

    public synchronized List<Contract2> getResults() {
        return Collections.unmodifiableList(new ArrayList<>(results));
    }

    /** The permission the scan lacked, or null when it was allowed. */
    public ScanPermission getPermission() {
        return permission;
    }

    public void setPermission(ScanPermission permission) {
        this.permission = permission;
    }

    /** The filters the scan applied, or null when it had none. */
    public Set<AbstractFilter> getFilters() {
        return filters;
    }

    /** Sets the applied filters; their names are kept for the reply text. */
    public void setFilters(Set<AbstractFilter> filters) {
        this.filters = filters;
        if (filters == null) {
            filterNames = null;
            return;
        }
        Set<String> names = new LinkedHashSet<>();
        for (AbstractFilter f : filters) {
            names.add(f.getName());
        }
        filterNames = names;
    }

    /** The display names of the applied filters, or null when there are none. */
    public Set<String> getFilterNames() {
        return filterNames;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /** Whether the scan has delivered its results. */
    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
