/*
 * Dialog that shows one news holder's content in a BaseParser panel at a fixed size. Construction
 * sets up the content pane and applies window decoration through configureDialog. It then renders
 * the holder's content with the default request, titles the dialog from the current item's
 * headline, registers a listener on the holder and marks the holder active. Two FlagState fields
 * track the dialog's end: dispose sets the destroy flag and destroyed reports it. Static
 * package-level accessors expose the holder, content panel, listener, dispose flag and client
 * context to helper classes.
 */
package feature.rss.details;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import jclient.ClientContext;

import veldaren.BaseDialog;
import veldaren.plaf.BladeRootPaneUI;
import veldaren.plaf.ColorTransforms;
import veldaren.plaf.PanelDecorator;

import jutils.StringUtils;

import trader.common.ComponentUtils;

import feature.marketdata.client.MarketDataTitles;
import jutils.thread.FlagState;
import twslaunch.jutils.thread.DelayedTask;

/**
 * Dialog showing the content of a news holder.
 */
public class NewsDialog extends BaseDialog {

    /**
     * Padding in pixels, 15 at top and bottom and 5 at left and right.
     */
    private static final Border contentBorder = new EmptyBorder(15, 5, 15, 5);
    /**
     * Fixed dialog size of 350 by 200 pixels, set in layoutContent.
     */
    private static final Dimension contentSize = new Dimension(350, 200);

    /**
     * Set by dispose and read by destroyed.
     */
    private final FlagState destroyFlag = new FlagState(false);
    /**
     * Not changed in this class; handed out through getDisposeFlag.
     */
    private final FlagState disposeFlag = new FlagState(false);

    /**
     * News content holder
     */
    private final NewsreadContentHolder newsHolder;

    /**
     * News preview content panel
     */
    private final BaseParser contentPanel;

    /**
     * Listener of holder changes
     */
    private final HolderChangeListener holderListener = new DialogHolderListener(this);

    @Override
    public boolean destroyed() {
        return destroyFlag.get();
    }

    public NewsreadContentHolder getHolder()       { return newsHolder; }

    /**
     * Two constructors exist because the base dialog is built with either a JDialog or a JFrame
     * owner; both run the same layout.
     */
    private NewsDialog(JDialog owner, NewsreadContentHolder newsHolder, String content) {
        super(owner);
        this.newsHolder = newsHolder;
        this.contentPanel = new BaseParser(content);
        layoutContent();
    }

    private NewsDialog(JFrame owner, NewsreadContentHolder newsHolder, String content) {
        super(owner);
        this.newsHolder = newsHolder;
        this.contentPanel = new BaseParser(content);
        layoutContent();
    }

    /**
     * Creates a dialog owned by the given window
     *
     * @param parent parent of dialog, a frame or a dialog
     * @param holder news content holder
     * @param content content of the preview panel
     * @return created dialog
     */
    public static NewsDialog create(Window parent, NewsreadContentHolder holder, String content) {
        // Any parent that is not a JFrame, including null, goes to the JDialog branch, so parent
        // must be a JFrame or JDialog or the cast fails.
        if (parent instanceof JFrame) {
            return new NewsDialog((JFrame) parent, holder, content);
        }
        return new NewsDialog((JDialog) parent, holder, content);
    }

    /**
     * Layout dialog controls
     */
    private void layoutContent() {
        JPanel cp = new JPanel(new BorderLayout());
        cp.setBackground(ColorTransforms.getColor("MosaicUIColors.anchorWindowBg"));
        cp.add(contentPanel, BorderLayout.CENTER);
        cp.setBorder(contentBorder);
        setContentPane(cp);

        configureDialog(this);
        getClient().initialize();
        setSize(contentSize);
        contentPanel.display(newsHolder.getNewsContent(), NewsreadContentHolder.defaultRequest(), null, newsHolder.getDisplayOptions());
        // The title is read after display, because it comes from the current item that display
        // sets.
        setTitle(MarketDataTitles.toTitle(contentPanel.getCurrentItem().getHeadline()));

        // follow holder changes
        newsHolder.addListener(holderListener);
        // The listener is registered before the holder is activated, so no change the holder
        // reports from this point is missed.
        newsHolder.setActive(true);
    }

    /**
     * Shared by other dialogs. With a non-null flow guard, it restyles the title pane using the
     * root pane UI's title painter when a PanelDecorator exists, which requires that UI to be a
     * BladeRootPaneUI. It then sets dispose-on-close and installs a CloseWindowAction as the close
     * action.
     */
    public static void configureDialog(BaseDialog dialog) {
        int[] guard = NewsreadContentHolder.flowGuard();
        PanelDecorator d = PanelDecorator.of((RootPaneContainer) dialog);
        if (guard != null) {
            if (d != null) {
                d.getTitlePane().setStyle(0);
                d.getTitlePane().setPainter(((BladeRootPaneUI) dialog.getRootPane().getUI()).getTitlePainter());
            }

            StringUtils.initWindow(dialog);
            dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            ComponentUtils.setCloseAction(dialog, new CloseWindowAction());
        }
    }

    public void runAsync(int delay) {
        // Schedules a holidaysKey task for this dialog after the given delay, in DelayedTask's
        // units.
        DelayedTask.schedule(delay, new holidaysKey(this));
    }

    @Override
    public void dispose() {
        int[] guard = NewsreadContentHolder.flowGuard();
        // The base disposal runs on every call; with a non-null guard, a failed trySet on the
        // destroy flag returns early, before the keyboard actions are reset.
        super.dispose();

        if (guard != null && !destroyFlag.trySet(true))
        {
            return;
        }
        getRootPane().resetKeyboardActions();
    }

    static FlagState getDisposeFlag(NewsDialog dialog) {
        return dialog.disposeFlag;
    }

    static HolderChangeListener getHolderListener(NewsDialog dialog) {
        return dialog.holderListener;
    }

    /**
     * Each of these client-context accessors returns the same getClientContext value.
     */
    static ClientContext clientContext() {
        return getClientContext();
    }

    static ClientContext currentClientContext() {
        return getClientContext();
    }

    static NewsreadContentHolder getHolder(NewsDialog dialog) {
        return dialog.newsHolder;
    }

    static BaseParser getContentPanel(NewsDialog dialog) {
        return dialog.contentPanel;
    }

    static ClientContext activeClientContext() {
        return getClientContext();
    }

    static ClientContext sharedClientContext() {
        return getClientContext();
    }

    static ClientContext appClientContext() {
        return getClientContext();
    }

}
