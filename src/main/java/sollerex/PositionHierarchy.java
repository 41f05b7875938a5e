package sollerex;

import com.ib.jolt.ref.contract.ContractID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * The positions of an aggregation request arranged as a tree of contracts. Under the root are the
 * primary nodes, the underlyings at the top of the contracts' underlying chains; below each
 * contract hang the contracts priced off it. A node made only to group contracts, for an
 * underlying the portfolio holds no position in, is virtual; a node whose contract has no price
 * of its own is marked no-price.
 */
public class PositionHierarchy<T extends PositionIf> implements VarPortfolioIf {

	/** Longest underlying chain followed; a longer one is taken as a loop in the contract data. */
	private static final int MAX_CHAIN = 16;

	private final String requestId;
	private final ContractSourceIf contractSource;
	private final PortfolioHierarchyTreeNode root = new PortfolioHierarchyTreeNode(null, null);
	private final Map<ContractID, PortfolioHierarchyTreeNode> nodes = new HashMap<>();
	private final Map<ContractID, List<T>> positions = new LinkedHashMap<>();

	/**
	 * @param requestId the request the positions belong to
	 * @param contractSource gives the contracts' underlyings, prices and multipliers
	 */
	public PositionHierarchy(String requestId, ContractSourceIf contractSource) {
		this.requestId = requestId;
		this.contractSource = contractSource;
	}

	public String getRequestId() {
		return requestId;
	}

	/** Adds a position, placing its contract, and the underlyings it hangs on, in the tree. */
	public synchronized void addPosition(T position) {
		ContractID conid = position.getConid();
		positions.computeIfAbsent(conid, c -> new ArrayList<>()).add(position);
		PortfolioHierarchyTreeNode node = nodeFor(conid, position.getGenericUltimateUnderid(), 0);
		node.virtual(false);
	}

	/** The node of the contract, made with its parents when missing; made nodes start virtual. */
	private PortfolioHierarchyTreeNode nodeFor(ContractID conid, ContractID ultimateUnderlying, int depth) {
		PortfolioHierarchyTreeNode node = nodes.get(conid);
		if (node != null) {
			return node;
		}
		ContractParameterIf param = contractSource == null ? null : contractSource.getContractParam(conid);
		ContractID parentId = param == null ? ultimateUnderlying : contractSource.getUnderlyingConidForAggregationHierarchy(param);
		PortfolioHierarchyTreeNode parent = parentId == null || parentId.equals(conid) || depth >= MAX_CHAIN
				? root
				: nodeFor(parentId, ultimateUnderlying, depth + 1);
		PortfolioHierarchyTreeNode placed = nodes.get(conid);
		if (placed != null) {
			return placed;
		}
		node = new PortfolioHierarchyTreeNode(parent, conid);
		node.virtual(true);
		node.isNoPrice(contractSource != null && contractSource.getPrice(conid, null) == null);
		parent.addChild(node);
		nodes.put(conid, node);
		return node;
	}

	/** True while the hierarchy holds no position. */
	public synchronized boolean isEmpty() {
		return positions.isEmpty();
	}

	/** The positions of the hierarchy, looked up by contract. */
	public VarPortfolioIf portfolio() {
		return this;
	}

	@Override
	public synchronized PositionIf findAnyNonEmptyPosition(ContractID conid) {
		for (T position : positions.getOrDefault(conid, Collections.emptyList())) {
			if (!position.isEmptyPosition()) {
				return position;
			}
		}
		return null;
	}

	/** The node of the contract, or null when the contract is not in the tree. */
	public synchronized PortfolioHierarchyTreeNode getNode(ContractID conid) {
		return nodes.get(conid);
	}

	/**
	 * The primary node the contract belongs to: the top node of its branch, or for a contract not
	 * in the tree the node of its ultimate underlying. Null when neither is known.
	 */
	public synchronized PortfolioHierarchyTreeNode getPrimNode(ContractID conid) {
		PortfolioHierarchyTreeNode node = nodes.get(conid);
		if (node == null && contractSource != null) {
			ContractParameterIf param = contractSource.getContractParam(conid);
			ContractParameterIf ultimate = param == null ? null : param.getGenericUltimateUnderlying();
			node = ultimate == null ? null : nodes.get(ultimate.getConid());
		}
		while (node != null && node.getParent() != null && node.getParent() != root) {
			node = node.getParent();
		}
		return node;
	}

	/** The primary nodes, the children of the root. */
	public Set<PortfolioHierarchyTreeNode> getUltimateUnderNodes() {
		return root.getChildren();
	}

	/** The node and every node below it, the node first and each parent before its children. */
	public List<PortfolioHierarchyTreeNode> getSubPortfolioNodes(PortfolioHierarchyTreeNode node) {
		List<PortfolioHierarchyTreeNode> result = new ArrayList<>();
		collect(node, result, new HashSet<>());
		return result;
	}

	private static void collect(PortfolioHierarchyTreeNode node, List<PortfolioHierarchyTreeNode> result,
			Set<PortfolioHierarchyTreeNode> seen) {
		if (node == null || !seen.add(node)) {
			return;
		}
		result.add(node);
		for (PortfolioHierarchyTreeNode child : node.getChildren()) {
			collect(child, result, seen);
		}
	}

	/** The summed size of the positions in the contract; 0 without any. */
	public synchronized double getAggregatedPositionSize(ContractID conid) {
		double size = 0.0;
		for (T position : positions.getOrDefault(conid, Collections.emptyList())) {
			size += position.getPositionSize();
		}
		return size;
	}

	/** The contract multiplier from the contract source; 1 for a contract it does not know. */
	public double getMultiplier(ContractID conid) {
		ContractParameterIf param = contractSource == null ? null : contractSource.getContractParam(conid);
		return param == null ? 1.0 : param.getMultiplier();
	}

	/** Hands every position to the action, in the order added. */
	public void visitPositions(Consumer<T> action) {
		for (T position : snapshot(null)) {
			action.accept(position);
		}
	}

	/** Hands the positions in the contract itself to the action. */
	public void visitPrimaryNodePositions(ContractID conid, Consumer<T> action) {
		List<T> held;
		synchronized (this) {
			held = new ArrayList<>(positions.getOrDefault(conid, Collections.emptyList()));
		}
		held.forEach(action);
	}

	/** Hands the positions in the contract and in every contract below it to the action. */
	public void visitSubportfolioPositions(ContractID conid, Consumer<T> action) {
		PortfolioHierarchyTreeNode node = getNode(conid);
		if (node == null) {
			return;
		}
		Set<ContractID> branch = new HashSet<>();
		for (PortfolioHierarchyTreeNode member : getSubPortfolioNodes(node)) {
			branch.add(member.getConid());
		}
		for (T position : snapshot(branch)) {
			action.accept(position);
		}
	}

	/** The positions, all of them or those in the given contracts, as a copy. */
	private synchronized List<T> snapshot(Set<ContractID> conids) {
		List<T> result = new ArrayList<>();
		for (Map.Entry<ContractID, List<T>> entry : positions.entrySet()) {
			if (conids == null || conids.contains(entry.getKey())) {
				result.addAll(entry.getValue());
			}
		}
		return result;
	}

	@Override
	public synchronized String toString() {
		return "PositionHierarchy[" + requestId + " positions=" + positions.size() + " nodes=" + nodes.size() + "]";
	}
}
