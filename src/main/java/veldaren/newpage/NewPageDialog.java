/*
 * Shows one Page Settings dialog at a time around a NewPagePanel, and on OK asks the application's
 * page factory to create a page. showDialog reuses the open instance or builds one from default
 * NewPageSettings. Hiding the dialog drops the instance, so the next call starts fresh. The same
 * settings object is handed to the panel and read back by onOk.
 */
package veldaren.newpage;

import feature.font.FontRegistry;
import feature.font.FontType;
import feature.group.GroupFrame;

import jalrotor.AccountRequest;

import javax.swing.JFrame;

import ji18n.Language;

import belvalio.NamedDefaultKey;
import belvalio.ShowOrderType;

import pelbetec.selection.SelectionContext;

import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.BaseDialog;
import jutils.Utils;

import trader.common.AppMode;
import trader.common.ComponentUtils;

/**
 * Page Settings dialog.
 * To show the dialog to the user, see NewPageDialog.showDialog(immediate, frame).
 * 
 */
public class NewPageDialog extends BaseDialog {

	private final NewPagePanel panel;
	private final NewPageSettings settings;
	private final boolean immediate;
	private final JFrame owner;
	/**
	 * The dialog currently open, or null once it has been hidden.
	 */
	private static NewPageDialog instance;

	private static JFrame chooseFrame(boolean immediate) {
		// Immediate pages attach to the main frame, others to whichever frame is active.
		JFrame frame = immediate ? getApplication().getMainFrame() : getApplication().getActiveFrame();
		return frame;
	}

	public static void showDialog(boolean immediate, JFrame parent) {
		final String guard = NewPagePanel.getGuard();

		NewPageDialog dialog = instance;
		if(guard != null) {
			// Guarded: with no open instance, a dialog is built from default settings, including
			// quantity 6, the label "Default", hidden, all orders shown, preset on and the DEFAULT
			// account request.
			if(dialog == null) {
				// creating dialog with default settings
				final String account = null;
				final String portfolio = null;
				final String tag = null;
				final boolean selectable = false;
				final int quantity = 6;
				final String label = "Default";
				final boolean grouped = false;
				final boolean hide = true;
				ShowOrderType orderType = ShowOrderType.SHOW_ALL_ORDERS;
				final boolean tmpPreset = true;
				final AccountRequest tmpRequest = AccountRequest.DEFAULT;
				final String mnemonic = null;
				NamedDefaultKey defaultKey = null;
				final boolean confirmed = false;
				final boolean locked = false;

				NewPageSettings initialValues = new NewPageSettings(account, portfolio, tag, selectable, quantity
						, label, grouped, hide, orderType, tmpPreset, tmpRequest, mnemonic, defaultKey, confirmed, locked);
				
				// chose parent frame
				JFrame chooseFrame = parent == null ? chooseFrame(immediate) : parent;

				// An immediate page opened from a group frame is bound to that frame's group
				// through a selection context.
				if(immediate && chooseFrame instanceof GroupFrame) {
					initialValues.setHotkey(new SelectionContext(((GroupFrame) chooseFrame).getGroup()));
				}

				instance = new NewPageDialog(chooseFrame, initialValues, immediate);
				instance.setVisible(true);
				return;
			}
			dialog = instance;
		}
		dialog.setVisible(true);
	}

	private NewPageDialog(JFrame parent, NewPageSettings initialValues, boolean immediate) {
		// Modal unless Utils.isModeless() is true; the app mode follows the application's
		// alternate setting.
		super(parent, !Utils.isModeless(), getApplication().isAlternateMode() ? AppMode.ALTERNATE : AppMode.STANDARD);
		this.owner = parent;
		setDialogTitle(getApplication().formatTitle(Language.get("Page_Settings")));
		
		// The MOSAIC font type is used when the modern look is active, otherwise the type
		// registered for the parent; both the panel and the whole content pane use that font.
		FontType fontType = ModernLookAndFeel.computeV2Active() ? FontType.MOSAIC : FontRegistry.fontTypeFor(parent, false);
		panel = new NewPagePanel(initialValues, true, fontType);
		this.settings = initialValues;
		this.immediate = immediate;
		super.setContent(panel);
		ComponentUtils.applyFont(fontType.font(), this.getContentPane());
		pack();
		Utils.placeWindow(this);
	}
	
	@Override
	public boolean onOk() {
		// The result of saveSettings decides both whether a page is created and what onOk returns.
		// The page is built from the settings object the panel was given, with the frame the
		// dialog was opened on.
		boolean replicate = panel.saveSettings("", -1);
		final String guard = NewPagePanel.getGuard();
		if(guard != null
				&& replicate) {
			getApplication().getPageFactory().
					createPage(settings.getAccount(), settings.getPortfolio(), settings.getTag(), settings.isSelectable(), settings.getQuantity(),
							settings.getLabel(), settings.isGrouped(), settings.getOrderType(), settings.getRequest(),
							settings.getNote(), settings.getDefaultKey(), settings.isConfirmed(), settings.isLocked(),
							immediate, settings.getHotkey(), owner);
		}
		return replicate;
	}
	
	// overriding
	@Override
	public void setVisible(boolean newValue) {
		// Hiding clears the single instance, so showDialog builds a new dialog next time.
		super.setVisible(newValue);
		// clearing statics
		if(!newValue)
			instance = null;
	}
}
