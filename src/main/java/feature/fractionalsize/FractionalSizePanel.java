/*
 * Builds the content of FractionalSizeDialog: a tagged header and a link-styled button stacked at
 * the top, and a bordered dismiss button at the bottom. Both buttons end in dialog.dispose.
 * Dismiss always acknowledges through SsoAction and clears the show-prompt flag first. With a
 * nonzero mode the link button does the same only when the prompt-accepted flag is set; with mode
 * zero it only closes.
 */
package feature.fractionalsize;

import feature.messages.OeParmFlag;
import feature.ssoserver.SsoAction;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import veldaren.plaf.ComboLeg;
import veldaren.sidecar.SidecarContentPanel;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;

import twslaunch.veldaren.plaf.PlafColors;

/**
 *  Content panel of the fractional size dialog: a header, a link-styled button and a dismiss button.
 * 
 * @see FractionalSizeDialog
 */
class FractionalSizePanel extends SidecarContentPanel
{
    FractionalSizePanel(final FractionalSizeDialog dialog)
    {
        super("");
        JLabel header = new TagLabel("Too_Expensive_Not_anymore");
        header.setHorizontalAlignment(SwingConstants.LEFT);
        header.setFont(getFontType().font());
        JButton btnOk = new ComboLeg(Tags.LINK_TEXT);

        boolean predicate = FractionalSizeDialog.getMode() == 0;
        // The custom UI, together with no fill, no border and no focus glow, leaves only the link
        // text visible.
        btnOk.setUI( new UrlButtonUI());
        btnOk.setHorizontalAlignment(SwingConstants.LEFT);
        btnOk.setHorizontalTextPosition(SwingConstants.LEFT);
        btnOk.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
        btnOk.setOpaque(false);
        btnOk.setContentAreaFilled(false);
        btnOk.setBorderPainted(false);
        btnOk.setBorder(BorderFactory.createEmptyBorder());
        btnOk.setFont(getFontType().font());

        btnOk.addActionListener(  ev -> onAcceptClicked(dialog, ev));

        JButton btnDismiss = new ComboLeg(Tags.DISMISS_TEXT);
        btnDismiss.addActionListener( ev -> onDismissClicked(dialog, ev));
        btnDismiss.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
        btnDismiss.setFont(getFontType().font());
        btnDismiss.setOpaque(true);
        Border emptyBorder = BorderFactory.createEmptyBorder(6, 0, 6, 0);
        Border line = BorderFactory.createLineBorder(PlafColors.BORDER_COLOR);
        // A line border on the outside, with 6 px of vertical padding inside it.
        btnDismiss.setBorder(BorderFactory.createCompoundBorder(line, emptyBorder));

        btnDismiss.setMaximumSize (btnDismiss.getPreferredSize());
        btnDismiss.setBackground(getBackground());

        JPanel panelNorth = new JPanel();
        // A vertical stack of the header, a 20 px gap, the link button and a 30 px gap.
        panelNorth.setLayout (new BoxLayout(panelNorth, BoxLayout.Y_AXIS));

        panelNorth.add(header);
        panelNorth.add(ComponentUtils.createSpacer(20));
        panelNorth.add(btnOk);
        panelNorth.add(ComponentUtils.createSpacer(30));
        panelNorth.setBackground(getBackground());

        setLayout( new BorderLayout());
        add(panelNorth, BorderLayout.NORTH);
        add(btnDismiss, BorderLayout.SOUTH);

        Border emptyBorderSides = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        // Leaves 10 px of padding on every side of the content.
        setBorder(emptyBorderSides);

        setOpaque(true);
        if (predicate)
        {
            // Runs only with mode zero and writes back the current debug setting.
            StringUtils.setDebug(StringUtils.isDebug());
        }
    }


    /**
     * Actions connected with the dismissal of the fractional size dialog.
     *
     * Runs the SSO action, clears the prompt flag and closes the dialog.
     *
     * @see SsoAction#ACKNOWLEDGE
     * @see OeParmFlag#SHOW_PROMPT
     */
    private static void onDismissClicked(final FractionalSizeDialog dialog, ActionEvent ev)
    {
        SsoAction.ACKNOWLEDGE.execute();
        OeParmFlag.SHOW_PROMPT.setValue(false);
        // dispose closes the dialog only if it is showing with a non-JournalToolBar active dialog,
        // or was already closed or clicked outside. Otherwise the flags change but the dialog
        // stays open.
        dialog.dispose();
    }

    /**
     * Actions connected with the acceptance of the fractional size dialog.
     *
     *  Only when the accepted flag is set: runs the SSO action, clears the prompt flag and closes the dialog.
     *
     * @see SsoAction#ACKNOWLEDGE
     * @see OeParmFlag#SHOW_PROMPT
     */
    private static void onAcceptClicked(final FractionalSizeDialog dialog, ActionEvent ev)
    {
        int seq = FractionalSizeDialog.getSizeOffset();
        boolean enabled = OeParmFlag.PROMPT_ACCEPTED.getValue();
        if (seq == 0)
        {
            // With a nonzero mode, an unset prompt-accepted flag leaves the dialog open and
            // nothing changes.
            if (! enabled)
                return;
            SsoAction.ACKNOWLEDGE.execute();
            OeParmFlag.SHOW_PROMPT.setValue(false);
        }
        dialog.dispose();
    }
}
