package advisor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The allocation groups and methods a user may choose for an account, as the advisor requests
 * reply them: the groups shown, those of them that are active, the methods allowed, the default
 * method and the method set for single accounts.
 */
public class GroupedAllocationParams
{
    private final List<String> visibleGroups;
    private final Set<String> activeGroups;
    private final List<String> methods;
    private final String defaultMethod;
    private final Map<String, String> methodByAccount;

    public GroupedAllocationParams( Collection<String> visibleGroups, Collection<String> activeGroups,
                                    Collection<String> methods, String defaultMethod,
                                    Map<String, String> methodByAccount )
    {
        this.visibleGroups = visibleGroups == null ? new ArrayList<>() : new ArrayList<>( visibleGroups );
        this.activeGroups = activeGroups == null ? new HashSet<>() : new HashSet<>( activeGroups );
        this.methods = methods == null ? new ArrayList<>() : new ArrayList<>( methods );
        this.defaultMethod = defaultMethod;
        this.methodByAccount = methodByAccount == null ? new HashMap<>() : new HashMap<>( methodByAccount );
    }

    /** Whether the group is offered to the user. */
    public boolean isVisibleGroup( String group )
    {
        return group != null && visibleGroups.contains( group );
    }

    /** Whether the group is offered and active. */
    public boolean isGroupActive( String group )
    {
        return isVisibleGroup( group ) && activeGroups.contains( group );
    }

    public boolean isMethodAllowed( String method )
    {
        return method != null && methods.contains( method );
    }

    /** The method set for the account, else the default method. */
    public String getMethodFor( String accountId )
    {
        String method = accountId == null ? null : methodByAccount.get( accountId );
        return method != null ? method : defaultMethod;
    }

    public String getDefaultMethod()
    {
        return defaultMethod;
    }

    public List<String> getVisibleGroupNames()
    {
        return Collections.unmodifiableList( visibleGroups );
    }

    public List<String> getMethodNames()
    {
        return Collections.unmodifiableList( methods );
    }

    @Override
    public String toString()
    {
        return "groups=" + visibleGroups + " active=" + activeGroups + " methods=" + methods
            + " default=" + defaultMethod;
    }
}
