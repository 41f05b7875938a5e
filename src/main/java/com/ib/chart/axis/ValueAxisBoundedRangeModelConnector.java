package com.ib.chart.axis;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.log.LogWriter;

import java.util.function.Consumer;

import javax.swing.BoundedRangeModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.data.Range;

/**
 * Keeps a value axis and a bounded range model in sync.
 */
@DontObfuscate
public class ValueAxisBoundedRangeModelConnector implements AxisChangeListener, ChangeListener, Consumer<Range>, Destroyable {
	/**
	 * The axis being listened to.
	 */
	private final ValueAxis axis;
	/**
	 * The scroll bar model being updated.
	 */
	private final BoundedRangeAdapter model;
	
	/**
	 * @param axis The axis to connect.
	 * @param vertical Whether the axis is a vertical axis.
	 */
	public ValueAxisBoundedRangeModelConnector(final ValueAxis axis, boolean vertical) {
		this.axis = axis;
		// True for a vertical axis that is not inverted or a horizontal axis that is; inversion is
		// read only here, at construction.
		this.model = new BoundedRangeAdapter(vertical ^ axis.isInverted());
		LogWriter.Debug(this.model, new Object[] {"created", vertical ? "vertical" : "horizontal"});
		this.axis.addChangeListener(this);
		this.model.addChangeListener(this);
		// Initial sync: the axis's current range becomes the model's outer range.
		this.accept(this.axis.getRange());
	}

	@Override
	public void destroy() {
		// Both listeners hold this object, so it stays attached until destroy is called.
		this.axis.removeChangeListener(this);
		this.model.removeChangeListener(this);
	}
	
	/**
	 * @return The data model being controlled by the axis.
	 */
	public BoundedRangeModel getModel() {
		return this.model;
	}

	@Override
	public void axisChanged(AxisChangeEvent event) {
		// Prevent event loops.
		this.model.removeChangeListener(this);
		this.model.updateFromRange(this.axis.getRange());
		this.model.addChangeListener(this);
	}

	/**
	 * This drives the axis from the model.
	 */
	@Override
	public void stateChanged(ChangeEvent event) {
		final Range modelRange = this.model.toRange();
		// A null model range leaves the axis untouched.
		if (modelRange != null) {
			// Detached so the change event fired by setRange does not flow back into the model.
			this.axis.removeChangeListener(this);
			this.axis.setRange(modelRange);
			this.axis.addChangeListener(this);
		}
	}

	/**
	 * This updates the model from the axis.
	 */
	@Override
	public void accept(Range param) {
		this.model.removeChangeListener(this);
		boolean expanded = this.model.setOuterRange(param);
		// Uses the axis's current range, not the parameter, for the visible window.
		boolean changed = this.model.updateFromRange(this.axis.getRange());
		// Notify only if the outer range changed and the axis range update did not already do so.
		if (expanded && !changed) {
			BoundedRangeAdapter.notifyListeners(this.model);
		}
		this.model.addChangeListener(this);
	}
}
