/*
 * Narrows a shared portfolio feed to the records of the account the registry reports as selected,
 * rebuilding that filtered list on every getRecords call. Listeners, the name and the account are
 * handed straight through to the feed or registry.
 */
package jclient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import app.portfolio.ExerciseRules;
import app.portfolio.PortfolioSource;

import jalrotor.def.AccountSpec;
import jalrotor.portfolio.PortfolioListener;

/**
 * The broker's portfolio as the selected account sees it: the records of that account only. The
 * listeners hear every change of the broker's portfolio.
 */
public class AccountPortfolio implements PortfolioSource {

    private final AccountRegistry accounts;
    private final jalrotor.PortfolioPositions feed;

    public AccountPortfolio(AccountRegistry accounts, jalrotor.PortfolioPositions feed) {
        this.accounts = accounts;
        this.feed = feed;
    }

    @Override
    public Collection<ExerciseRules> getRecords() {
        // The selection is read once, so one call filters against a single account even if the
        // selection changes meanwhile.
        AccountSpec account = account();
        Collection<ExerciseRules> records = new ArrayList<>();
        for (ExerciseRules r : feed.getRecords()) {
            // With no account selected, every record fails this test and the result is an empty
            // list.
            if (r != null && account != null && Objects.equals(r.getAccount(), account)) {
                records.add(r);
            }
        }
        return records;
    }

    /** The account selected in the session. */
    @Override
    public AccountSpec account() {
        return accounts.getSelected();
    }

    @Override
    public void addPortfolioListener(PortfolioListener listener) {
        // The feed notifies for changes in any account, so a listener may hear changes that do not
        // alter this filtered view.
        feed.addPortfolioListener(listener);
    }

    @Override
    public void removePortfolioListener(PortfolioListener listener) {
        feed.removePortfolioListener(listener);
    }

    @Override
    public String getName() {
        return feed.getName();
    }

    @Override
    public boolean isAccountSpecific() {
        return true;
    }

    @Override
    public boolean isReal() {
        return true;
    }
}
