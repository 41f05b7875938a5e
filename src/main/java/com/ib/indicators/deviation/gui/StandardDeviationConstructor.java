/*
 * Settings panel for the moving standard deviation. It supplies Indicator.DEFAULT as its defaults
 * and applies nothing. After the base plot configuration it sets the input line width to 20 and
 * shows or hides the handler's panel according to the constructor flag. It also holds a static
 * marker that its static block sets to 93 while it is zero, and that
 * MovingStandardDeviationIndicator reads and updates.
 */
package com.ib.indicators.deviation.gui;

import com.ib.indicators.Indicator;
import com.ib.indicators.constructed.ConstructedBasePanel;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.InputLinePanel;

import java.util.concurrent.atomic.AtomicBoolean;

public class StandardDeviationConstructor extends  ConstructedBasePanel<Indicator> {
	
	private boolean visible;
	private static int initMarker;
	
	static {
		   if (getInitMarker() == 0 ) {
			      setInitMarker(93);
		}
	}

	public StandardDeviationConstructor( boolean visible ) { this.visible = visible; }

	@Override
	protected Indicator createDefaultSettings() {
		return Indicator.DEFAULT ;
	}

	@Override
	public void applyChanges(ChartPeriod l, boolean handled, AtomicBoolean earlyExit) {
		// nothing to apply
	}
	
	@Override 
	protected void configurePlot( IndicatorSettingsView handler, InputLinePanel render, int bodyWidth ) {
		super.configurePlot(handler, render, bodyWidth); 
		render.setWidth( 20 );		
		handler.getPanel().setVisible(this.visible);			
	}

	public static void setInitMarker(int initMarker) {
		StandardDeviationConstructor.initMarker = initMarker;
	}

	public static int getInitMarker() {
		return initMarker;
	}

	/**
	 * Returns 8 only while the marker is zero, and 0 for any other value, including the 93 set at
	 * class load.
	 */
	public static int getInitOffset() {
		if ( getInitMarker() == 0 ) {
			return 8;
		}
		return 0;
	}
}
