package feature.diagnostics.dividends;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.ib.nia.NiaFeature;
import feature.dividends.DerivedSchedule;
import feature.dividends.DividendCache;
import feature.dividends.DividendPayment;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import optionmodel.Expiry;

/** The dividend packages of the diagnostics tree: one sorted node per contract, with its automatic and, when enabled, manual schedule. */
class DividendPackagesGroupTest {

    private final ClientContext context = ClientContext.getInstance();
    private final DividendCache cache = context.getDividendManager();
    private final String manualFeature = NiaFeature.MANUAL_DIVIDEND.getTag();

    @AfterEach
    void clear() {
        cache.clear();
        context.setFeatureEnabled(manualFeature, false);
    }

    private void load(int conid, int payments) throws Exception {
        Contract2 contract = new Contract2(conid, "S" + conid, ColumnFilter.STOCK, "SMART", "USD");
        List<DividendPayment> list = new ArrayList<>();
        for (int i = 0; i < payments; i++) list.add(new DividendPayment(new Date(0), new Expiry("20250101"), 0.5 + i, null));
        cache.put(contract, List.of(new DerivedSchedule(contract, list)));
    }

    private static List<String> labels(TreeNode node) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < node.getChildCount(); i++) out.add(node.getChildAt(i).toString());
        return out;
    }

    @Test
    void packagesAreSortedByConidEachWithItsAutomaticSchedule() throws Exception {
        load(33, 2);
        load(2, 1);
        load(52, 0);
        DividendPackagesGroup group = new DividendPackagesGroup(null);
        assertEquals(List.of("Conid=2 auto", "Conid=33 auto", "Conid=52 auto"), labels(group));
        TreeNode withTwo = group.getChildAt(1);
        assertEquals(List.of("Auto"), labels(withTwo), "no manual schedule while the feature is off");
        assertEquals(2, withTwo.getChildAt(0).getChildCount(), "one node per payment");

        context.setFeatureEnabled(manualFeature, true);
        group = new DividendPackagesGroup(null);
        assertEquals(List.of("Auto", "Manual"), labels(group.getChildAt(0)));
    }
}
