/*
 * Identifies an advisor allocation by its name and allocation type, with value equality on both
 * fields so keys can be deduplicated and used in hash collections. keyOf derives a key from an
 * order by checking for a model allocation, then a group allocation, then a profile allocation,
 * and returns the shared NONE sentinel when none applies. groupByAllocationType runs every order
 * through keyOf, drops NONE, removes duplicate keys and buckets the rest by type. labelOf and
 * typeFromLabel map types to display labels and back.
 */
package feature.advisorsetup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jclient.Order;

import advisor.AllocationType;

import jutils.StringUtils;

/**
 * A pair of allocation name and allocation type.
 */
public class AdvisorAllocationKey
{
    /**
     * Sentinel that keyOf returns for orders with no model, group or profile allocation; isNotNone
     * filters it out by identity.
     */
    private static final AdvisorAllocationKey NONE = new AdvisorAllocationKey(null, AllocationType.DISABLED);

    private static final String MODEL_LABEL = "Model";

    private static final String GROUP_LABEL = "Group";

    private static final String PROFILE_LABEL = "Profile";

    private static final String ACCOUNT_LABEL = "Account";

    private final String name;

    private final AllocationType type;

    public String getName()
    {
        return name;
    }

    public AllocationType getType()
    {
        return type;
    }

    public String getTypeLabel()
    {
        return labelOf(type);
    }

    public AdvisorAllocationKey(String name, AllocationType type)
    {
        this.name = name;
        this.type = type;
    }

    /**
     * Scans every type for one whose label equals the given one, e.g. "Group" gives GROUP; an
     * unmatched or null label falls back to DISABLED.
     */
    public static AllocationType typeFromLabel(String label)
    {
        AllocationType allocationType = AllocationType.DISABLED;

        for (AllocationType value : AllocationType.values())
        {
            if (labelOf(value).equals(label))
            {
                allocationType = value;
                break;
            }
        }

        return allocationType;
    }

    /**
     * Types other than the four named ones map to the empty string; a null type throws
     * NullPointerException from the switch.
     */
    public static String labelOf(AllocationType type)
    {
        switch(type)
        {
            case ACCOUNT: return ACCOUNT_LABEL;

            case MODEL: return MODEL_LABEL;

            case GROUP: return GROUP_LABEL;

            case PROFILE: return PROFILE_LABEL;

            default: return StringUtils.EMPTY;
        }
    }

    /**
     * Example: orders allocated to model M1, model M1 and group G yield keys (M1,MODEL) twice and
     * (G,GROUP); distinct keeps one M1, giving {MODEL=[M1], GROUP=[G]}. An empty order list gives
     * an empty map. distinct depends on equals and hashCode below.
     */
    public static Map<AllocationType, List<AdvisorAllocationKey>> groupByAllocationType(List<Order> selectedOrders)
    {
        return selectedOrders.stream()
                .map(AdvisorAllocationKey::keyOf)
                .filter(AdvisorAllocationKey::isNotNone)
                .distinct()
                .collect(Collectors.toMap(
                        AdvisorAllocationKey::typeOf,
                        AdvisorAllocationKey::singletonList,
                        AdvisorAllocationKey::mergeLists));
    }

    static AdvisorAllocationKey keyOf(Order sc)
    {
        boolean isModel = OrderAllocationTypes.isModelAllocation(sc);

        // The flags cascade, so a model allocation also counts as group and profile; the if chain
        // below therefore picks the most specific kind first. No path here yields ACCOUNT.
        boolean isGroup = isModel || OrderAllocationTypes.isGroupAllocation(sc);
        boolean isProfile = isGroup || OrderAllocationTypes.isProfileAllocation(sc);

        if (isModel)
        {
            return new AdvisorAllocationKey(sc.getAllocation().getModel().getName(), AllocationType.MODEL);
        }
        if (isGroup)
        {
            return new AdvisorAllocationKey(sc.getAllocation().getGroupName(), AllocationType.GROUP);
        }
        if (isProfile)
        {
            return new AdvisorAllocationKey(sc.getAllocation().getProfileName(), AllocationType.PROFILE);
        }

        return NONE;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof AdvisorAllocationKey))
        {
            return false;
        }

        AdvisorAllocationKey rhs = (AdvisorAllocationKey) o;
        return StringUtils.areEqual(name, rhs.name) && type == rhs.type;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same two fields that equals compares, so equal keys always land in the same
        // bucket.
        final Serializable[] obj = {name, type};
        return StringUtils.hashOf(obj);
    }

    private static boolean isNotNone(AdvisorAllocationKey key)
    {
        return key != NONE;
    }

    private static List<AdvisorAllocationKey> mergeLists(List<AdvisorAllocationKey> init, List<AdvisorAllocationKey> other)
    {
        // Mutates the first list in place; each list starts as a fresh ArrayList from
        // singletonList, so the merge never touches a list created elsewhere.
        init.addAll(other);
        return init;
    }

    /*Convenience Mappers*/

    private static List<AdvisorAllocationKey> singletonList(AdvisorAllocationKey singleton)
    {
        List<AdvisorAllocationKey> list = new ArrayList<>();
        list.add(singleton);
        return list;
    }

    private static AllocationType typeOf(AdvisorAllocationKey advisorAllocationKey)
    {
        return advisorAllocationKey.getType();
    }
}
