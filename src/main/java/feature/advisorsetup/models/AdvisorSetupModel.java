package feature.advisorsetup.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A model of the advisor setup as it is selected in a window: its name and the accounts it
 * holds.
 */
public class AdvisorSetupModel {
    private final String name;
    private final List<String> accounts;

    public AdvisorSetupModel(String name, List<String> accounts) {
        this.name = name;
        this.accounts = accounts == null ? new ArrayList<>() : new ArrayList<>(accounts);
    }

    public String getName() {
        return name;
    }

    public List<String> getAccounts() {
        return Collections.unmodifiableList(accounts);
    }

    @Override
    public String toString() {
        return name;
    }
}
