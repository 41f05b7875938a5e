/*
 * Fades a PanelDecorator between two colours that are captured when the animation is built. begin
 * turns on the noDistinctFg option and sets the background colour. Each progress step sets a blend
 * of foreground and background weighted by blendFactor. end turns the option off and restores the
 * foreground colour, so begin must run before any step and end after the last.
 */
package feature.spreadbuilder.ui;

import java.awt.Color;

import veldaren.plaf.PanelDecorator;

import jutils.thread.Animation;

import twslaunch.jutils.ColorUtils;

/**
 * fades the decorator between its foreground and background colours
 */
class ColorFadeAnimation extends Animation<PanelDecorator> {

	private final Color foregroundColor;
	private final Color backgroundColor;

	final SpreadBuilderView tab;


	/**
	 * Both colours are read here, once, so later changes to the decorator's colours do not alter
	 * the fade.
	 */
	private ColorFadeAnimation( SpreadBuilderView tab, PanelDecorator owner ) {
		super( owner, 100, 20 );

		this.tab = tab;
		foregroundColor = owner.getForeground();
		backgroundColor = owner.getBackground();
	}

	/**
	 * A fade of the decorator the content sits in; a given decorator is used as is. Content
	 * outside any decorator fades a detached one, so nothing shows.
	 */
	ColorFadeAnimation( SpreadBuilderView tab, java.awt.Component content, PanelDecorator decorator ) {
		this( tab, decorator != null ? decorator : decoratorOf( content ) );
	}

	private static PanelDecorator decoratorOf( java.awt.Component content ) {
		PanelDecorator found = PanelDecorator.forComponent( content );
		return found != null ? found : new PanelDecorator();
	}

	@Override
	protected void begin() {
		getTarget().setOption( "noDistinctFg", Boolean.TRUE );
		getTarget().setColor( backgroundColor );
	}

	@Override
	protected void applyProgress( double progress ) {
		getTarget().setColor( ColorUtils.blend(
				foregroundColor, backgroundColor, blendFactor( progress ) ) );
	}

	/**
	 * With the guard set, the factor rises from 0 at progress 0, through 0.5 at progress 0.5, to 1
	 * at progress 1. At progress 0.25 it is 0.5 - 0.5^0.25 / 2, about 0.08.
	 */
	private double blendFactor( double progress ) {
		final double PROGRESS_HALF = 0.5;

		if ( SpreadBuilderSidecar.getGuard() != null ) {
			if ( progress < PROGRESS_HALF ) {
				return ( PROGRESS_HALF - (Math.pow( 1 - progress * 2, progress ) / 2) );
			} else {
				return ( PROGRESS_HALF + (Math.pow( (progress - 0.5) * 2, 1 - progress ) / 2) );
			}
		} else {
			return (progress + 0.5);
		}
	}

	@Override
	protected void end() {
		getTarget().setOption( "noDistinctFg", Boolean.FALSE );
		getTarget().setColor( foregroundColor );
	}
}
