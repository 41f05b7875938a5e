package feature.diagnostics.ibtypes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.Test;

import feature.ibtypes.IbTypesManager;
import jclient.ClientContext;
import jclient.OrderTypesCache;
import jfix.FixIbTypesResponseParser;
import jfix.FixMessageBase;
import jfix.ProxyMessage;
import syvivio.IbTypes;

/** The order types diagnostics panel: its tree lists the contract mappings and the manager's loaded types, and refresh shows later loads once. */
class IbTypesPanelTest {

    private static JTree treeOf(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTree) return (JTree) child;
            if (child instanceof Container) {
                JTree t = treeOf((Container) child);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static List<String> labels(TreeModel model, Object node) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < model.getChildCount(node); i++) labels.add(model.getChild(node, i).toString());
        return labels;
    }

    private static void load(String... fields) {
        ClientContext.getInstance().getIbTypes().getMgr().loadFrom(
                new FixIbTypesResponseParser(new ProxyMessage(String.join(FixMessageBase.FIELD_SEPARATOR, fields))));
    }

    @Test
    void openingListsMappingsAndLoadedTypesAndRefreshShowsLaterLoadsOnce() throws Exception {
        OrderTypesCache cache = ClientContext.getInstance().legTypes();
        cache.clear();
        IbTypes limit = new IbTypes("LMT");
        cache.put(7001, "ARCA", limit);
        IbTypesManager mgr = ClientContext.getInstance().getIbTypes().getMgr();
        int before = mgr.getEntries().size();
        load("6432=1", "6430=STK/PANELX", "6431=LMT/1");
        IbTypes stock = mgr.get("PANELX", "STK");

        IbTypesPanel[] panel = new IbTypesPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new IbTypesPanel());
        TreeModel model = treeOf(panel[0]).getModel();
        Object root = model.getRoot();
        assertEquals("IBTypes", root.toString());
        assertEquals(List.of("IBTypesMap: 1", "IBTypesMgr: " + (before + 1)), labels(model, root));
        assertEquals(List.of("conid=7001 exch=ARCA => " + limit), labels(model, model.getChild(root, 0)));
        assertEquals(true, labels(model, model.getChild(root, 1)).contains("STK/PANELX => " + stock));

        load("6432=1", "6430=OPT/PANELX", "6431=MKT/1");
        SwingUtilities.invokeAndWait(() -> panel[0].refresh());
        SwingUtilities.invokeAndWait(() -> panel[0].refresh());
        assertEquals(List.of("IBTypesMap: 1", "IBTypesMgr: " + (before + 2)), labels(model, root));
        assertEquals(before + 2, model.getChildCount(model.getChild(root, 1)));
        cache.clear();
    }
}
