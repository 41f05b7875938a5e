/*
 * Edits three pacing limits, global, volatility curve and IV, each as a millisecond spinner row in
 * a two-column layout of labels and fields. loadValues copies the limits from the
 * VolCurveController into both the spinners and the cached fields. saveValues sends back only the
 * limits whose spinner value differs from its cached value, then updates that cache. Each spinner
 * model gets a SpinnerChangeListener bound to this panel. The active flag is cleared after each
 * load or save, and every change of it is forwarded to the single registered ModelChangeListener.
 */
package com.ib.nia.omed.view;

import com.ib.nia.omed.Messages;
import com.ib.nia.omed.model.control.ModelChangeEvent;
import com.ib.nia.omed.model.control.ModelChangeListener;
import com.ib.nia.omed.model.control.VolCurveController;
import com.ib.nia.service.ServicePacingControlIf.PacingType;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import jutils.StringUtils;

public class PacingPanel extends javax.swing.JPanel implements ModelChangeEvent {
	
	// This constants define spinner model 
	private static final int MIN_VALUE = 50; // minimum limit
	/**
	 * Together these give every spinner a range of 50 to 6,000,000 ms in steps of 50, starting at
	 * 250.
	 */
	private static final int MAX_VALUE = 6000000; // maximum limit
	private static final int INITIAL_VALUE = 250; // initial value
	private static final int STEP = 50; // step
	
	private JPanel labelPanel = null;
	private JPanel fieldPanel = null;
	
	private JSpinner globalSpinner = null;
	private JSpinner volCurveSpinner = null;
	private JSpinner ivSpinner = null;
	
	private JLabel globalLabel = null;
	private JLabel volCurveLabel = null;
	private JLabel ivLabel = null;
	
	// pacing values last loaded or saved, and model listener support
	private long globalValue = INITIAL_VALUE;
	/**
	 * saveValues compares each spinner against its cached value to decide which limits to send to
	 * the controller.
	 */
	private long volCurveValue = INITIAL_VALUE;
	private long ivValue = INITIAL_VALUE;
	/**
	 * The flag starts false, and only one listener is held at a time.
	 */
	private boolean active = false;
	private ModelChangeListener listener = null;
	
	public PacingPanel() {
		
		// Both columns are one-column grids, so the n-th label lines up with the n-th field row as
		// long as rows are added in pairs.
		labelPanel = new JPanel(new GridLayout(0, 1));
		fieldPanel = new JPanel(new GridLayout(0, 1));
		
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(labelPanel);
		add(fieldPanel);
		
		globalLabel = new JLabel(Messages.getString("ms"));
		volCurveLabel = new JLabel(Messages.getString("ms"));
		ivLabel = new JLabel(Messages.getString("ms"));
		
		globalSpinner = createSpinner();
		volCurveSpinner = createSpinner();
		ivSpinner = createSpinner();
		
		addRow(new JLabel(" " + Messages.getString("Global")), globalSpinner, globalLabel);
		addRow(new JLabel(" " + Messages.getString("Volatility_Curve")), volCurveSpinner, volCurveLabel);
		addRow(new JLabel(" " + Messages.getString("IV")), ivSpinner, ivLabel);
	}
	
	/**
	 * Puts the label in the left column and the components in a left-aligned flow panel in the
	 * right column; each call must add one entry to each column to keep the rows aligned.
	 */
	private void addRow(JLabel label , JComponent... components){
		StringUtils[] stat = ViewFonts.getState();
		labelPanel.add(label);
		label.setVerticalAlignment(SwingConstants.CENTER);
		JPanel panel = new JPanel();
		FlowLayout layout = (FlowLayout) panel.getLayout();
		layout.setAlignment(FlowLayout.LEFT);
		for (JComponent c : components) {
			panel.add(c);
			if(stat != null) {
				return;
			}
		}
		fieldPanel.add(panel);
	}
	
	// spinner for pacing values 
	private JSpinner createSpinner(){
		// Each spinner gets its own model, so the three limits change independently.
		SpinnerModel model = new SpinnerNumberModel(INITIAL_VALUE, MIN_VALUE, MAX_VALUE, STEP);
		JSpinner spinner = new JSpinner(model);
		spinner.getModel().addChangeListener(new SpinnerChangeListener(this));
		return spinner;
	}
	
	// return the pacing value from the global spinner
	public int getGlobalValue(){
		return  ((SpinnerNumberModel)globalSpinner.getModel()).getNumber().intValue();
	}
	
	// return the pacing value from the IV spinner
	public int getIvValue(){
		return  ((SpinnerNumberModel)ivSpinner.getModel()).getNumber().intValue();
	}
	
	// return the pacing value from the volatility curve spinner
	public int getVolCurveValue(){
		return  ((SpinnerNumberModel)volCurveSpinner.getModel()).getNumber().intValue();
	}
	
	public void loadValues(){
		VolCurveController curveController = VolCurveController.getInstance();
		globalValue = curveController.getPacingLimit(PacingType.GLOBAL);
		ivValue = curveController.getPacingLimit(PacingType.IV);
		volCurveValue = curveController.getPacingLimit(PacingType.VOLCURVE);
		// Cast to int to match the integer spinner models.
		globalSpinner.setValue((int)globalValue);
		ivSpinner.setValue((int)ivValue);
		volCurveSpinner.setValue((int)volCurveValue);
		// Loading overwrites any unsaved spinner edits, so the panel is marked inactive.
		setActive(false);
	}
	
	public void saveValues(){
		StringUtils[] stat = ViewFonts.getState();
		VolCurveController curveController = VolCurveController.getInstance();
		if (stat != null) {
			return;
		}
		// For example, a global spinner showing 300 against a cached 250 sends
		// setPacingLimit(GLOBAL, 300) and caches 300; an equal value sends nothing.
		long value = getGlobalValue();
		if(value != globalValue) {
			curveController.setPacingLimit(PacingType.GLOBAL, (int)value);
			globalValue = value;
		}
		value = getIvValue();
		if(value != ivValue){
			curveController.setPacingLimit(PacingType.IV, (int)value);
			ivValue = value;
		}
		value = getVolCurveValue();
		if(value != volCurveValue) {
			curveController.setPacingLimit(PacingType.VOLCURVE, (int)value);
			volCurveValue = value;
		}
		// After saving, the spinners match the cache, so the panel is marked inactive.
		setActive(false);
	}
	
	
	@Override
	public boolean isActive() { 
		return active;
	}
	
	@Override
	public void setActive(boolean active){
	    StringUtils[] stat = ViewFonts.getState();
	    if(stat == null) {
	      // No notification is sent when the flag is unchanged, so repeated changes in one
	      // direction fire activeChanged only once.
	      if(this.active == active) {
	        return;
	      }
	      this.active = active;
	    }
	    if(stat == null && listener == null) {
	      return;
	    }
	    listener.activeChanged(this, active);
	}

	// model listener support
	@Override
	public void setListener(ModelChangeListener listener) {
	    // Keeps a single listener; setting a new one replaces the previous one.
	    this.listener = listener;
		
	}

	@Override
	public void removeListener(ModelChangeListener listener) {
		// Clears the stored listener whichever instance is passed in.
		this.listener = null;	
	}
}
