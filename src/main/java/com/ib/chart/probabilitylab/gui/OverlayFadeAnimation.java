/*
 * Opacity animation for a CalloutPanel. When a run ends in the backward direction, it dismisses
 * the panel, removing it from the layered pane.
 */
package com.ib.chart.probabilitylab.gui;

import com.ib.chart.charting.rendering.animation.OpacityAnimation;

import jutils.pattern.functor.Transformer2;

class OverlayFadeAnimation extends OpacityAnimation {
  final CalloutPanel owner;

  OverlayFadeAnimation(CalloutPanel calloutPanel, Transformer2 scale, int length, int delay) {
    super(scale, length, delay);
    owner = calloutPanel;
  }

  @Override
  protected void onEnd() {
    super.onEnd();

    // once the animation has run back, remove the panel
    if (!isForward()) {
      // Runs only after a backward run, so a completed fade-in keeps the panel shown.
      owner.dismiss();
    }
  }

}
