package com.ib.nia.omed.model.hierarchy;

import com.ib.jolt.util.Strings;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.model.data.DataKey;
import com.ib.nia.omed.model.CurveDataset;
import com.ib.nia.omed.model.control.HierarchyTree;
import com.ib.nia.omed.model.hierarchy.Toggleable;
import com.ib.nia.omed.model.control.VolCurveController;
import com.ib.nia.refstore.ChannelMode;
import com.ib.nia.service.DataPoint;
import com.ib.nia.service.VolCurveSnapshot;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Node representing expiration within option chain.
 */
public class ExpiryNode
	extends DatedNode<OptionSeries, XmlNode<?,?>>
	implements Toggleable {


	/** The list of strikes  . */
	private List<StrikeContracts> strikes = null;

	/** Curve dataset of this expiry */
	private CurveDataset curveDataset = null;

	/** Contract node, always the first child */
	private ContractNode contractNode = null;

	/** DataKey cached instance */
	private DataKey dataKey = null;

	/** Historical nodes */
	private ArrayList<HierarchyNode> nodes = null;

	/** Interest read at loading time */
	private double interest = Double.NaN;

	/** Present value of dividends read at loading time */
	private double pvDividend = Double.NaN;

	/** Days to expiry read at loading time */
	private int daysToExpiry = -1;

	/**
	 * Instantiates a new expiry node.
	 *
	 * @param node the xml node
	 */
	public ExpiryNode(Node node) {
		// No child class is passed. Children are served by the overrides below instead: the
		// contract node first, then the historical nodes.
		super(node, null, null);



		// Each attribute is parsed on its own. A bad value is logged and leaves the default (NaN,
		// or -1 for days), without stopping the others.
		try {
			String text = getAttribute(node, "interest");
			if (text != null)
				interest = Double.parseDouble(text);
		} catch (Exception e) {
			LogWriter.Error(this, e);
		}
		try {
			String text = getAttribute(node, "pvDividend");
			if (text != null)
				pvDividend = Double.parseDouble(text);
		} catch (Exception e) {
			LogWriter.Error(this, e);
		}
		try {
			String text = getAttribute(node, "daysToExpiry");
			if (text != null)
				daysToExpiry = Integer.parseInt(text);
		} catch (Exception e) {
			LogWriter.Error(this, e);
		}


		strikes = new ArrayList<>();
		NodeList list = node.getChildNodes();
		for (int i = 0, len = list.getLength(); i < len; i++) {
			Node child = list.item(i);
			String name = child.getNodeName();
			if ("Strike".equals(name)) {
				strikes.add(new StrikeContracts(child));
			}
		}

		curveDataset = new CurveDataset(this);
		contractNode = new ContractNode(this);
		nodes = new ArrayList<>();


		// Both lookups are run later on the event dispatch thread
		String volCurveChannel = getAttribute(node, "volCurveChannel");
		if (volCurveChannel != null && Strings.equalsIgnoreCase("manual", volCurveChannel)) {
			// invokeLater queues the loader, so it runs only after this constructor has returned.
			SwingUtilities.invokeLater(new PricingLoader(this));
		}
		String volCurveChannelMode = getAttribute(node, "volCurveChannelMode");
		if (volCurveChannelMode != null) {
			SwingUtilities.invokeLater(new PercentLookupImpl(this, volCurveChannelMode));
		}
	}


	/**
	 * Getter for expiration node's days to expiry read at the loading time.
	 *
	 * @return the days to expiry of this node
	 */
	public int getDaysToExpiry() {
		return daysToExpiry;
	}

	public double getInterest() {
		return interest;
	}

	public double getPvDividend() {
		return pvDividend;
	}

	/**
	 * Refreshes data associated with this series.
	 */
	public void refresh() {
		contractNode.refresh();
	}

	@Override
	public String getTitle() {
		return DASHED_DATE_FORMAT.format(expiry.cal().getTime());
	}

	/**
	 * Gets the strikes.
	 *
	 * @return the strikes
	 */
	public List<StrikeContracts> getStrikes() {
		return strikes;
	}

	/**
	 * Gets the curve dataset.
	 *
	 * @return the dataset
	 */
	public CurveDataset getCurveDataset() {
		return curveDataset;
	}

	/**
	 * Gets the contract node
	 *
	 * @return the contract node
	 */
	public ContractNode getContractNode() {
		return contractNode;
	}

	@Override
	public Enumeration children() {
		return new ChildEnumeration(this);
	}

	/** The historical nodes, the children after the contract node. */
	static List<HierarchyNode> childrenOf(ExpiryNode node) {
		return node.nodes;
	}

	/** The first child: the contract node. */
	static TreeNode asTreeNode(ExpiryNode node) {
		return node.contractNode;
	}

	@Override
	public boolean getAllowsChildren() {
		return true;
	}

	@Override
	public TreeNode getChildAt(int childIndex) {
		// With three historical nodes the child count is 4, and getChildAt(2) returns
		// nodes.get(1).
		return childIndex == 0?
			   contractNode: nodes.get(childIndex - 1);
	}

	@Override
	public int getChildCount() {
		return 1 + nodes.size();
	}

	@Override
	public int getIndex(TreeNode tn) {
		// A node that is not a child also maps to 0, because indexOf gives -1 and 1 is added.
		return tn == contractNode?
			   0: nodes.indexOf(tn) + 1;
	}

	@Override
	public boolean isLeaf() {
		return false;
	}

	/**
	 * Gets the data key.
	 * <p>The method lazily initializes the field.
	 *
	 * @return the data key
	 */
	public DataKey getDataKey() {
		if (dataKey == null) {
			// A series whose grandparent is an OptionChain adds the chain's currency and expiry to
			// the key. Otherwise both are null.
			boolean isOptOpt = getParent().getParent() instanceof OptionChain;
			dataKey = new DataKey(
					findGroup().getGroupKey(),

					getExpiry(),
					getParent().getCurrency(),

					isOptOpt,
					isOptOpt? ((OptionChain) getParent().getParent()).getParent().getCurrency(): null,
					isOptOpt? ((OptionChain) getParent().getParent()).getExpiry(): null,

					getParent().getExStyle(),
					getParent().getOptStyle(),
					getParent().getPremiumType(),
					getParent().getTradingClass());
		}
		// The key is built once. Later changes to the parent or group do not reach it.
		return dataKey;
	}

	@Override
	public boolean isSelected() {
		// the checked state is held by the hierarchy tree
		VolCurveController controller = VolCurveController.getInstance();
		HierarchyTree tree = controller == null ? null : controller.getHierarchy();
		// The result is false while the controller or its hierarchy is not available.
		return tree != null && tree.isChecked(getDataKey());
	}

	@Override
	public void setSelected(boolean selected) {
		// Nothing happens when the state is unchanged. On select, the channel mode is resolved
		// before the curve is shown, and on deselect the points are cleared after it is hidden.
		if (isSelected() != selected) {
			if (selected) {
				ChannelMode cm = VolCurveController.getInstance().resolveChannel(findBranch(), getDataKey());
				if (cm != null) {
					curveDataset.setChannelMode(cm);
				}
				VolCurveController.getInstance().showModelCurve(getDataKey(), selected);
			} else {
				VolCurveController.getInstance().showModelCurve(getDataKey(), selected);
			}

			if (!selected) {
				getCurveDataset().clearPoints();
			}

			// The model switch runs in both directions whenever the dataset has a model.
			if (curveDataset.hasModel()) {
				VolCurveController.getInstance().switchVolCurveModel(curveDataset);
			}
		}
	}


	/**
	 * Sets the curve dataset.
	 *
	 * @param curveDataset the curveDataset to set
	 */
	public void setCurveDataset(CurveDataset curveDataset) {
		// Replace the dataset instance
		this.curveDataset = curveDataset;
		// Bind to this
		this.curveDataset.setOwner(this);
	}


	@Override
	public XmlNode<?, ?> getNode(Object query) {
		return null;
	}


	/**
	 * Gets strike count.
	 *
	 * @return the count
	 */
	public int getStrikeCount() {
		return strikes.size();
	}

	/**
	 * Synchronizes the historical nodes with the given data points.
	 *
	 * @param points the new data points
	 * @return false if the nodes already equal the points, true otherwise
	 */
	public synchronized boolean syncNodes(List<DataPoint> points) {
		// Returns false and leaves the nodes alone when the lists are equal.
		boolean xeqList = Objects.equals(nodes, points);
		if (!xeqList) {
			// Cache the existing nodes by id, then clear the list
			Map<Long, HierarchyNode> map = new HashMap<>();
			for (HierarchyNode node : nodes) {
				// When old nodes share an id, the last one wins.
				map.put(node.getId(), node);
			}
			nodes.clear();

			// Null points remove every node, and every old id is then unregistered.
			if (points != null) {
				// Add the new ones
				for (DataPoint point : points) {
					// Retrieve existing node, if available
					HierarchyNode toggle = map.remove(point.getId());
					// A new node is always created. Only the selection is carried over by id, and
					// a repeated id in points comes out unselected because its entry was already
					// removed.
					HierarchyNode hn = new HierarchyNode(this, point);
					// inherit the state
					hn.setSelected(toggle != null && toggle.isSelected());
					nodes.add(hn);
				}
			}
			// Clear the dangling entries too
			for (Long id : map.keySet()) {
				// Deregister from the registry
				getCurveDataset().getPointRegistry().unregister(id);
			}
			// The ids left in the map had no matching point, so their registry entries were
			// dropped above.
			return true;
		}
		return false;
	}

	public ArrayList<HierarchyNode> getNodes() {
		return nodes;
	}

	public synchronized void setNodes(ArrayList<HierarchyNode> nodes) {
		this.nodes = nodes;
	}

	/**
	 * Passes the snapshot to the historical node with the same id.
	 */
	public void onVolCurveArrived(VolCurveSnapshot snapshot) {
		// With no nodes the warning reports Integer.MAX_VALUE. With ids 10 and 14 and a snapshot
		// id of 12, it reports 2.
		long diff = Integer.MAX_VALUE;
		for (HierarchyNode node : nodes) {
			long id = node.getId(),
					oid = snapshot.getId();
			if (id == oid) {
				node.onVolCurveArrived(snapshot);
				return;
			}
			// Store the lowest
			diff = Math.min(diff, Math.abs(oid - id));
		}
		LogWriter.Warn(this, "Historical node is missing!", snapshot.getName(), "Min Diff", diff, "Hist no", nodes.size());
	}

	public CurveDataset getDataset() { return curveDataset; }

	public com.ib.jolt.ref.VolCurveKey getVolCurveKey() { return getDataKey(); }

	public DataKey getKey() { return getDataKey(); }

	/** The nearest parent owning this expiry: an option chain, futures leg or underlying. */
	public Owner getOwner() {
		for (TreeNode p = getParent(); p != null; p = p.getParent()) {
			if (p instanceof Owner) return (Owner) p;
		}
		return null;
	}

	/** The underlying whose rates and dividends the expiry's values use. */
	public UnderlyingNode getSeries() { return findGroup(); }

	/** The number of strikes of the expiry. */
	public int getSize() { return getStrikeCount(); }

	/** Computes the values of the contract node once the model is built. */
	public void createStructure() { contractNode.refresh(); }
}
