/*
 * Lays out the main window as a horizontal split, with the left panel beside the ThreadGuard curve
 * panel, and builds the menu bar from the same instances. The left panel is connected to the curve
 * panel at construction and disconnected in destroy. destroy also unregisters the font listener
 * and destroys all three children. Each font change reinitialises the curve view, reapplies the
 * menu fonts, recomputes the preferred size, window size and divider location, and pushes the
 * fonts to both panels. The first of these layout passes is queued on the event dispatch thread by
 * the constructor.
 */
package com.ib.nia.omed.view;

import com.ib.jolt.gui.JoltGuiTools;
import com.ib.jolt.gui.fonts.ConfigurableFontsIf;
import com.ib.jolt.gui.fonts.FontChangeListenerIf;
import com.ib.jolt.gui.fonts.FontMgrIf;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.nia.omed.view.menu.MainMenuBar;
import com.ib.nia.omed.view.volcurve.ThreadGuard;
import com.ib.nia.omed.view.volcurve.VolCurveInit;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Window;

import javax.swing.Action;
import javax.swing.JSplitPane;

import jutils.StringUtils;

/**
 * Main application split window. 
 */
public class MainSplitPane extends JSplitPane implements Destroyable, FontChangeListenerIf {
	
	// panel with volatility curve
	private final ThreadGuard volCurvePanel = new ThreadGuard();

	// left panel
	private final LeftPanel leftPanel = new LeftPanel(volCurvePanel);
	
	// menu panel
	private final MainMenuBar menuPanel = new MainMenuBar(this, volCurvePanel);

	public MainSplitPane() {
		super();
		setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		setLeftComponent(getLeftPanel());
		setRightComponent(getVolCurvePanel());
		getLeftPanel().connect(getVolCurvePanel());
		ViewFonts.getFontManager().addFontChangeListener(this);
		// Deferring the first layout until after construction means that, if the pane has been put
		// in a window by then, onFontChanged can find that window and resize it.
		EventQueue.invokeLater(this::initLayout);
	}

	@Override
	public void onFontChanged(FontMgrIf fontManager) {
	    VolCurveInit.initialize();
	    // Update the font for all menus and menu item
	    ViewFonts.applyDefaultFont(menuPanel);
	    // Adjust the size of the application
	    Window fw = JoltGuiTools.getWindowForComponent(this);
	    // Base sizes are scaled by ViewFonts to match the current font size.
	    Dimension dd  = ViewFonts.createAdjustedSize(975, 615);
    StringUtils[] stat = ViewFonts.getState();
    setPreferredSize(dd);
    if (fw != null) {
	      Dimension af = ViewFonts.createAdjustedSize(985, 675);
	      Dimension fs = fw.getSize();
	      int aw;
	      // On this path the window only grows: each dimension takes the larger of the adjusted
	      // and current size. For example, an adjusted width of 985 against a 1200-wide window
	      // keeps 1200.
	      do {
	        if(stat != null) {
	          aw = af.width;
	          break;
	        }
	        if(af.width > fs.width){
	          aw = af.width;
	          break;
	        }else{
	          aw = fs.width;
	        }
	      } while(false);
	      int ah;
	      do {
	        if(stat != null) {
	          ah = af.height;
	          break;
	        }
	        if(af.height > fs.height){
	          ah = af.height;
	          break;
	        }else {
	          ah = fs.height;
	        }
	      } while(false);
	      // setSize is called only when the width or the height actually differs from the current
	      // window size.
	      do {
	        if(aw != fs.width){
	          fw.setSize(aw, ah);
	          break;
	        }
	        if(stat == null && ah != fs.height){
	          fw.setSize(aw, ah);
	        }
	      } while(false);
	    }
	    // The divider sits at the scaled value of 200 or at the left panel's preferred width plus
	    // 10, whichever is larger.
	    int ld = ViewFonts.getFontTools().getSizeWithRatio(200);
	    setDividerLocation(Math.max(ld, leftPanel.getPreferredWidth() + 10));
	    ConfigurableFontsIf.update(volCurvePanel, leftPanel);
	  }

	@Override
	public void destroy() {
		// Unregistering first keeps font changes from reaching the pane while its children are
		// being torn down.
		ViewFonts.getFontManager().removeFontChangeListener(this);
		leftPanel.disconnect(volCurvePanel);	
		Destroyables.silentDestroy(volCurvePanel);
		Destroyables.silentDestroy(leftPanel);
		Destroyables.silentDestroy(menuPanel);
	}
	
	public LeftPanel getLeftPanel() {
		return leftPanel;
	}

	public ThreadGuard getVolCurvePanel() {
		return volCurvePanel;
	}

	public MainMenuBar getMenuPanel() {
		return menuPanel;
	}
	
	/**
	 * Actions are added to the menu bar's display menu.
	 */
	public void addAction(Action action) {
	    getMenuPanel().getDisplayMenu().addAction(action);
	    
	}
	/**
	 * Passes null because onFontChanged never reads its font-manager argument.
	 */
	private void initLayout() {
	    onFontChanged(null);
	}
}
