package feature.ui;

/**
 * The resize handler a SplitBoxLayout gives each divider it lays out: dragging the divider's
 * header moves the boundary between the neighbouring sections.
 */
class DividerDragHandler extends DragListener {

    DividerDragHandler(SplitBoxLayout layout, DividerComponent divider) {
        super(layout, divider);
    }
}
