/*
 * Builds the Edit menu with three entries: interest rates, dividend schedules and basket
 * compositions. The interest-rate entry is handled by InterestRateAction, and the other two are
 * inline actions. Each entry opens its own frame, created on first use and reused after that. The
 * two navigator frames come from VolCurveController, and each navigator panel is bound to its
 * frame. Fonts are reapplied every time a frame is fetched. destroy tears down the navigators and
 * frames and clears the fields, so a later use builds fresh ones.
 */
package com.ib.nia.omed.view.menu;

import com.ib.jolt.gui.fonts.FontChangeListenerIf;
import com.ib.jolt.gui.fonts.FontTools;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.nia.omed.Messages;
import com.ib.nia.omed.model.control.VolCurveController;
import com.ib.nia.omed.view.ViewFonts;
import com.ib.nia.omed.view.basket.BasketFrame;
import com.ib.nia.omed.view.seriesnav.DividendNavigatorPanel;
import com.ib.nia.omed.view.seriesnav.InterestRateNavigatorPanel;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;

public class EditMenu extends JMenu implements Destroyable
{
	private Action interestRateAction = null;
	private JFrame interestRateFrame = null;
	private InterestRateNavigatorPanel interestRateNavigator;

	private Action		dividendScheduleAction	= null;
	private JFrame		dividendFrame			= null;
	private DividendNavigatorPanel dividendNavigator;
	
	private BasketFrame basketFrame;
	
	/**
	 * Constructs the EditMenu instance.
	 */
	public EditMenu(final Component			component,
					final Supplier<ContractID>	contractIdentifierSupplier)
	{
		super(Messages.getMessage("Edit"));

		// The action gets this menu so it can reach the interest-rate frame through the
		// package-level accessors below.
		interestRateAction = new InterestRateAction(this, Messages.getLabel("Interest_Rate"), component, contractIdentifierSupplier);
		this.add(interestRateAction);
		
		dividendScheduleAction = new AbstractAction(Messages.getLabel("Dividend_Schedule")) {
			public void actionPerformed(final ActionEvent event) {
				// The frame must be fetched first, because fetching it is what creates
				// dividendNavigator. If the supplier yields no contract, the frame opens with
				// nothing selected.
				getDividendFrame(component).setVisible(true);
				ContractID i = contractIdentifierSupplier.get();
				if (null != i && null != dividendNavigator)
					dividendNavigator.selectContract(i);
			}
		};
		this.add(dividendScheduleAction);
		
		this.add(new AbstractAction(Messages.getLabel("Basket_Compositions")) {
			public void actionPerformed(final ActionEvent event) {
				// Built on the first click only; later clicks show the same frame again.
				if (null == basketFrame) {
					basketFrame = new BasketFrame();
				}
				basketFrame.setVisible(true);
			}
		});
	}
	
	@Override
	public void setFont(Font font) {
		super.setFont(font);
		// super.setFont changes only the menu's own label, so each item in the popup is updated
		// here too.
		for (Component c : getMenuComponents()) {
			c.setFont(font);
		}
	}
	
	@Override
	public void destroy() {
		if (null != dividendFrame) {
			// Each navigator is destroyed before its frame is disposed. Nulling both fields lets
			// the getters rebuild them if the action runs again.
			Destroyables.silentDestroy(dividendNavigator);
			dividendNavigator = null;
			dividendFrame.dispose();
			dividendFrame = null;
		}
		if (null != interestRateFrame) {
			Destroyables.silentDestroy(interestRateNavigator);
			interestRateNavigator = null;
			interestRateFrame.dispose();
			interestRateFrame = null;
		}
		Destroyables.silentDestroy(basketFrame);
		basketFrame = null;
	}

	private JFrame getDividendFrame(Component component) {
		if (dividendFrame == null) {
			dividendFrame = createNavigatorFrame("Dividend_Schedule_Navigator"); 
			dividendNavigator = new DividendNavigatorPanel(dividendFrame);
			dividendFrame.setContentPane(dividendNavigator);
			// The frame is placed beside the component only when it is created; later opens keep
			// wherever the user moved it.
			dividendFrame.setLocationRelativeTo(component);
		}
		// This runs on every fetch, not only at creation, so font changes made while the frame was
		// hidden take effect when it reopens.
		applyFontToFrame(dividendFrame);
		return dividendFrame;
	}

	private JFrame getInterestRateFrame(Component component) {
		if (interestRateFrame == null) {
			interestRateFrame = createNavigatorFrame("Interest_Rate_Navigator");
			interestRateNavigator = new InterestRateNavigatorPanel(interestRateFrame);
			interestRateFrame.setContentPane(interestRateNavigator);
			interestRateFrame.setLocationRelativeTo(component);
		}
		applyFontToFrame(interestRateFrame);
		return interestRateFrame;
	}

	/**
	 * Package-level access to the lazily built frame for other classes in this package.
	 */
	static JFrame interestRateFrameOf(EditMenu menu, Component component) {
		return menu.getInterestRateFrame(component);
	}

	/**
	 * Returns null until the interest-rate frame has been built, and again after destroy.
	 */
	static InterestRateNavigatorPanel interestRateNavigatorOf(EditMenu menu) {
		return menu.interestRateNavigator;
	}

	private static JFrame createNavigatorFrame(String prefix) {
		JFrame fr = VolCurveController.getFrame();
		fr.setTitle(Messages.getMessage(prefix));
		// The 900x500 base size is scaled by FontTools according to the current font manager.
		fr.setSize(FontTools.calculateDialogSize(ViewFonts.getFontManager(), 900, 500));
		return fr;
	}
	
	private static void applyFontToFrame(JFrame frame){
		// Frames that don't implement FontChangeListenerIf are left unchanged.
		if(frame instanceof FontChangeListenerIf){
			((FontChangeListenerIf)frame).onFontChanged(ViewFonts.getFontManager());
		}
	}
}
