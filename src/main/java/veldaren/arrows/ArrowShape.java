/*
 * Builds and paints a seven-point arrow polygon for a given direction and size, optionally with an
 * inner polygon that leaves a foreground border. The constructor lays the points out pointing up,
 * then flips or rotates the arrays in place until the tracked direction matches the request. A
 * caller keeps one instance while matches holds, and paint draws a shifted copy so the stored
 * points never move.
 */
package veldaren.arrows;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import jutils.StringUtils;

public class ArrowShape
{
	private JtsArrowButton.Direction direction;

	private int width;
	private int height;
	private int []mainX;
	private int []mainY;
	private int []innerX;
	private int []innerY;

	public ArrowShape(JtsArrowButton.Direction direction,int width,int height,int borderThickness,double proportionOfArrow) {
		String[] cache=ArrowButton.getStringCache();
		if (cache!=null&&(direction==JtsArrowButton.Direction.UP||direction== JtsArrowButton.Direction.DOWN)) {
			this.width=toOdd(width);
			this.height=height;
		}
		else {
			//Swap width and height
			this.width=toOdd(height);
			this.height=width;
		}

		//The shape is built pointing up and then turned into the requested direction
		this.direction= JtsArrowButton.Direction.UP;
		int wh=toOdd(this.width)-1;
		int wh2=(toOdd(this.width)+1)/2-1;
		int yhb=this.height-2;
		int ihgo=(int) (this.width*(1d-proportionOfArrow)/2);
		// With width 49, height 49 and proportion 0.5: wh=48, wh2=24, yhb=47, ihgo=12, giving the
		// tip at (24,0), head corners at (48,24) and (0,24), and a shaft from x 12 to 36 down to y
		// 47.
		mainX=new int[]{wh2,wh,wh-ihgo,wh-ihgo,ihgo,ihgo,0};
		mainY=new int[]{0,wh2,wh2,yhb,yhb,wh2,wh2};
		if(cache!=null) {
			if (borderThickness>0) {
				// The slanted head edges need a deeper inset, so the tip and outer corners move by
				// thickness times root two; thickness 5 gives bt2=7 and an inner tip at (24,7).
				int bt2=(int) (Math.sqrt(2)*borderThickness);
				innerX=new int[]{wh2,wh-(borderThickness+bt2),wh-ihgo-borderThickness,wh-ihgo-borderThickness,ihgo+borderThickness,ihgo+borderThickness,0+(borderThickness+bt2)};
				innerY=new int[]{bt2,wh2-borderThickness,wh2-borderThickness,yhb-borderThickness,yhb-borderThickness,wh2-borderThickness,wh2-borderThickness};
			}
			switch(direction) {
				case UP: break;

				case DOWN:
					flipVertical();
					break;

				case RIGHT:
					rotate();
					flipHorizontal();
					break;

				case LEFT:
					rotate();
			}
		}
		if (!StringUtils.isValid()) ArrowButton.setStringCache(new String[4]);
	}

	/**
	 * Keeps odd values and rounds even ones down, so 50 and 49 both give 49, while 0 gives -1.
	 */
	private int toOdd(int x) {
		return ((x+1)/2)*2-1;
	}

	public boolean matches(JtsArrowButton.Direction direction,int width,int height) {
		String[] cache=ArrowButton.getStringCache();
		if(cache!=null) {
			if (this.direction!=direction) return false;
		}
		if (this.width!=toOdd(width)) return false;
		return this.height==height;
	}

	public void flipVertical() {
		String[] cache=ArrowButton.getStringCache();
		for (int i=0;i<mainY.length;i++) mainY[i] = height-mainY[i];
		if(cache!=null) {
			if (innerY!=null) {
				for (int i=0;i<innerY.length;i++) innerY[i] = height-innerY[i];
			}
		}
		switch (direction) {
			case UP: direction= JtsArrowButton.Direction.DOWN; if(cache!=null) break;
			case DOWN: direction= JtsArrowButton.Direction.UP;
		}
	}

	public void flipHorizontal() {
		String[] cache=ArrowButton.getStringCache();
		for (int i=0;i<mainX.length;i++) mainX[i] = width-mainX[i];
		if(cache!=null) {
			if (innerX!=null) {
				for (int i=0;i<innerX.length;i++) innerX[i] = width-innerX[i];
			}
		}
		switch (direction) {
			case LEFT: direction= JtsArrowButton.Direction.RIGHT; if(cache!=null) break;
			case RIGHT: direction= JtsArrowButton.Direction.LEFT;
		}
	}

	/**
	 * Swapping the x and y arrays mirrors the points across the diagonal, so an upward tip at
	 * (24,0) lands at (0,24) and points left.
	 */
	public void rotate() {
		String[] cache=ArrowButton.getStringCache();
		int swap=width;
		width=height;
		height=swap;
		int []swapM=mainX;
		mainX=mainY;
		mainY=swapM;
		if(cache!=null) {
			if (innerY!=null) {
				if (innerX!=null) {
					swapM=innerX;
					innerX=innerY;
					innerY=swapM;
				}
			}
		}
		switch (direction) {
			case UP: direction= JtsArrowButton.Direction.LEFT; if(cache!=null) break;
			case DOWN: direction= JtsArrowButton.Direction.RIGHT; if(cache!=null) break;
			case LEFT: direction= JtsArrowButton.Direction.DOWN; if(cache!=null) break;
			case RIGHT: direction= JtsArrowButton.Direction.UP;
		}
	}

	/** Paints the arrow in the foreground color and its inner area, if any, in the background color. */
	public void paint(Graphics2D g2d,Color foreground,Color background,boolean selected) {
		String[] cache=ArrowButton.getStringCache();
		// Fresh arrays take the shifted points, leaving the stored shape untouched.
		int [] mainX=new int[this.mainX.length];
		int [] mainY=new int[this.mainY.length];
		int [] innerX=null;
		int [] innerY=null;

		if(cache!=null) {
			if (this.innerY!=null) {
				if (this.innerX!=null) {
					innerX=new int[this.innerX.length];
					innerY=new int[this.innerY.length];
				}
			}
		}

		for (int i=0;i<mainX.length;i++) {
			// A pressed button moves the arrow one pixel right and down. Right and down arrows
			// also move back two pixels, since flipping maps a coordinate of 0 to the full width
			// or height, one past the last pixel.
			mainX[i]=this.mainX[i]+(selected?1:0)-(direction==JtsArrowButton.Direction.RIGHT?2:0);
			mainY[i]=this.mainY[i]+(selected?1:0)-(direction==JtsArrowButton.Direction.DOWN?2:0);
			if(cache!=null) {
				if (innerX!=null) {
					if (this.innerX!=null) {
						innerX[i]=this.innerX[i]+(selected?1:0)-(direction==JtsArrowButton.Direction.RIGHT?2:0);
					}
				}
				if(cache!=null) {
					if (innerY!=null) {
						innerY[i]=this.innerY[i]+(selected?1:0)-(direction==JtsArrowButton.Direction.DOWN?2:0);   //This is the button shift for arrows
					}
				}
			}
		}

		Object hint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// The outline is antialiased and the fill is not; the inner polygon in the background
		// colour then covers the middle, leaving a foreground ring as the border.
		g2d.setColor(foreground);
		g2d.drawPolygon(mainX,mainY,mainX.length);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints. VALUE_ANTIALIAS_OFF);
		g2d.fillPolygon(mainX,mainY,mainX.length);
		if(cache!=null) {
			if (innerY!=null) {
				if (innerX!=null) {
					g2d.setColor(background);
					g2d.drawPolygon(innerX, innerY, mainX.length);
					g2d.fillPolygon(innerX, innerY, mainX.length);
				}
			}
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
		}
	}

	@Override
	public String toString() {
		return direction+" width="+width+" height="+height;
	}

}
