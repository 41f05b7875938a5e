package feature.spreadbuilder.ui;

import trader.extendedentry.ExtendedOrderEditorEvent$Type;

/**
 * Maps extended editor event types to the cases the spread panel listeners switch on: 1 for a
 * combo change, 2 for a layout change and 3 for a sort change; every other type maps to 0.
 */
final class EditorEventSwitchMap {

    static final int[] ordinalCases = new int[ExtendedOrderEditorEvent$Type.values().length];

    static {
        ordinalCases[ExtendedOrderEditorEvent$Type.COMBO_CHANGED.ordinal()] = 1;
        ordinalCases[ExtendedOrderEditorEvent$Type.LAYOUT_CHANGED.ordinal()] = 2;
        ordinalCases[ExtendedOrderEditorEvent$Type.SORT_CHANGED.ordinal()] = 3;
    }

    private EditorEventSwitchMap() {
    }
}
