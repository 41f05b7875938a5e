/*
 * Paints a loading spinner as a trail of five dots, black fading to light grey, on a ring of 90
 * precomputed positions. A LoadingAnimator calls incrementAnimationIndex on each timer event,
 * which moves the head dot one position and repaints. hierarchyChanged keeps that timer running
 * only while the widget is displayable.
 */
package com.ib.chart.common;

import com.ib.jolt.util.DontObfuscate;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Panel that paints a rotating-dots loading animation while it is displayable.
 */
@DontObfuscate
public class LoadingWidget extends JPanel implements HierarchyListener {
	/**
	 * Shared by every widget; LoadingAnimator reads it to choose one-shot, self-correcting timer
	 * events.
	 */
	static boolean useTimer = true;
	private LoadingAnimator animator;
	/**
	 * Half the look-and-feel progress bar repaint interval; it is both the animator's starting
	 * delay and its per-frame step.
	 */
	int repaintInterval;
	private int centerX = 0;
	private int centerY = 0;
	private int radius = 0;
	private static final int DOT_SIZE = 10;
	private Rectangle innerArea = null;
	private int animationIndex = 0;
	private int pointCount = 90;
	private Point[] dotPositions = new Point[pointCount];
	private Color[] dotColors = { Color.BLACK, new Color(50, 50, 50), new Color(100, 100, 100), new Color(150, 150, 150), new Color(200,
			200, 200), };

	public LoadingWidget() {
		this(50);
	}

	public LoadingWidget(int size) {
		this.setSize(new Dimension(size, size));
		this.setPreferredSize(getSize());
		this.setForeground(Color.BLACK);
		this.setBorder(null);
		this.setBackground(null);
		this.setOpaque(false);
		this.addHierarchyListener(this);
		innerArea = SwingUtilities.calculateInnerArea(this, null);
		// With the default size 50 and no border, the inner area is 0,0,50,50, so radius is
		// (50-0-10)/2 = 20 and the center is 20,20, which keeps every 10-pixel dot inside.
		radius = (innerArea.width - innerArea.x - DOT_SIZE) / 2;
		centerX = innerArea.x + radius;
		centerY = innerArea.y + radius;
		for (int i = 0; i < pointCount; i++) {
			// Position i holds step i+1 of 90, so positions are 4 degrees apart and the last one
			// lands on a full turn.
			dotPositions[i] = getPoint(i + 1);
		}
		repaintInterval = UIManager.getInt("ProgressBar.repaintInterval") / 2;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		Composite originalComposite = g2.getComposite();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f));
		int i = animationIndex;
		for (int c = 0, n = dotColors.length; c < n; c++) {
			// Each dot sits four positions behind the one before; from index 2 the dots fall on 2,
			// 88, 84, 80 and 76.
			Point p = dotPositions[i];
			g2.setColor(dotColors[c]);
			g2.fillOval(p.x, p.y, DOT_SIZE, DOT_SIZE);
			i = prevValue(i);
		}
		g2.setComposite(originalComposite);
	}

	private int prevValue(int i) {
		int result = i -= 4;
		if (result < 0) {
			result += pointCount;
		}
		return result;
	}

	private Point getPoint(int i) {
		Point point = new Point();
		double angle = i / (double) pointCount * 2d * Math.PI;
		point.x = (int) Math.round(radius * Math.cos(angle)) + centerX;
		point.y = (int) Math.round(radius * Math.sin(angle)) + centerY;
		return point;
	}

	protected void incrementAnimationIndex() {
		int newValue = animationIndex + 1;
		// Wraps 89 back to 0 so the head keeps circling.
		if (newValue >= pointCount) {
			newValue = 0;
		}
		setAnimationIndex(newValue);
	}

	protected void setAnimationIndex(int newValue) {
		if (animationIndex != newValue) {
			animationIndex = newValue;
			repaint();
		}
	}

	protected void startAnimationTimer() {
		if (animator == null) {
			animator = new LoadingAnimator(this);
		}
		LoadingAnimator.startAnimation(animator, repaintInterval);
	}

	protected void stopAnimationTimer() {
		// No animator exists until the first start, so stopping before that does nothing.
		if (animator == null) {
			return;
		}
		LoadingAnimator.stopAnimation(animator);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void hierarchyChanged(HierarchyEvent e) {
		if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) == 0) {
			return;
		}
		if (LoadingWidget.this.isDisplayable()) {
			startAnimationTimer();
		} else {
			stopAnimationTimer();
		}
	}
}
