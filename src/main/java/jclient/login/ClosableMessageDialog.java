/*
 * Shows a modal message dialog with an icon, a fixed message text and one OK button. It is laid
 * out either through the modern look-and-feel path or with a plain grid-bag layout. The OK button
 * runs the PricingLoader listener built in bindActions, and in modern mode the dialog's close
 * binding runs the same listener. Window events are intercepted so that closing the window from
 * its frame flags the client lifecycle as closing, and opening it moves focus to OK.
 */
package jclient.login;

import feature.font.FontType;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veldaren.BaseDialog;
import veldaren.plaf.modern.ModernRoundedButtonUI;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.ManagedWindow;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tags;

/**
 * Modal message dialog with a single OK button.
 */
public class ClosableMessageDialog extends BaseDialog implements ManagedWindow  {

	/**
	 * Created before either layout path runs, because both the action panel and bindActions use
	 * it.
	 */
	private JButton okButton;

	/**
	 * Same value as FlowLayout.CENTER, used as the alignment argument of the flow layouts below.
	 */
	private final static int FLOW_CENTER = 1;

	private final static int SMALL_GAP = 5;
	private final static int HGAP = 20;
	private final static int LARGE_GAP = 30;

	private final static int MARGIN_TOP = 30;
	private final static int MARGIN_BOTTOM = 30;

	public ClosableMessageDialog(final JFrame parent) {
		super(parent, Tags.MESSAGE_DIALOG_TITLE.text(), true);

		okButton = Tags.OK.createButton();

		// Modern mode styles the button and hands both panels to the base class; otherwise
		// layoutContent stacks them in a grid bag.
		if (ModernLookAndFeel.isActive()){
			//Defining Modern Layout
			
			okButton.setUI(new ModernRoundedButtonUI());
			
			//Laying components
			styleButton(okButton);
			
			layoutModern(createMessagePanel(), createActionPanel());
			ComponentUtils.applyFont(FontType.MOSAIC.font(), getContentPane());
			
		}else {
			layoutContent();
		}
		
		bindActions();

		// Packed first so the dialog has its final size when it is centred on the parent.
		pack();

		// Default to locating in middle of parent frame
		this.setLocationRelativeTo(parent);

	}

	/**
	 * Bind the respective actions to the buttons in the dialog.
	 */
	private void bindActions() {

		// One listener instance serves both the OK button and the modern close binding, so both
		// paths react the same way.
		final PricingLoader closeDialog = new PricingLoader(this);

		okButton.addActionListener(closeDialog);

		if (ModernLookAndFeel.isActive()) {

			ComponentUtils.bindCloseAction(this, closeDialog);
		}
	}

	private void layoutContent() {

		final JPanel panel = (JPanel) this.getContentPane();
		panel.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0d;

		// Message row insets: 30 above and below, 5 on the left and 5 + 30 = 35 on the right.
		gbc.insets = new Insets(MARGIN_TOP, SMALL_GAP, MARGIN_BOTTOM, SMALL_GAP + LARGE_GAP);
		panel.add(createMessagePanel(), gbc);

		// No top inset, because the message row's 30-pixel bottom inset already separates the
		// rows; both sides get 35.
		gbc.insets = new Insets(0, SMALL_GAP + LARGE_GAP, MARGIN_BOTTOM, SMALL_GAP + LARGE_GAP);
		panel.add(createActionPanel(), gbc);

	}

	/**
	 * @return - container panel with the headline.
	 */
	private JPanel createMessagePanel() {

		// 20-pixel gap between the icon and the text, with no vertical gap.
		final JPanel msgPanel = new JPanel(new FlowLayout(FLOW_CENTER, HGAP, 0));

		msgPanel.add(new JLabel(Icons.MESSAGE.icon()));

		final JLabel infoMessage = new JLabel(Tags.CLOSABLE_MESSAGE.text());

		enlargeFont(infoMessage);

		msgPanel.add(infoMessage);

		return msgPanel;

	}

	/**
	 * @return - container panel with the single OK button.
	 */
	private JPanel createActionPanel() {

		final JPanel buttonPanel = new JPanel(new FlowLayout(FLOW_CENTER, 15, 0));

		// enlargeFont is relative, so each call adds one more point to the shared OK button's
		// font; the constructor builds this panel once.
		enlargeFont(okButton);

		buttonPanel.add(okButton);

		return buttonPanel;
	}

	/**
	 * Close the dialog.
	 */
	private void closeDialog() {
		dispose();
	}

	/**
	 * Pick up events from the underlying window to react.
	 */
	@Override
	protected void processWindowEvent(final WindowEvent e) {

		super.processWindowEvent(e);

		// WINDOW_CLOSING comes from closing the window frame, not from dispose(), so only that
		// route marks the client as closing.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {

			// Window is being closed
			getClient().lifecycle().setClosing(true);
		}

		if (e.getID() == WindowEvent.WINDOW_OPENED) {

			// Focus is requested once the window is open, when the button is showing and can take
			// it.
			okButton.requestFocus();
		}
	}

	private static final void enlargeFont(final JComponent comp) {

		final Font f = comp.getFont();
		// The float cast selects deriveFont(float size); deriveFont(int) would change the style
		// instead. Example: a 12-point font becomes 13-point.
		comp.setFont(f.deriveFont((float) f.getSize() + 1));

	}

}
