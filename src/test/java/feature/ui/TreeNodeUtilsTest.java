package feature.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/** TreeNodeUtils tree paths and MultiValueMap.removeValue, the shared helpers of the feature panels. */
class TreeNodeUtilsTest {

    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
    private final DefaultMutableTreeNode a = new DefaultMutableTreeNode("A");
    private final DefaultMutableTreeNode b = new DefaultMutableTreeNode("B");

    TreeNodeUtilsTest() {
        root.add(a);
        a.add(b);
    }

    @Test
    void buildPathGivesTheWholePathFromRoot() {
        assertEquals(new TreePath(new Object[] {root, a, b}), TreeNodeUtils.buildPath(root, b));
        DefaultMutableTreeNode other = new DefaultMutableTreeNode("other");
        assertEquals(new TreePath(new Object[] {other, root, a, b}), TreeNodeUtils.buildPath(other, b));
    }

    @Test
    void isDescendantWalksUpByIdentity() {
        assertTrue(TreeNodeUtils.isDescendant(root, b));
        assertTrue(TreeNodeUtils.isDescendant(b, b));
        assertFalse(TreeNodeUtils.isDescendant(b, root));
        assertFalse(TreeNodeUtils.isDescendant(null, b));
        assertFalse(TreeNodeUtils.isDescendant(root, new DefaultMutableTreeNode("A")));
    }

    @Test
    void collectLeafPathsAddsTheParentPathOncePerLeaf() {
        DefaultMutableTreeNode c = new DefaultMutableTreeNode("C");
        a.add(new DefaultMutableTreeNode("B2"));
        root.add(c);
        List<TreePath> paths = new ArrayList<>();
        TreeNodeUtils.collectLeafPaths(root, paths);
        TreePath rootA = new TreePath(new Object[] {root, a});
        assertEquals(List.of(rootA, rootA, new TreePath(new Object[] {root})), paths);
    }

    @Test
    void removeValueDropsTheValueAndTheKeyWithItsLastValue() {
        MultiValueMap<String, String> map = new MultiValueMap<>();
        map.addValue("k", "v1");
        map.addValue("k", "v2");
        map.removeValue("k", "v1");
        assertEquals(Map.of("k", Set.of("v2")), map);
        map.removeValue("missing", "v2");
        map.removeValue("k", "v2");
        assertTrue(map.isEmpty());
    }
}
