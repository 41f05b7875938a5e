/*
 * Maps contract ids to nodes of a portfolio hierarchy tree under a root that stands for the empty
 * conid, and regroups related contracts. attach finds a node's primary underlying through the
 * RelationStore and places the node under a virtual node for it. It creates that virtual node on
 * the root when needed and moves an already indexed primary node beneath it. Lookups combine the
 * real-node map, the virtual-node map and, for contract details, the provider cache and client
 * registry. Branches follow the CovarianceMatrix static mode, which is 0 after class loading.
 */
package ia.var;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Sets;

import app.portfolio.ContractNode;
import app.dependency.ValidContractCache;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jclient.ClientContext;
import jclient.Contract2;

import sollerex.PortfolioHierarchyTreeNode;

import calvarel.ia.PriceVarianceRelation;

/**
 * Indexes portfolio hierarchy nodes by contract id; related contracts are grouped under virtual nodes of their primary underlying.
 */
public class PortfolioTreeIndex {
    public static final ContractID EMPTY_CONID = ContractID.INVALID_CONID;
    protected final ValidContractCache provider;
    protected final RelationStore relations;
    private final ClientContext context;
    protected PortfolioHierarchyTreeNode root;
    /**
     * Real nodes are wrapped for synchronized access; virtualNodes below is a plain HashMap with
     * no locking of its own.
     */
    private final Map<ContractID, PortfolioHierarchyTreeNode> nodesByConid = Collections.synchronizedMap(new HashMap());;
    private final Map<ContractID, PortfolioHierarchyTreeNode> virtualNodes = new HashMap();;

    protected Map<ContractID, PortfolioHierarchyTreeNode> getNodesByConid() {
        return this.nodesByConid;
    }

    protected Map<ContractID, PortfolioHierarchyTreeNode> getVirtualNodes() {
        return this.virtualNodes;
    }

    protected PortfolioTreeIndex(ClientContext context, ValidContractCache provider, RelationStore relationStore) {
        this.provider = provider;
        this.context = context;
        this.relations = relationStore;
        // The root carries EMPTY_CONID, which getNode maps back to it, and it is marked as having
        // no price.
        this.root = new PortfolioHierarchyTreeNode(null, EMPTY_CONID);
        this.root.isNoPrice(true);
    }

    public Set<ContractID> getConids() {
        // The copy is filled while holding the map's lock, as iterating a synchronized map's key
        // set requires; the size read before locking is only a capacity hint.
        Set keys = this.nodesByConid.keySet();
        Set copy = Sets.newHashSet(keys.size());
        synchronized (this.nodesByConid) {
            copy.addAll(keys);
        }
        return copy;
    }

    public PortfolioHierarchyTreeNode getNode(ContractID contractID) {
        // With mode 0, EMPTY_CONID returns the root and any other id is looked up among real nodes
        // only, so virtual and unknown ids give null.
        int state = CovarianceMatrix.getMode();
        Object result = EMPTY_CONID;
        if (state == 0) {
            if (EMPTY_CONID.equals(contractID)) {
                return this.root;
            }

            result = this.nodesByConid.get(contractID);
        }

        return (PortfolioHierarchyTreeNode) result;
    }

    protected PortfolioHierarchyTreeNode getRoot() {
        return this.root;
    }

    public boolean contains(ContractID contractID) {
        // True when the id is a real or a virtual node; with mode 0, the virtual map is consulted
        // only after a miss in the real one.
        int state = CovarianceMatrix.getMode();
        boolean found = this.nodesByConid.containsKey(contractID);
        if (state == 0) {
            if (!found) {
                found = this.virtualNodes.containsKey(contractID);
                if (state != 0) {
                    return found;
                }

                if (!found) {
                    return false;
                }
            }

            found = true;
        }

        return found;
    }

    /**
     * The start id is always in the result, even when no node exists for it.
     */
    public Set<ContractID> getSubtreeConids(ContractID rootConid) {
        HashSet conids = new HashSet();
        conids.add(rootConid);
        this.collectSubtree(rootConid, conids);
        return conids;
    }

    protected void attach(PortfolioHierarchyTreeNode toParentChild) {
        // With mode 0 and a relation for the node's conid, the node goes under the virtual node of
        // relation.primaryUndConid(). That virtual node is created on the root if absent, and the
        // node is removed from the root. Without a relation, a virtual node keyed by the node's
        // own conid becomes its parent if one exists; otherwise the node is added to the root.
        int state = CovarianceMatrix.getCacheSize();
        PriceVarianceRelation relation = this.relations.getRelation(toParentChild.getConid());
        ContractID conid = toParentChild.getConid();
        PortfolioHierarchyTreeNode parent = this.virtualNodes.get(conid);
        PortfolioHierarchyTreeNode target;
        if (relation != null) {
            ContractID primaryConid = new ContractID(relation.primaryUndConid());
            parent = this.virtualNodes.get(primaryConid);
            target = parent;
            if (state != 0) {
                if (target == null) {
                    parent = new PortfolioHierarchyTreeNode(null, primaryConid);
                    parent.virtual(true);
                    this.root.addChild(parent);
                    parent.setParent(this.root);
                    // getNode searches real nodes only, so this finds the primary's own node if it
                    // was indexed before its virtual node existed, and moves it from the root into
                    // the group.
                    PortfolioHierarchyTreeNode existing = this.getNode(primaryConid);
                    if (state != 0) {
                        if (existing != null) {
                            existing.setParent(parent);
                            parent.addChild(existing);
                            this.root.removeChild(existing);
                        }

                        this.virtualNodes.put(primaryConid, parent);
                    }
                }

                toParentChild.setParent(parent);
                parent.addChild(toParentChild);
                target = this.root;
            }

            target.removeChild(toParentChild);
            if (state != 0) {
                return;
            }
        }

        target = parent;
        if (state != 0) {
            if (target != null) {
                toParentChild.setParent(parent);
                parent.addChild(toParentChild);
                this.root.removeChild(toParentChild);
                if (state != 0) {
                    return;
                }
            }

            toParentChild.setParent(this.root);
            target = this.root;
        }

        target.addChild(toParentChild);
    }

    public Contract2 getContractInfo(ContractID contractID) {
        // With mode 0, the node is looked up among real and then virtual nodes, and null is
        // returned if neither has it. The contract then comes from the node when it is a
        // ContractNode, otherwise from the provider cache, otherwise from the client registry by
        // integer conid.
        PortfolioHierarchyTreeNode node = this.nodesByConid.get(contractID);
        int state = CovarianceMatrix.getCacheSize();
        PortfolioHierarchyTreeNode found = node;
        if (state != 0) {
            if (found == null) {
                node = this.virtualNodes.get(contractID);
            }

            found = node;
        }

        if (found == null) {
            return null;
        }

        Contract2 contract = null;
        if (state != 0) {
            if (node instanceof ContractNode) {
                contract = ((ContractNode) node).getContract();
            }
        } else {
            contract = ((ContractNode) node).getContract();
        }

        if (state != 0) {
            if (contract == null) {
                contract = this.provider.getContract(contractID);
            }
        }

        if (state != 0) {
            if (contract == null) {
                contract = this.context.getContractRegistry().getContract(contractID.getConid());
            }
        }

        return contract;
    }

    private void collectSubtree(ContractID current, Set<ContractID> accumulator) {
        // With mode 0, a positive conid adds its node's id and recurses into each child, stopping
        // at a missing node or an empty child set; recursion depth equals the tree depth below the
        // start.
        int state = CovarianceMatrix.getCacheSize();
        int conid = current.getConid();
        if (state != 0) {
            if (conid > 0) {
                PortfolioHierarchyTreeNode node = this.getNode(current);
                PortfolioHierarchyTreeNode found = node;
                if (state != 0) {
                    if (found == null) {
                        return;
                    }

                    accumulator.add(node.getConid());
                    found = node;
                }

                Set children = found.getChildren();
                if (state != 0) {
                    if (children.size() == 0) {
                        return;
                    }
                }

                for (PortfolioHierarchyTreeNode child : (Set<PortfolioHierarchyTreeNode>) children) {
                    this.collectSubtree(child.getConid(), accumulator);
                    if (state == 0) {
                        break;
                    }
                }
                return;
            }

            // Non-positive conids stand for the whole index.
            accumulator.addAll(this.getConids());
        }
    }
}
