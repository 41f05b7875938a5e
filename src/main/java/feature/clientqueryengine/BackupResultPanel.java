/*
 * Shows a query response as a centered message with an optional navigation button below it, and
 * supplies a backup response. Because isBackupEnabled returns true, the base QueryResultPanel
 * builds that backup through createFallbackResponse on its timeout or showError path. The base
 * passes it to buildResponseView only for a non-null response of the current query type. After the
 * view is built, the base calls applyFont, which here also fixes the preferred size unless
 * keepVisible2 is set.
 */
package feature.clientqueryengine;

import feature.clientqueryengine.CQEServices.QueryType;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

import veldaren.plaf.modern.ModernIconSupport;
import veldaren.plaf.modern.ModernSpacingSystem.InsetSize;
import veldaren.plaf.modern.ModernSpacingSystem.InsetType;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

/**
 * QueryResultPanel that shows a centered message and a navigation button, with a backup response.
 *
 */
public class BackupResultPanel
        extends QueryResultPanel {

    private final static Logger log2 = LogManager.getLogger(BackupResultPanel.class);

    /**
     * Set once by the constructor; true right-aligns the button and keeps the default size, false
     * centers the button and gives the panel a font-scaled preferred size in applyFont.
     */
    private final boolean keepVisible2;

    /**
     * @param keepVisible
     *            {@code true} to right-align the button and keep the default size
     * @param onShown
     *            runnable to invoke when the view is shown
     */
    public BackupResultPanel(boolean keepVisible, Runnable onShown) {
        // Always passes true, so the base panel never hides itself while loading; keepVisible here
        // only controls layout and sizing.
        super(onShown, true);
        this.keepVisible2 = keepVisible;
    }

    @Override
    protected boolean isBackupEnabled() {
        return true;
    }

    @Override
    protected PendingTasksResponse createFallbackResponse() {
        // The query type and parameters are the ones stored by the base queryAsync for the current
        // query.
        log2.info("Used backup response for query: " + queryType + " params: " + queryParams);
        // The non-null navigation task makes this backup response produce a button in
        // buildResponseView even when it carries no link.
        return new FallbackResponse(Tags.ORDER_BACKUP_MESSAGE.text(), Tags.BACKUP_LINK_TEXT.text(), new ConidNavigateTask(this));
    }

    @Override
    protected void buildResponseView(PendingTasksResponse response, QueryType type) {
        setLayout(new BorderLayout());

        JPanel inner = new JPanel();
        inner.setLayout(new BoxLayout(inner, BoxLayout.PAGE_AXIS));

        // Pad above the display.
        boolean isPainted = false;
        // Glue above and below the content takes up spare height, so the message and button sit
        // vertically centered.
        inner.add(Box.createVerticalGlue());
        // Text
        if ( StringUtils.isNotEmpty(response.getMessage()) ) {
            JLabel lbl = new JLabel();
            // Messages already in HTML are used as is; plain text is converted with
            // StringUtils.toHtml first.
            lbl.setText(StringUtils.isHtml(response.getMessage()) ? response.getMessage() : StringUtils.toHtml(response.getMessage()));
            lbl.setOpaque(false);
            lbl.setHorizontalAlignment(SwingConstants.CENTER);
            lbl.setForeground(UIManager.getColor("OrderTicketCqeResponse.foreground"));
            inner.add(ComponentUtils.createBoxPanel(BoxLayout.LINE_AXIS, new Component[]{Box.createHorizontalGlue(), lbl, Box.createHorizontalGlue()}));
            isPainted = true;
        }
        // Button
        ActionListener nav = null;
        if ( response instanceof FallbackResponse ) {
            if ( ((FallbackResponse) response).getTask() != null ) {
                nav = new BackupFallbackHandler(this, response);
            }
        }

        // A link wins over a fallback task: when both are present, this handler replaces the one
        // set above.
        if ( StringUtils.isNotEmpty(response.getLink()) ) {
            nav = new BackupLinkClickHandler(this, response);
        }

        if ( nav != null ) {
            // Uses the query type's own link text when the response has none.
            JButton btn = new JButton(StringUtils.isNotEmpty(response.getLinkText()) ? response.getLinkText() : type.linkText());
            btn.addActionListener(nav);
            btn.setOpaque(false);

            inner.add(ComponentUtils.verticalGap(10));
            if ( keepVisible2 ) {
                // Align the navigation button to the right.
                btn.setAlignmentX(JComponent.RIGHT_ALIGNMENT);
                inner.add(ComponentUtils.createBoxPanel(BoxLayout.LINE_AXIS, new Component[]{Box.createHorizontalGlue(), btn}));
            } else {
                // Align the navigation button to the center rather than scrunch it to the left.
                btn.setAlignmentX(JComponent.CENTER_ALIGNMENT);
                inner.add(btn);
            }
            isPainted = true;
        }

        // The inset border is only added when a label or button was placed, so an empty response
        // gets no padding.
        if ( isPainted ) {
            // Add padding around the edges of the panel.
            Border border = InsetType.INSET.getInset(FontType.MOSAIC.font(), InsetSize.M);
            inner.setBorder(border);
            inner.setOpaque(false);
        }

        // Pad below the display
        inner.add(Box.createVerticalGlue());

        add(inner, BorderLayout.CENTER);
    }

    @Override
    public void applyFont(Font cFont) {
        super.applyFont(cFont);

        if ( keepVisible2 ) {
            return;
        }
        // Runs after super.applyFont has set this.font, so the 80 by 50 base size scales with the
        // current font; the base panel calls applyFont each time a response is displayed.
        int w = ModernIconSupport.scale(this.font, 80.0);
        int h = ModernIconSupport.scale(this.font, 50.0);

        setPreferredSize(new Dimension(w, h));
    }

    static Logger getLogger2() {
        return log2;
    }

}
