package feature.pb.ui.sidecar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import feature.font.FontType;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import jutils.StringUtils;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarSideLocation;

/** Size of a sidecar beside its component, and where its pointer meets the component. */
class SidecarPlacementTest {

    private final JFrame frame = new JFrame();
    private final JDialog owner = new JDialog();
    private SidecarSideLocation side = SidecarSideLocation.LEFT;
    private final SidecarDialog dialog = new SidecarDialog(owner, null, FontType.MOSAIC, true) {
        @Override
        public SidecarSideLocation getSideLocation() {
            return side;
        }

        @Override
        public int getRootPaneMargin() {
            return 2;
        }
    };
    /** The component sits at x 500, y 300, 80 wide and 40 high. */
    private final SidecarPlacement placement = new SidecarPlacement(frame, new JLabel()) {
        @Override
        public Rectangle getTargetBounds() {
            return new Rectangle(500, 300, 80, 40);
        }
    };

    @BeforeEach
    void sharedStateAtItsStart() {
        SidecarPanel.setOffset(0);
        StringUtils.setFlag(false);
    }

    @AfterEach
    void dispose() {
        dialog.dispose();
        owner.dispose();
        frame.dispose();
    }

    @Test
    void sideSidecarsGrowInWidthAndTopOrBottomOnesInHeight() {
        JLabel body = new JLabel();
        body.setPreferredSize(new Dimension(200, 100));
        dialog.getContentPane().add(body);
        // a size fixed earlier gives way to the content's
        dialog.getContentPane().setPreferredSize(new Dimension(999, 999));

        assertEquals(new Dimension(236, 118), placement.getPreferredSize(dialog));
        side = SidecarSideLocation.TOP;
        assertEquals(new Dimension(213, 164), placement.getPreferredSize(dialog));
    }

    @Test
    void pointerFacesTheComponentsMiddleAndKeepsOffTheDialogEdges() {
        dialog.setBounds(400, 250, 300, 200);
        // 300 - 250 - 23 + 40 / 2
        assertEquals(47, placement.getPointerOffset(dialog));
        dialog.setLocation(400, 100);
        assertEquals(140, placement.getPointerOffset(dialog));

        side = SidecarSideLocation.BOTTOM;
        // 500 - 400 - 23 + 80 / 2, within 60..240
        assertEquals(117, placement.getPointerOffset(dialog));
        dialog.setLocation(560, 100);
        assertEquals(60, placement.getPointerOffset(dialog));
    }
}
