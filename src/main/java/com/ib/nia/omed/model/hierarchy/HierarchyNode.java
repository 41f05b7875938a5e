/*
 * Wraps one DataPoint as a selectable leaf under an ExpiryNode. Tree queries are answered as a
 * childless node, and service-record queries come from the data point and the parent's curve key.
 * Selecting or deselecting pushes the change into the parent dataset's selection and into the
 * VolCurveController contract limits. subscribe asks the vol-curve feed for this point's curve
 * through a CurveListener, and onVolCurveArrived passes an arriving snapshot into the selection
 * only while the node is selected.
 */
package com.ib.nia.omed.model.hierarchy;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.Nia;
import com.ib.nia.omed.model.CurveDataset;
import com.ib.nia.omed.model.control.CheckableTreeNode;
import com.ib.nia.omed.model.control.VolCurveController;
import com.ib.nia.service.DataPoint;
import com.ib.nia.service.ServiceRecord;
import com.ib.nia.service.VolCurveSnapshot;

import java.util.Enumeration;

import javax.swing.tree.TreeNode;

/**
 * Leaf node of the hierarchy tree.
 */
public class HierarchyNode implements TreeNode, CheckableTreeNode, ServiceRecord {

	private final ExpiryNode parentNode;
	private final DataPoint data;
	private boolean selected = false;

	/** Ctor
	 * @param parent  
	 * @param data
	 */
	public HierarchyNode(ExpiryNode parent, DataPoint data){
		this.parentNode = parent; 
		this.data = data;
	}

	/** CheckableTreeNode */
	@Override
	public boolean isSelected() { return selected; }
	
	/** CheckableTreeNode */
	@Override
	public void setSelected(boolean checked) {
		String[] flags = XmlNode.getFlags();
		if (flags == null) {
			// With flags unset, setting the current state again does nothing, so the controller
			// and the selection are touched only on a real change.
			if (selected == checked) {
				return;
			}
			selected = checked;
		}
		// With flags unset, checking clears the contract limit and returns before the selection
		// update, so only unchecking reaches the update below.
		if (checked) {
			VolCurveController.getInstance().clearContractLimit(parentNode.getVolCurveKey(), getId());
			if (flags == null) {
				return;
			}
		}
		parentNode.getDataset().getSelection().update(Long.valueOf(getId()));
	}

	/** Sends request to the service. */
	public void subscribe() {
		Nia.instance().service().getVolCurveFeed().requestVolCurve(parentNode.getVolCurveKey(), getId(), new CurveListener(this));
	}

	/** Deselects this node and drops it from the dataset's selection. */ 
	public void deselect() {
		// When the node was selected, this call already updates the selection once. The steps
		// below then clear the dataset's selection if its selected id is this node, update the
		// selection again and set the contract limit back.
		setSelected(false); 
		
		CurveDataset dataset = parentNode.getDataset();
		if (XmlNode.getFlags() == null) {
			if (getId() == dataset.getSelectedId())
				dataset.clearSelection();
			
			dataset.getSelection().update(Long.valueOf(getId())); 

			VolCurveController.getInstance().setContractLimit(parentNode.getVolCurveKey(), getId());
		}
	}

	/** When new CurveSnapshot arrived */
	public void onVolCurveArrived(VolCurveSnapshot snap) {
		
		if (XmlNode.getFlags() == null && isSelected()) {
			// A snapshot reaches the selection only for a selected node; otherwise, or when flags
			// are set, it is just logged as a warning.
			LogWriter.Debug(this, "Historical VolCurve arrived", snap.getKey());
			parentNode.getDataset().getSelection().update(snap);
		} else {
			LogWriter.Warn(this, "Historical VolCurve arrived for a non selected node", snap.getKey());
		}
	}

	/** ServiceRecord */
	@Override
	public VolCurveKey getRef() { return parentNode.getVolCurveKey(); }
	
	/** ServiceRecord */
	@Override
	public String getCode() { return data.getCode(); }
	
	/** ServiceRecord */
	@Override
	public long getId() { return data.getId(); }

	@Override public Enumeration children() { return null; }	
	@Override public boolean getAllowsChildren() {return false;	}
	@Override public TreeNode getChildAt(int childIndex) { return null; }
	@Override public int getChildCount() { return 0; }
	@Override public int getIndex(TreeNode node) { return -1; }
	@Override public TreeNode getParent() { return parentNode; }	
	@Override public boolean isLeaf() { return true;	}
	@Override public String toString() { return data.getDisplayName(); }

	/** package access */
	static ExpiryNode parentOf(HierarchyNode node) {
		return node.parentNode;
	}
}
