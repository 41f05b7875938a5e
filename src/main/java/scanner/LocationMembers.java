package scanner;

import java.util.LinkedHashSet;
import java.util.Set;

import scanner.permission.ScanRequest;

/**
 * The member locations of a group location, as the codes of the exchanges a scan of the group
 * covers.
 */
public class LocationMembers {
    private final LocationTree members;

    public LocationMembers(LocationTree members) {
        this.members = members;
    }

    /**
     * The codes of the member exchanges (the leaves below the group) that the request may scan:
     * those the user has access to. A null request takes every member.
     */
    public Set<String> resolve(ScanRequest request) {
        Set<String> codes = new LinkedHashSet<String>();
        collect(members, request, codes);
        return codes;
    }

    private static void collect(LocationTree tree, ScanRequest request, Set<String> codes) {
        if (tree == null) {
            return;
        }
        for (int i = 0; i < tree.size(); i++) {
            Location location = tree.locationAt(i);
            if (location.hasChildren()) {
                collect(location.getChildren(), request, codes);
            }
            else if (request == null || location.isAccessible()) {
                codes.add(location.getCode());
            }
        }
    }
}
