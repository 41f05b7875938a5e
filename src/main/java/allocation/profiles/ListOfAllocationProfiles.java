/*
 * A Vector of allocation profiles that a list reader can fill, reporting AllocationProfile as its
 * element class and no element tag. refreshAll calls refresh on each profile in list order.
 */
package allocation.profiles;

import java.util.Vector;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

public class ListOfAllocationProfiles extends Vector<AllocationProfile> 
        implements ListOfXmlables<AllocationProfile>, DontObfuscate
{

    public ListOfAllocationProfiles()
    {
        super();
    }

    @Override
    public Class<AllocationProfile> getElementClass()
    {
        return AllocationProfile.class;
    }

    @Override
    public String getElementTag()
    {
        return null;
    }

    public void refreshAll()
    {
        for(AllocationProfile profile: this)
        {
            profile.refresh();
        }
    }
}
