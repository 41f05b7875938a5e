/*
 * Puts a help button on screen that opens a "getting started with models" sidecar dialog. The
 * dialog holds a text pane with two link actions, one for the guide and one for the tutorial.
 * Clicking the button defers showGettingStartedPanel through StringUtils.invokeLater. That call
 * builds and shows the sidecar, then adds a sized text pane to its body. The setFont override
 * rebuilds the help icon whenever the font changes, so the icon size follows the font size.
 */
package trader.rebalance.portfolio;

import feature.font.FontType;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;

import jclient.ClientContext;

import ji18n.Language;

import veldaren.html.HtmlUtils;
import veldaren.plaf.ThemeManager;
import veldaren.plaf.ComponentUiFactory;
import veldaren.sidecar.SidecarBuilder;
import veldaren.sidecar.SidecarContentPane;
import veldaren.sidecar.SidecarDialog;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.WindowAction;
import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tags;
import trader.extendedentry.attached.LinkTextPane;

import twslaunch.trader.common.ScalableIcon;

public class GettingStartedButton extends JButton
{
	private static ClientContext clientContext()
	{
		return ClientContext.instance();
	}

	protected GettingStartedButton()
	{
		// The UI delegate is installed and the button styled first. setFont(getFont()) then runs
		// the override below once, so the icon is built for the starting font.
		setUI(ComponentUiFactory.createUI(this));
		ComponentUtils.styleButton((AbstractButton) this);
		setFont(getFont());
		addActionListener(this::displayGettingStartedPanelThroughSidecar);
	}

	@Override
	public void setFont(Font f)
	{
		super.setFont(f);
		// The superclass still receives the null font. Only the icon size falls back to the global
		// font.
		if (f == null)
		{
			f = FontType.GLOBAL.font();
		}

		// The icon is square and two points smaller than the font, e.g. a 14pt font gives a 12x12
		// icon.
		int height = f.getSize() - 2;
	        ScalableIcon appIcon = Icons.HELP;

	        // Dark themes use the plain scaled icon and light themes a black-tinted one. The
	        // rollover icon matches the normal icon, so hovering does not change it.
	        if(ThemeManager.current().isDark()) 
	        {
	            setIcon(appIcon.scaled(height));
	            setRolloverIcon(appIcon.scaled(height));
	        }
	        else 
	        {
	            setIcon(appIcon.tinted(Color.BLACK, height, height));
	            setRolloverIcon(appIcon.tinted(Color.BLACK, height, height));	        
	        }
	    }

	private void displayGettingStartedPanelThroughSidecar(ActionEvent e)
	{
		// The dialog is not built inside the listener call itself but handed to
		// StringUtils.invokeLater.
		StringUtils.invokeLater((Runnable) this::showGettingStartedPanel);
	}

	private void showGettingStartedPanel()
	{
		showGettingStarted(this);
	}

	private void showGettingStarted(JComponent parent)
	{
		// The sidecar is shown before its content exists. The dialog is fetched after show(), and
		// its body is filled afterwards.
		SidecarBuilder builder = new EdtTask(this, parent);
		builder.show();
		SidecarDialog dlg = builder.getDialog();
		
		String dialogTitle = Language.get("Getting_started_with_models");
		
		// Create, configure and add the getting-started text to the sidecar
		LinkTextPane configText = new LinkTextPane(
			dialogTitle, 
			dlg.textColor(),
			createAction(Tags.GUIDE_LINK.text(), clientContext().links().gettingStartedUrl()),
			createAction(Tags.TUTORIAL_LINK.text(), clientContext().helpLinks().tutorialUrl())
		);		
		
		SidecarContentPane c = dlg.getContent();
       Font font = c.body().fontType().font();
       configText.setFont(font);
       // The text width is the dialog width minus a font-scaled margin of 20, e.g. 400 - 20 = 380
       // at unit scale. The preferred size is measured from the HTML text at that width, so the
       // pane wraps inside the dialog.
       int width = dlg.getSize().width - ComponentUtils.scaledSize(font, 20);
       configText.setPreferredSize(HtmlUtils.preferredSize(configText.getText(), font, width));
       configText.setForeground(dlg.textColor());
       c.body().add(configText);
       dlg.requestFocusInWindow();
    }

	private WindowAction createAction(String tag, String url)
	{
		    // The same tag string is passed for both of the action's text arguments.
		    return new GettingStartedLinkAction(this, tag, tag, url);
	}

    private static final Logger logger = LogManager.getLogger(GettingStartedButton.class);

	/**
	 * Package-level access to the class's shared logger.
	 */
	static Logger getLogger()
	{
		return GettingStartedButton.logger;
	}
}
