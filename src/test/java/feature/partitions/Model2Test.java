package feature.partitions;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;

/** Loading a node's models from a tree keeps them owned by the top of the node's tree. */
class Model2Test {

    @Test
    void loadedModelsBelongToTheTopModel() {
        Model2 root = new Model2(new AccountSpec("U1", "Growth"));
        Model2 child = new Model2(new AccountSpec("U1", "Income"));
        child.addChildren(new Model2(new AccountSpec("U1", "Bonds")));
        root.addChildren(child);

        Model2 top = new Model2(new AccountSpec("U1", "Growth"));
        top.load(2, root, null);
        Model2 loaded = top.getChildren().get(0);
        assertSame(top, loaded.getOwner());
        assertSame(top, loaded.getChildren().get(0).getOwner());
    }
}
