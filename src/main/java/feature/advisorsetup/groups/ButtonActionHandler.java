package feature.advisorsetup.groups;

import java.util.Comparator;

import allocation.profiles.AllocationProfile;

import jutils.StringUtils;

/**
 * Orders allocation profiles by name, as the groups are ordered.
 */
class ButtonActionHandler implements Comparator<AllocationProfile>
{
    @Override
    public int compare(AllocationProfile p1, AllocationProfile p2)
    {
        return StringUtils.compare(p1.getName(), p2.getName());
    }
}
