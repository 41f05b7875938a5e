/*
 * Builds a non-floating toolbar for one contract. It looks up the contract's underlying in the
 * VolCurveController hierarchy and wraps it in a CurveSelectionModel, whose value, unit and action
 * components go into a titled price-offset box. For index underlyings it also adds a titled
 * ReferenceControl box. When ViewFonts.getState() returns null and no underlying is found, the
 * constructor returns before adding anything and leaves both controls null. setContract later
 * points the existing controls at another underlying, and updateFonts forwards font changes to the
 * offset control.
 */
package com.ib.nia.omed.view;

import com.ib.jolt.gui.fonts.ConfigurableFontsIf;
import com.ib.jolt.ref.contract.Contract.AssetType;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.omed.AppSettings;
import com.ib.nia.omed.Messages;
import com.ib.nia.omed.model.control.CurveSelectionModel;
import com.ib.nia.omed.model.control.ReferenceControl;
import com.ib.nia.omed.model.control.VolCurveController;
import com.ib.nia.omed.model.hierarchy.UnderlyingNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import jutils.StringUtils;

/**
 * Contract toolbar with price offset controls and reference control.
 */
public class ContractToolBar extends JToolBar implements ConfigurableFontsIf {

	// Current contract
	private final ContractID contractId;
	
	// Reference control
	private ReferenceControl referenceControl;
	
	// Price offset controls
	private CurveSelectionModel priceOffsetControl;
		
	public ContractToolBar(ContractID contractId) {
	  super();
	  setFloatable(false);
	  AppSettings settings = Messages.getInstance().getSettings();
	  this.contractId = contractId;
	  StringUtils[] stat = ViewFonts.getState();
	  // The same node feeds both the offset model and the asset-type test below, and find can
	  // return null, which the check that follows handles.
	  UnderlyingNode underlying = VolCurveController.getInstance().getHierarchy().getUnderlyings().find(this.contractId);
	  if (stat == null) {
	    if (underlying == null) {
	    	return;
	    }
	    priceOffsetControl = new CurveSelectionModel(underlying);
	  }
	  JPanel offsetBox = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	  offsetBox.setOpaque(false);
	  offsetBox.setBorder(BorderFactory.createTitledBorder(Messages.getString("Price_Offset")));
	  offsetBox.add(priceOffsetControl.getValueComponent());
	  offsetBox.add(priceOffsetControl.getUnitComponent());
	  offsetBox.add(priceOffsetControl.getActionComponent());
	  if(stat == null) {
	    // Keeping the preferred width as the minimum stops the offset box from being squeezed
	    // narrower when the toolbar shrinks; the minimum height is only 5.
	    offsetBox.setMinimumSize(new Dimension(offsetBox.getPreferredSize().width, 5));
	    add(offsetBox);
	    // Only index (IND) underlyings get a reference control, so every other asset type shows
	    // just the price-offset box.
	    if(underlying.getAssetType()== AssetType.IND) {
	      referenceControl = new ReferenceControl(underlying);
	      Box refBox = Box.createHorizontalBox();
	      String borderTitle = null;
	      // Takes the border title from the application settings; borderTitle stays null when
	      // settings is null, and the next block handles that case.
	      do {
	        AppSettings appSettings = settings;
	        if(stat != null) {
	          borderTitle = appSettings.getString("Reference_Contract");
	          break;
	        }
	        if(appSettings != null) {
	          appSettings = settings;
	          borderTitle = appSettings.getString("Reference_Contract");
	        }
	      } while (false);
	      do {
	        if(stat != null) {
	          refBox.setBorder(BorderFactory.createTitledBorder(borderTitle));
	          break;
	        }
	        // Falls back to the message-bundle text when the settings gave no title, so the
	        // reference box always gets a titled border on this path.
	        if(borderTitle == null) {
	          borderTitle = Messages.getString("Reference_Contract");
	        }
	        refBox.setBorder(BorderFactory.createTitledBorder(borderTitle));
	      } while(false);
	      refBox.add(referenceControl.getComponent());
	      add(refBox);
	    }
	    // A new empty BorderLayout panel replaces the local reference, so the lines below add this
	    // transparent placeholder after the other boxes instead of adding the offset box a second
	    // time.
	    offsetBox = new JPanel(new BorderLayout());
	  }
	  offsetBox.setOpaque(false);
	  add(offsetBox);
	}

	@Override
	public void updateFonts() {
		// Passes only the price-offset control to the font update; the reference control is not
		// included.
		ConfigurableFontsIf.update(priceOffsetControl);
	}

	/**
	 * Points the existing controls at a new underlying without rebuilding the toolbar. The
	 * reference control is updated only if one was created for an index underlying.
	 */
	public void setContract(UnderlyingNode model) {	
		StringUtils[] stat = ViewFonts.getState();
	    if(stat == null && referenceControl != null){
	      referenceControl.setUnderlying(model);
	    }
	    if(stat != null || priceOffsetControl != null) {
	      priceOffsetControl.setUnderlying(model);
	    }
	}
	
	public ReferenceControl getReferenceControl() {
		return referenceControl;
	}
}
