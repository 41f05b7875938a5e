package jalrotor;

import java.util.Comparator;

import jfa.groups.Group;

/** Orders groups by name, ignoring case; groups without a name come last. */
final class PortfolioTableModelFactory implements Comparator<Group> {
    @Override
    public int compare(Group a, Group b) {
        String nameA = a == null ? null : a.getName();
        String nameB = b == null ? null : b.getName();
        if (nameA == null || nameB == null) {
            return nameA == null ? (nameB == null ? 0 : 1) : -1;
        }
        return nameA.compareToIgnoreCase(nameB);
    }
}
