package veldaren.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The preferred height of a stack is its children's heights with a gap between each two. */
class VerticalLayout2Test {

    @Test
    void thePreferredHeightHoldsTheChildrenAndTheGapsBetweenThem() {
        VerticalLayout2 layout = new VerticalLayout2();
        layout.setGap(5);
        JPanel stack = new JPanel(layout);
        for (int i = 0; i < 3; i++) {
            JPanel child = new JPanel();
            child.setPreferredSize(new Dimension(40, 20));
            stack.add(child);
        }
        assertEquals(70, layout.preferredLayoutSize(stack).height);
    }
}
