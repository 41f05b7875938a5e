package talrenex;

import talrenex.filter.FilterContract;

public class ProfileFilter extends StringMatchFilter implements FilterContract {

    private final ExecStatusBar profile;

    ProfileFilter(ExecStatusBar profile) {
        this.profile = profile;
    }

    @Override
    public boolean matches(DataRow row) {
        // Rows the account filter rejects never match. Group rows always pass. An active profile
        // filter replaces the text pattern.
        return isEnabled(row)
            && ((row.getGroupRow() != null)
                || (profile.isFilterActive() ?
                    profile.matches(row) : super.matches(row)));
    }

    boolean isEnabled(DataRow row) {
        jalrotor.AccountFilter filter = profile.getAccountFilter();
        // With no account filter, every row is accepted.
        return ((filter == null) ? true : filter.accepts(row));
    }

    @Override
    public void describe(StringBuilder io) {
    }

    @Override
    public void clear() {
    }
}
