package com.ib.jolt.gui.components;

import com.ib.jolt.gui.fonts.ConfigurableFontsIf;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Shows the content of a dialog inside a frame instead of in a window of its own: the dialog's
 * content pane is moved into this panel, drawn with the popup's background and outline.
 */
class OverlayDialog extends JPanel implements ConfigurableFontsIf
{
	private static final long serialVersionUID = 1L;
	
	final BasicDialog<IconEnabledContent> basicDialog_;
	private final JFrame frame;
	
	OverlayDialog(JFrame frame, BasicDialog<IconEnabledContent> basicDialog, OverLayPopup popup)
	{
		super(new BorderLayout());
		this.frame = frame;
		this.basicDialog_ = basicDialog;
		setOpaque(true);
		setBackground(popup.background_);
		setBorder(BorderFactory.createLineBorder(popup.borderOutline_ != null ? popup.borderOutline_ : frame.getForeground()));
		Container content = basicDialog.getContentPane();
		basicDialog.setContentPane(new JPanel());
		add(content, BorderLayout.CENTER);
		setPreferredSize(content.getPreferredSize().width > 0 ? null : basicDialog.getSize());
	}
	
	@Override
	public void updateFonts()
	{
		ConfigurableFontsIf.updateIfApplicable(basicDialog_, basicDialog_.getContentPanel());
		revalidate();
		frame.repaint();
	}
}
