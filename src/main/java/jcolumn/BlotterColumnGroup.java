/*
 * Customizable column group whose primary and secondary ids are fixed literal lists instead of the
 * LayoutKeys default sets that other groups start from. Each getter builds a new IntList and array
 * on every call, so callers get a fresh array each time.
 */
package jcolumn;

import jutils.IntList;

final class BlotterColumnGroup extends LayoutKeys {

    BlotterColumnGroup(String key, boolean isOffline) {
        super(key, isOffline);
    }

    @Override
    protected int[] getPrimaryColumnIds() {
        IntList list = new IntList();

        list.add(99);
        list.add(14);
        list.add(15);
        list.add(43);
        list.add(4);
        list.add(5);
        list.add(7);
        list.add(8);
        list.add(57);
        list.add(952);
        list.add(953);
        list.add(58);
        list.add(398);
        list.add(399);

        return list.toArray();
    }

    @Override
    public boolean isCustomizable() {
        return true;
    }

    @Override
    protected int[] getSecondaryColumnIds() {
        // The secondary ids come from a separate list, all in the 3000 range, unlike the primary
        // ids above.
        IntList list = new IntList();

        list.add(3004);
        list.add(3180);
        list.add(3090);
        list.add(3130);
        list.add(3198);
        list.add(3210);
        list.add(3220);
        list.add(3235);
        list.add(3272);
        list.add(3273);
        list.add(3277);
        list.add(3304);

        return list.toArray();
    }

}
