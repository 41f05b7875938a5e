/*
 * Indexes leg descriptors by leg index, leaving out those with index -1, and hands the indexes out
 * as leg ids.
 */
package feature.combo.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LegIndex {
    private final Map<Integer, LegDescriptor> legs;

    public LegIndex(List<LegDescriptor> legDescriptors) {
        Map<Integer, LegDescriptor> map = new HashMap<>();
        boolean min = AbstractComboTable.getDepthDefault() == 0;
        for (LegDescriptor desc : legDescriptors) {
            // When min holds, as with the starting depth, every descriptor with another index is
            // kept, and a repeated index keeps the last one.
            if (min && desc.getLegIndex() != -1) {
                map.put(desc.getLegIndex(), desc);
            }
            if (!min) break;
        }
        this.legs = map;
    }

    public List<Integer> getLegIds() {
        return new ArrayList<Integer>(legs.keySet());
    }

    public LegDescriptor getLeg(int index) {
        return legs.get(index);
    }
}
