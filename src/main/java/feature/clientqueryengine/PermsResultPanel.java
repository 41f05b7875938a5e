/*
 * Shows a query response as an optional message above a right-aligned row holding a retry button
 * and an optional navigation button, and supplies a permissions backup response. Because
 * isBackupEnabled returns true, the base QueryResultPanel builds that backup through
 * createFallbackResponse on its timeout or showError path. The base passes it to buildResponseView
 * only for a non-null response of the current query type. The retry Runnable is held here and
 * reached by other classes through getOnRetry.
 */
package feature.clientqueryengine;

import feature.clientqueryengine.CQEServices.QueryType;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

import veldaren.plaf.ColorTransforms;
import veldaren.plaf.modern.ModernSpacingSystem.InsetSize;
import veldaren.plaf.modern.ModernSpacingSystem.InsetType;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import twslaunch.trader.common.tag.ButtonTags;

/**
 * QueryResultPanel that shows a message with a retry button and an optional navigation button.
 *
 */
public class PermsResultPanel
        extends QueryResultPanel {

    private static final int GAP = 10;

    private final static Logger log3 = LogManager.getLogger(PermsResultPanel.class);

    /**
     * Supplied by the owner and never run in this class; getOnRetry hands it out.
     */
    private final Runnable onRetry;

    /**
     * @param onShown
     *            runnable to invoke when the view is shown
     * @param onRetry
     *            runnable used by the retry button
     */
    public PermsResultPanel(Runnable onShown, Runnable onRetry) {
        // Passing true keeps the base panel visible while the query loads.
        super(onShown, true);
        this.onRetry = onRetry;

        setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
    }

    @Override
    protected boolean isBackupEnabled() {
        return true;
    }

    @Override
    protected PendingTasksResponse createFallbackResponse() {
        log3.info("Used backup response for query: " + queryType + " params: " + queryParams);
        // The non-null navigation task makes this backup response show a navigation button beside
        // retry even when it carries no link.
        return new FallbackResponse(Tags.PERMISSIONS_BACKUP_MESSAGE.text(), Tags.BACKUP_LINK_TEXT.text(), new ConidNavigateTaskAlt(this));
    }

    @Override
    protected void buildResponseView(PendingTasksResponse response, QueryType type) {
        setLayout(new BorderLayout());

        JPanel inner = new JPanel();

        inner.setLayout(new BoxLayout(inner, BoxLayout.PAGE_AXIS));

        inner.setOpaque(false);

        boolean isPainted = false;
        // Text

        if ( StringUtils.isNotEmpty(response.getMessage()) ) {
            JLabel lbl = new JLabel();
            lbl.setText(StringUtils.isHtml(response.getMessage()) ? response.getMessage() : StringUtils.toHtml(response.getMessage()));
            lbl.setOpaque(false);
            lbl.setHorizontalAlignment(SwingConstants.CENTER);
            lbl.setForeground(UIManager.getColor("TradePermsCqeResponse.foreground"));
            // An empty border of 10 top, 10 left, 40 bottom and 30 right pixels separates the
            // message from the button row below.
            lbl.setBorder(BorderFactory.createEmptyBorder(10, 10, 40, 30));
            inner.add(ComponentUtils.createBoxPanel(BoxLayout.LINE_AXIS, new Component[]{Box.createHorizontalGlue(), lbl, Box.createHorizontalGlue()}));
            isPainted = true;
        }
        // Main button

        ActionListener nav = null;
        if ( response instanceof FallbackResponse ) {
            if ( ((FallbackResponse) response).getTask() != null ) {
                nav = new FallbackTaskHandler(this, response);
            }
        }

        // The retry button is built for every response, so a response with no message or link
        // still shows it.
        JButton btn = new JButton(ButtonTags.RETRY.text());

        btn.addActionListener(new RetryQueryHandler(this));

        if ( StringUtils.isNotEmpty(response.getLink()) ) {

            // A link replaces any fallback task handler chosen above.
            nav = new PermsActionListener(this, response);
        }

        if ( nav != null ) {
            JButton btn2 = new JButton(StringUtils.isNotEmpty(response.getLinkText()) ? response.getLinkText() : type.linkText());
            btn2.addActionListener(nav);
            btn2.setOpaque(false);

            // Align the navigation button to the right.
            btn2.setAlignmentX(JComponent.RIGHT_ALIGNMENT);

            // Leading glue pushes both buttons to the right edge, with GAP pixels between retry
            // and the navigation button.
            inner.add(ComponentUtils.createBoxPanel(BoxLayout.LINE_AXIS, new Component[]{Box.createHorizontalGlue(), btn, ComponentUtils.horizontalGap(GAP), btn2}));
            isPainted = true;
        } else {

            // Without a navigation handler only the retry button is shown, and isPainted keeps the
            // value the message step left, so a response with no message gets no inset border.
            inner.add(ComponentUtils.createBoxPanel(BoxLayout.LINE_AXIS, new Component[]{Box.createHorizontalGlue(), btn}));
        }

        if ( isPainted ) {
            // Add padding around the edges of the panel.
            Border border = InsetType.INSET.getInset(FontType.MOSAIC.font(), InsetSize.M);
            inner.setBorder(border);
            inner.setOpaque(false);
        }

        add(inner, BorderLayout.CENTER);
    }

    /**
     * Static accessor that lets other classes in the package read the retry Runnable of a given
     * panel.
     */
    static Runnable getOnRetry(PermsResultPanel permsResultPanel) {
        return permsResultPanel.onRetry;
    }

    static Logger getLogger3() {
        return log3;
    }

}
