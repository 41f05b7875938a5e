/*
 * Builds a themed FAQ button and installs it into a window's or a desktop's panel decorator unless
 * a FaqButton is already there. Both install paths read the AccountSpecs state, scan the
 * decorator's buttons, then create a button from a LinkParser key and add it. createButtonFor
 * yields null for a blank key, which the install paths report as false. Clicking the button shows
 * the AccountSpecs dialog for that key, anchored at the given component or else at the button
 * itself.
 */
package trader.common.faq;

import feature.desktop.DesktopHost;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.RootPaneContainer;

import jfix.LinkParser;

import veldaren.plaf.ComponentUiFactory;
import veldaren.plaf.PanelDecorator;
import veldaren.plaf.ThemeManager;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.ContextKey;
import trader.common.Icons;

public class FaqButton extends JButton
{
	protected FaqButton()
	{
		int[] arrayOfInt = AccountSpecs.getState();
		setUI(ComponentUiFactory.createUI(this));
		ComponentUtils.register((AbstractButton) this);
		// "light" selects the light icon set; any other theme name, including null, gets the dark
		// set.
		ContextKey localICON = "light".equals(ThemeManager.getTheme()) ? Icons.FAQ_ICON_LIGHT : Icons.FAQ_ICON_DARK;
		putClientProperty("blade_button_image", localICON);
		putClientProperty("Collapse_last", Boolean.TRUE);
		putClientProperty("Not_for_more", Boolean.TRUE);
		setName(trader.common.tag.Tags.FAQ_BUTTON.getText());
		setToolTipText(trader.common.tag.Tags.FAQ_BUTTON.getText());
		setIcon(localICON.getIcon());
		setRolloverIcon(localICON.getRolloverIcon());
		if (arrayOfInt == null)
			StringUtils.log(StringUtils.now());
	}

	/** Puts the FAQ button of the link on the window; the same as installButton. */
	public static boolean install(RootPaneContainer window, LinkParser link)
	{
		return installButton(window, link);
	}

	/**
	 * Returns true when a FaqButton already exists or one was added, and false when there is no
	 * decorator or the link yields no key.
	 */
	public static boolean installButton(RootPaneContainer paramRootPaneContainer, LinkParser paramLinkParser)
	{
		int[] arrayOfInt = AccountSpecs.getState();
		PanelDecorator localPanelDecorator = PanelDecorator.decorate(paramRootPaneContainer);
		if ((arrayOfInt != null) && 
				(localPanelDecorator == null))
			return false;
		// nothing to do when a FAQ button is already installed
		for (AbstractButton localAbstractButton : localPanelDecorator.getButtons()) {
			// Without state, the first button alone decides the result; with state, the whole list
			// is searched before a new button is made.
			if (arrayOfInt == null)
				return localAbstractButton instanceof FaqButton;
			if (localAbstractButton instanceof FaqButton)
				return true;
		}
		FaqButton localFaqButton = createButton(paramLinkParser);
		// The button is attached only when state is present; a null button means the link key was
		// blank.
		if (arrayOfInt != null) {
			if (localFaqButton == null)
				return false;
			localPanelDecorator.add(localFaqButton);
		}
		return true;
	}

	public static boolean installButtonOn( DesktopHost paramDesktop) {
		int[] arrayOfInt = AccountSpecs.getState();
		if ((arrayOfInt != null) && 
				(paramDesktop == null))
			return false;
		// The decorator comes from the desktop's layout, and the link used for the key comes from
		// its contracts.
		PanelDecorator localPanelDecorator = paramDesktop.getLayout().getDecorator();
		for (AbstractButton localAbstractButton : localPanelDecorator.getButtons()) {
			if (arrayOfInt == null)
				return localAbstractButton instanceof FaqButton;
			if (localAbstractButton instanceof FaqButton)
				return true;
		}
		FaqButton localFaqButton = createButton(paramDesktop.getContracts().getLinks());
		if (arrayOfInt != null) {
			if (localFaqButton == null)
				return false;
			localPanelDecorator.add(localFaqButton);
		}
		return true;
	}

	public static FaqButton createButton(LinkParser paramLinkParser) {
		return createButtonFor(paramLinkParser, null);
	}

	/**
	 * The key is read once here and captured by the listener, so later changes to the parser do
	 * not affect an existing button.
	 */
	public static FaqButton createButtonFor(LinkParser paramLinkParser, Component c) {
		String firstPartner = LinkParser.getKey(paramLinkParser);
		if (StringUtils.isNotBlank(firstPartner))
		{
			FaqButton localFaqButton = new FaqButton();
			// A null component makes the button itself the anchor for the shown dialog.
			localFaqButton.addActionListener(event -> openFaq(firstPartner, c, localFaqButton, event));
			return localFaqButton;
		}
		return null;
	}

	private static void openFaq(String paramIterator, Component c, FaqButton paramFaqButton, ActionEvent paramActionEvent) {
		AccountSpecs.show(paramIterator, c == null ? paramFaqButton : c);
	}
}
