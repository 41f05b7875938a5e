/*
 * Checks that IconFactory sizes a row's glyph from that row's own type and depth, whatever row it
 * drew before. The helper row supplies only a state, an empty label and no tree node.
 */
package feature.partitions.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jtable.row.RowNode;

/** The tree glyph of a partition row is drawn for its own type and depth. */
class IconFactoryTest {

    private static PartitionNode row(IconFactory.IconType type, int depth) {
        // The state carries the icon type and depth the factory reads.
        PartitionRowState state = new PartitionRowState(true);
        state.setIconType(type);
        state.setDepth(depth);
        return new PartitionNode() {
            @Override
            public PartitionRowState getState() {
                return state;
            }

            @Override
            public String getLabel() {
                return "";
            }

            @Override
            public RowNode getNode() {
                return null;
            }
        };
    }

    @Test
    void aRowAtDepthThreeIsIndentedForItsDepth() {
        IconFactory icons = new IconFactory();
        // A depth-0 LAST_LEAF row is drawn first, so the next call must not carry over that row's
        // type or depth.
        icons.getIcon(row(IconFactory.IconType.LAST_LEAF, 0), null);
        int width = icons.getIcon(row(IconFactory.IconType.LEAF, 3), null).getIconWidth();
        // Depth 3 gives a width of four font sizes, one per level plus one; at a font size of 12
        // that is 48.
        assertEquals(4 * icons.getFontSize(), width);
    }
}
