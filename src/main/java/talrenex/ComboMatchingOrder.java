/*
 * Parses matching orders from a FIX message and answers per-leg questions about them for a
 * matching-order context. parse builds one order per entry of the repeated field, each with one or
 * two ComboLegEntry legs. The context-based methods find a leg by the contract id of the combo
 * definition's leg at the given index.
 */
package talrenex;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import jclient.ClientContext;

import jalrorio.machingOrder.MatchingOrderContext;

import jfix.FixFieldReader;

import jutils.StringUtils;

/**
 * Matching order parsed from FIX, made of one or two combo legs.
 * 
 */
public class ComboMatchingOrder {

	private String name;
	private final List<ComboLegEntry> legs = new ArrayList<>();

	public String getName() {
		return name;
	}

	public List<ComboLegEntry> getLegs() {
		return legs;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	private static ClientContext client() {
		return ClientContext.getInstance();
	}

	public static List<ComboMatchingOrder> parse(FixFieldReader reader) {

		// Stays null, not empty, when the count field is zero or less.
		List<ComboMatchingOrder> lres = null;
		int noMatchOrders = reader.getInt(6864);
		if (noMatchOrders > 0) {
			lres = new ArrayList<>(noMatchOrders);
			List<String> data = reader.getStrings(6865);
			// Each entry reads key::conid:qty with an optional second conid:qty; for example
			// K::101:5:202:-5 gives order K with legs (101, 5) and (202, -5). An entry without
			// '::' or with fewer than two tokens after it throws from substring or nextToken.
			for (String insData : data) {
				int ix = insData.indexOf("::");
				String ikey = insData.substring(0, ix);
				ComboMatchingOrder icmo = new ComboMatchingOrder(ikey);
				lres.add(icmo);
				StringTokenizer t = new StringTokenizer(insData.substring(ix + 2), ":");
				int conid = StringUtils.parseInt(t.nextToken());
				int qty = StringUtils.parseInt(t.nextToken());
				icmo.getLegs().add(new ComboLegEntry(ikey, conid, qty));
				// Only two pairs are read; tokens after the fourth are ignored.
				if (t.hasMoreTokens()) {
					conid = StringUtils.parseInt(t.nextToken());
					qty = StringUtils.parseInt(t.nextToken());
					icmo.getLegs().add(new ComboLegEntry(ikey, conid, qty));
				}
			}
		}
		return lres;
	}

	private ComboMatchingOrder(String pName) {
		name = pName;
	}

	public String describe(MatchingOrderContext matchOrdersContext) {
		return matchOrdersContext.describe(this);
	}

	/**
	 * Returns null when this order has no leg for that contract, else remaining over total, the
	 * total being the ratio times the order quantity made positive. Example: ratio 2, order
	 * quantity 3 and 4 executed give "2/6".
	 */
	public String formatRatio(MatchingOrderContext mctx, int versionLegIx) {
		jalrorio.ComboLeg vleg = mctx.getComboOrder().getContract().getComboDefinition().getLeg(versionLegIx);
		int conid = vleg.getConid();
		ComboLegEntry leg = findLeg(conid);
		if (leg == null)
			return null;
		int orderQuantity = mctx.getOrderQuantity(this);
		int executed = Math.abs(leg.getQuantity());
        int realRatio = Math.abs(Math.round(vleg.getRatio() * orderQuantity));
		return (String.valueOf(realRatio - executed) + "/" + String.valueOf(realRatio));
	}

	public String getOrderKey(MatchingOrderContext mctx, int verLegIx) {
		jalrorio.ComboLeg vleg = mctx.getComboOrder().getContract().getComboDefinition().getLeg(verLegIx);
		int conid = vleg.getConid();
		ComboLegEntry leg = findLeg(conid);
		if (leg == null || leg.getOrder() == null) {
			return null;
		}
		return leg.getOrder().getOrderKey();
	}

	public boolean hasFilledLeg() {
		for (ComboLegEntry ele : legs) {
			// Any non-zero quantity counts, negative ones included.
			if (ele.getQuantity() != 0) {
				return true;
			}
		}
		return false;
	}

	/** The leg of the contract id; null when this order has none. */
	public ComboLegEntry getLeg(int conid) {
		return findLeg(conid);
	}

	public ComboLegEntry findLeg(int conid) {
		for (ComboLegEntry iel : legs) {
			if (iel.getConid() == conid)
				return iel;
		}
		return null;
	}

	static ClientContext getClient() {
		return client();
	}
}
