/*
 * Fades a component by mapping the animation's progress to an opacity and passing each value to
 * the target callback as the frames run.
 */
package com.ib.chart.charting.rendering.animation;

import java.awt.Component;

import jutils.pattern.functor.Transformer2;
import jutils.thread.Animation;

public class OpacityAnimation extends Animation<Component> {

	private static final int DEFAULT_FRAMES = 25;
	private static final int MAX_FRAMES = 50;

	private float opacity = 1.f;
	private final Transformer2<Float, ?> opacityTarget;

	public OpacityAnimation(Transformer2<Float, ?> opacityTarget) {
		this(opacityTarget, DEFAULT_FRAMES, MAX_FRAMES);
	}

	public OpacityAnimation(Transformer2<Float, ?> opacityTarget, int frameCount, int repaintGranularity) {
		super(null, frameCount, repaintGranularity);
		this.opacityTarget = opacityTarget;
	}

	public float getOpacity() {
		return opacity;
	}

	@Override
	protected void onProgress(double progress) {
		// Progress 0 gives 1.0, 0.5 gives 0.5, and 1 gives 0.0.
		this.opacity = (float) (1.f - progress); // progress == 0 -> shown (opacity 1.f)
		opacityTarget.apply(opacity);
	}

	@Override
	protected void onStart() {
		this.opacity = isForward() ? .0f : 1.0f;
	}

	@Override
	protected void onEnd() {
		this.opacity = isForward() ? 1.0f : .0f;
	}

	@Override
	public void setForward(boolean enable) {
		// Restarts only on a real change of direction, so repeating the current direction leaves a
		// running fade alone.
		if (isForward() != enable) {
			super.setForward(enable);
			restart();
		}
	}
}
