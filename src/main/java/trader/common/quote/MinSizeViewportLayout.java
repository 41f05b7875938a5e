/*
 * Viewport layout whose minimum size is the view's own minimum size, or 0 by 0 when the viewport
 * holds no view.
 */
package trader.common.quote;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JViewport;
import javax.swing.ViewportLayout;

class MinSizeViewportLayout extends ViewportLayout{
	@Override public Dimension minimumLayoutSize(Container parent){
		Component view=((JViewport)parent).getView();
		if(view==null){
			return new Dimension(0,0);
		}
		return view.getMinimumSize();
	}

	private MinSizeViewportLayout(){
	}
}
