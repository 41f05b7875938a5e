/*
 * Shows a modal-style picker for workspace bundles taken from a BundleSource: a side list with a
 * detail panel, a central preview panel and an OK/Cancel button bar, all inside a LoadingPanel
 * that hides the content until display() reveals it. The static showPreviewWindow entry point
 * builds the dialog on a JFrame or JDialog owner, creating and later disposing a temporary frame
 * when none is given, and returns the chosen bundle or the source's default bundle. List
 * selections reach setSelected, which refreshes the preview, description, detail fields and OK
 * enablement together. Many methods branch on the static launchArgs, which the static initializer
 * sets to null.
 */
package trader.workspace.predefined.bundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseAdapter;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;

import jclient.ClientContext;
import jclient.FrameDecorator;

import veldaren.BaseDialog;
import veldaren.LoadingPanel;
import veldaren.plaf.PanelDecorator;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;
import trader.workspace.predefined.bundle.components.BundleDetailPanel;
import trader.workspace.predefined.bundle.components.BundleList;
import trader.workspace.predefined.bundle.components.BundlePreviewPanel;

import twslaunch.veldaren.WindowTitle;
import twslaunch.jutils.DelayedThread;

public class BundlePreviewWindow extends BaseDialog {
    protected static final String windowName = "WorkspaceBundlePreviewWindow";
    /**
     * Applied once in initialize; the dialog is then made non-resizable, so this is its lasting
     * size.
     */
    private static final Dimension defaultSize = new Dimension(830, 600);
    private static final int panelWidth = 100;
    private static final int sideWidth = 180;
    private static final int gap = 10;
    private static final int borderGap = 5;
    private static final int splitterPosition = 200;
    /**
     * Preferred size given to the bundle list in createSidePanel.
     */
    protected static final Dimension sidePanelSize = new Dimension(180, 220);
    // guards the one-time start of the delayed bundle update
    private static boolean initialized;
    /**
     * Consulted by setSelected to reject bundles it does not contain, and by display to fill the
     * list.
     */
    private final BundleSource bundleModel;
    private final JPanel contentPanel;
    private final BundleList bundleTree;
    private BundleDetailPanel detailPanel;
    private final BundlePreviewPanel previewPanel;
    /**
     * Becomes the content pane; the content panel inside it stays hidden until display() calls
     * showContent and makes it visible.
     */
    private final LoadingPanel wrapper;
    private ButtonBar buttonBar;
    private ActionBase okAction;
    private ActionBase cancelAction;
    private final ListSelectionListener selectionListener;
    private final MouseAdapter mouseListener;
    private final BundleLoader bundleLoader;
    /**
     * Null whenever nothing valid is selected; setSelected compares against it to skip reselecting
     * the same bundle.
     */
    private WorkspaceBundle selected;
    private boolean editable;
    /**
     * Written only by onOk; showPreviewWindow reads it after show() and substitutes the default
     * bundle when it is still null.
     */
    private WorkspaceBundle result;
    /**
     * Static, so one value is shared by every dialog instance and by RolloverButtonBackground.
     */
    private static String[] launchArgs;

    protected ButtonBar getButtonBar() {
        return this.buttonBar;
    }

    /**
     * Returns the literal side width; subclasses can override it to widen the side panel set in
     * createSidePanel.
     */
    protected int getSideWidth() {
        return 180;
    }

    protected JPanel getContentPanel() {
        return this.contentPanel;
    }

    protected BundleList getBundleTree() {
        return this.bundleTree;
    }

    protected WorkspaceBundle getSelected() {
        return this.selected;
    }

    protected boolean isEditable() {
        return this.editable;
    }

    protected WorkspaceBundle getResult() {
        return this.result;
    }

    protected BundlePreviewPanel getPreviewPanel() {
        return this.previewPanel;
    }

    /**
     * The -1 is passed straight into PatternMatchIcons.toIcons when building preview icons;
     * subclasses may override it.
     */
    protected int getDefaultIndex() {
        return -1;
    }

    protected static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    /**
     * Returning null makes display() take setSelected's clearing path: empty preview, no
     * description and OK disabled.
     */
    protected WorkspaceBundle getInitialSelection() {
        return null;
    }

    public static Font getDefaultFont() {
        return ComponentUtils.createFont(getClient().getBaseFont());
    }

    public static Font getSmallFont() {
        return ComponentUtils.deriveFont(getClient().getBaseFont(), -1);
    }

    public static Font getTinyFont() {
        return ComponentUtils.deriveFont(getClient().getBaseFont(), -3);
    }

    public static Color getBackgroundColor() {
        return UIManager.getColor("WorkspaceBundleDlg.background");
    }

    public static Color getForegroundColor() {
        return UIManager.getColor("WorkspaceBundleDlg.foreground");
    }

    public static Color getTitleColor() {
        return UIManager.getColor("WorkspaceBundleDlg.titleForeground");
    }

    public static Color getLabelColor() {
        return UIManager.getColor("WorkspaceBundleDlgLabel.foreground");
    }

    public static Color getBorderColor() {
        return UIManager.getColor("WorkspaceBundleDlg.border");
    }

    public static Color getTextFieldBorderColor() {
        return UIManager.getColor("WorkspaceBundleDlgTextField.border");
    }

    public static Color getButtonColor() {
        return UIManager.getColor("WorkspaceBundleDlgButton.background");
    }

    /**
     * With launchArgs null, a non-null theme color is copied into a new Color with the same ARGB
     * value, so the panel holds a plain Color instead of the object UIManager returned; a missing
     * theme color stays null.
     */
    public static Color getPanelBackground() {
        String[] strings = getLaunchArgs();
        Color color = getBackgroundColor();
        if (strings == null && color != null) {
            color = new Color(color.getRGB());
        }

        return color;
    }

    public static WorkspaceBundle showPreview() {
        return showPreviewWindow((Window)null);
    }

    /**
     * With launchArgs null: a null owner gets a temporary decorated frame; a JFrame owner uses the
     * Frame constructor; a JDialog owner uses the JDialog constructor; any other Window creates no
     * dialog, so the method returns the default bundle.
     */
    public static WorkspaceBundle showPreviewWindow(Window owner) {
        String[] strings = getLaunchArgs();
        Window createdOwner = null;
        if (strings == null && owner == null) {
            owner = createdOwner = createDefaultOwner();
        }

        BundlePreviewWindow preview = null;
        boolean matchesOwner = owner instanceof JFrame;
        if (strings == null && matchesOwner) {
            preview = new BundlePreviewWindow((JFrame)owner, BundleSource.getDefault());
        } else {
            if (strings == null) {
                matchesOwner = owner instanceof JDialog;
            }
            if (matchesOwner) {
                preview = new BundlePreviewWindow((JDialog)owner, BundleSource.getDefault());
            }
        }

        WorkspaceBundle result = null;
        if (preview != null) {
            twslaunch.feature.welcome.WelcomeDialog welcome = twslaunch.feature.welcome.WelcomeSupport.getDialog();
            // When there is no welcome dialog the flag is false, so neither the disable nor the
            // later re-enable touches it.
            boolean topEnabled = strings == null && welcome == null ? false : welcome.isEnabled();
            if (strings == null) {
                // the welcome dialog stays disabled while the preview is shown
                if (topEnabled) {
                    welcome.setEnabled(false);
                }
                // The result field is read right after show(), so the value onOk stored before
                // disposing is what gets returned.
                preview.show();
            }

            // Re-enables the welcome dialog only if it was enabled before, leaving an already
            // disabled one as it was.
            if (topEnabled) {
                welcome.setEnabled(true);
            }

            result = preview.result;
        }

        // Only the frame made by createDefaultOwner is disposed; a caller-supplied owner is left
        // alone.
        if (createdOwner != null) {
            createdOwner.dispose();
        }

        // A null result, from Cancel, closing the window or having no dialog, falls back to the
        // source's default bundle, so callers get a bundle even when the user picks nothing.
        return strings == null && result == null ? BundleSource.getDefaultBundle() : result;
    }

    private static Window createDefaultOwner() {
        FrameDecorator frame = new FrameDecorator(ClientContext.getInstance(), "WorkspaceBundlePreviewWindow");
        frame.setContainer(ActivatableContainer.create(true));
        return frame;
    }

    protected BundlePreviewWindow(JDialog owner, BundleSource model) {
        this(owner, model, Tags.BUNDLE_PREVIEW_TITLE.getText());
    }

    protected BundlePreviewWindow(Frame owner, BundleSource model) {
        this(owner, model, Tags.BUNDLE_PREVIEW_TITLE.getText());
    }

    /**
     * Assignment order matters: previewPanel and bundleTree must exist before createContentPanel
     * builds the preview container and side panel, contentPanel must exist before createWrapper
     * adds the button bar to it, and buttonBar and wrapper must exist before initialize uses them.
     */
    protected BundlePreviewWindow(JDialog owner, BundleSource model, String titleTag) {
        super(ClientContext.getInstance(), "WorkspaceBundlePreviewWindow", owner, ClientContext.getInstance().formatTitle(new WindowTitle(titleTag)), true);
        this.previewPanel = new BundlePreviewPanel();
        this.selectionListener = new ListSelectionHandler(this);
        this.mouseListener = new PreviewMouseListener(this);
        this.bundleLoader = new BundleLoader(this, null);
        this.editable = false;
        this.bundleModel = model;
        this.bundleTree = this.createBundleTree();
        this.contentPanel = this.createContentPanel();
        this.wrapper = this.createWrapper();
        this.initialize();
    }

    /**
     * Same steps in the same order as the JDialog-owner constructor; a change to one needs the
     * same change in the other.
     */
    protected BundlePreviewWindow(Frame owner, BundleSource model, String titleTag) {
        super(ClientContext.getInstance(), "WorkspaceBundlePreviewWindow", owner, ClientContext.getInstance().formatTitle(new WindowTitle(titleTag)), true);
        this.previewPanel = new BundlePreviewPanel();
        this.selectionListener = new ListSelectionHandler(this);
        this.mouseListener = new PreviewMouseListener(this);
        this.bundleLoader = new BundleLoader(this, null);
        this.editable = false;
        this.bundleModel = model;
        this.bundleTree = this.createBundleTree();
        this.contentPanel = this.createContentPanel();
        this.wrapper = this.createWrapper();
        this.initialize();
    }

    /**
     * Overridable hook; the returned list is wired to the selection and mouse listeners in
     * initialize.
     */
    protected BundleList createBundleTree() {
        BundleList tree = new BundleList();
        tree.setItemType(ItemType.DEFAULT);
        return tree;
    }

    protected void initialize() {
        String[] strings = getLaunchArgs();
        this.setContentPane(this.wrapper);
        // Value 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window runs the dispose
        // override and leaves result null.
        this.setDefaultCloseOperation(2);
        this.setSize(defaultSize);
        this.setResizable(false);
        this.bundleTree.addSelectionListener(this.selectionListener);
        this.bundleTree.addItemMouseListener(this.mouseListener);
        this.getSupport().install();
        // Enter presses the OK button, which reaches onOk and only takes effect while the OK
        // action is enabled.
        this.getRootPane().setDefaultButton(this.buttonBar.getButton(this.okAction));
        this.addKeyListener(new PreviewKeyListener(this));
        // Kept hidden so only the loading view shows until display() runs.
        this.contentPanel.setVisible(false);
        StringUtils.apply(this);
        PanelDecorator decorator = PanelDecorator.of((RootPaneContainer)this);
        if (strings == null && decorator != null) {
            decorator.getTitleBar().setStyle(0);
            decorator.getTitleBar().setFlags(2);
        }

        if (strings == null) {
            ComponentUtils.installOkHandler(this, new OkActionListener(this));
            ComponentUtils.installClickHandler(this, new ButtonClickListener(this));
        }

        if (!initialized) {
            initialized = true;
            (new DelayedThread("WorkspaceBundleUpdate", 100L, new BundleLoadListener(this))).start();
            if (strings == null) {
                return;
            }
        }

        // Marks the loader READY directly whenever the delayed update is not started above.
        this.bundleLoader.setState(WorkspaceBundleState.READY);
    }

    protected ButtonBar createButtonBar() {
        return new ButtonBar(this.createActions());
    }

    /**
     * Sets the okAction and cancelAction fields as a side effect; it runs from createWrapper
     * during construction, before initialize and setSelected read those fields.
     */
    protected ActionBase[] createActions() {
        this.okAction = new OkAction(this, Tags.OK);
        this.cancelAction = new ApplyAction(this, Tags.CANCEL);
        return new ActionBase[]{this.okAction, this.cancelAction};
    }

    /**
     * The button bar is not added here; createWrapper adds it to the south edge afterwards.
     */
    protected JPanel createContentPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(this.createPreviewContainer(), "Center");
        panel.add(this.createSidePanel(), "West");
        panel.setBackground(getPanelBackground());
        panel.setOpaque(true);
        return panel;
    }

    /**
     * Depends on contentPanel already being assigned, since the button bar is added to it before
     * it is wrapped.
     */
    protected LoadingPanel createWrapper() {
        this.buttonBar = this.createButtonBar();
        this.contentPanel.add(this.buttonBar, "South");
        this.buttonBar.setBorder(new EmptyBorder(0, 0, 5, 0));
        return new LoadingPanel(this.contentPanel, 0, 1000, new OpenBundleAction(this, Tags.CANCEL));
    }

    /**
     * With launchArgs null it returns the whole side panel, with the title and list at the top and
     * the detail panel in the centre, fixed to getSideWidth().
     */
    protected JPanel createSidePanel() {
        String[] strings = getLaunchArgs();
        JPanel sidePanel = new JPanel();
        sidePanel.setBorder(ComponentUtils.createSideBorder());
        sidePanel.setOpaque(false);
        sidePanel.setLayout(new BorderLayout(0, 10));
        this.bundleTree.setPreferredSize(sidePanelSize);
        ComponentUtils.styleList(this.bundleTree);
        JPanel panel = this.createDetailPanel();
        // detailPanel is set only when the hook returns a BundleDetailPanel; any other panel
        // leaves it null, which setSelected and setDescription check for.
        if (panel instanceof BundleDetailPanel) {
            this.detailPanel = (BundleDetailPanel)panel;
        }

        Color bkgColor = getBackgroundColor();
        JPanel panelNorth = new JPanel(new BorderLayout());
        panelNorth.setBackground(bkgColor);
        panelNorth.setOpaque(false);
        JLabel title = this.createTitleLabel();
        title.setOpaque(false);
        panelNorth.add(this.createTitleLabel(), "North");
        panelNorth.add(this.bundleTree);
        sidePanel.add(panelNorth, "North");
        sidePanel.add(panel, "Center");
        JPanel returnedPanel = this.detailPanel;
        if (strings == null) {
            if (returnedPanel != null) {
                ComponentUtils.setPreferredHeight(this.detailPanel, 200);
            }

            ComponentUtils.setPreferredWidth((Component)sidePanel, this.getSideWidth());
            returnedPanel = sidePanel;
        }

        // When StringUtils.check() reports false, launchArgs becomes a four-element array, which
        // switches every later launchArgs test in both classes to its non-null branch.
        if (!StringUtils.check()) {
            setLaunchArgs(new String[4]);
        }

        return returnedPanel;
    }

    protected JPanel createDetailPanel() {
        return new BundleDetailPanel();
    }

    protected JLabel createTitleLabel() {
        return Tags.BUNDLE_LIST_TITLE.createLabel();
    }

    protected JPanel createPreviewContainer() {
        JPanel container = new JPanel(new BorderLayout());
        container.setOpaque(false);
        container.setBorder(ComponentUtils.createContentBorder());
        container.add(this.previewPanel);
        return container;
    }

    /**
     * With launchArgs null: a null bundle, or one the model does not contain, clears the selection
     * and preview and disables OK; reselecting the current bundle returns at once; otherwise the
     * bundle is stored, OK is enabled only if BundleSource.isEditable accepts its id, and the
     * preview, description and detail fields are filled from it.
     */
    protected void setSelected(WorkspaceBundle selected) {
        String[] strings = getLaunchArgs();
        WorkspaceBundle bundle;
        if (strings == null) {
            if (selected == null || !this.bundleModel.contains(selected)) {
                this.selected = null;
                this.editable = false;
                this.setDescription((String)null);
                if (this.detailPanel != null) {
                    this.detailPanel.setBundleName((String)null);
                    this.detailPanel.setBundleId((String)null);
                }

                this.setActionEnabled(this.okAction, this.editable);
                // The preview is cleared with no title or icons and an empty subtitle.
                this.setPreview((String)null, (Icon[])null, "", true);
                return;
            }

            if (selected.equals(this.selected)) {
                return;
            }

            this.selected = selected;
            bundle = this.selected;
        } else {
            this.setPreview((String)null, (Icon[])null, "", true);
            bundle = selected;
        }

        String bundleId = bundle.getId();
        this.editable = BundleSource.isEditable(bundleId);
        this.setActionEnabled(this.okAction, this.editable);
        // Icons are built from the bundle's patterns using getDefaultIndex() and the editable
        // flag, so a read-only bundle can look different from an editable one.
        this.setPreview(this.selected.getName(), PatternMatchIcons.toIcons(this.selected.getPatterns(), this.getDefaultIndex(), this.editable), bundleId, this.editable);
        this.setDescription(this.selected.getDescription());
        if (strings == null) {
            if (this.detailPanel == null) {
                return;
            }

            this.detailPanel.setBundleName(this.selected.getName());
        }

        this.detailPanel.setBundleId(bundleId);
    }

    /**
     * Does nothing when no detail panel was created.
     */
    protected void setDescription(String text) {
        String[] strings = getLaunchArgs();
        if (strings != null || this.detailPanel != null) {
            this.detailPanel.setDescription(text);
        }
    }

    protected void setPreview(String title, Icon[] icons, String subTitle, boolean customized) {
        this.previewPanel.setPreview(title, icons, subTitle, customized);
    }

    /**
     * Reached through displayOf. It reveals the content, enables Cancel, fills the list only when
     * the model returns a non-empty array and hides it otherwise, applies the initial selection
     * and moves focus to Cancel.
     */
    private void display() {
        this.wrapper.showContent();
        String[] strings = getLaunchArgs();
        this.contentPanel.setVisible(true);
        this.setActionEnabled(this.cancelAction, true);
        // An empty array, as well as null, makes the list hidden rather than shown empty.
        if (strings == null && this.bundleModel.getBundles() != null && this.bundleModel.getBundles().length > 0) {
            this.bundleTree.setBundles(this.bundleModel.getBundles());
        } else {
            this.hideTree();
        }

        this.setSelected(this.getInitialSelection());
        this.focusCancelButton();
    }

    protected void hideTree() {
        this.bundleTree.setVisible(false);
    }

    protected void focusCancelButton() {
        String[] strings = getLaunchArgs();
        JButton button = this.getButtonBar().getButton(this.cancelAction);
        if (strings == null && button == null) {
            return;
        }

        button.requestFocusInWindow();
    }

    /**
     * OK takes effect only while its action is enabled, which setSelected allows just for an
     * editable bundle; the selection becomes the result before disposing.
     */
    public void onOk() {
        String[] strings = getLaunchArgs();
        if (strings != null || this.isActionEnabled(this.okAction)) {
            this.result = this.selected;
            this.dispose();
        }
    }

    /**
     * Leaves result untouched, so showPreviewWindow returns the default bundle after a cancel.
     */
    protected void onCancel() {
        String[] strings = getLaunchArgs();
        if (strings != null || this.isActionEnabled(this.cancelAction)) {
            this.dispose();
        }
    }

    /**
     * Detaches the list listeners first so the list stops calling back into a disposed dialog.
     */
    @Override
    public void dispose() {
        this.bundleTree.removeSelectionListener(this.selectionListener);
        this.bundleTree.removeItemMouseListener(this.mouseListener);
        super.dispose();
    }

    /**
     * With launchArgs null, a null action is ignored.
     */
    private void setActionEnabled(ActionBase action, boolean enabled) {
        String[] strings = getLaunchArgs();
        if (strings != null || action != null) {
            action.setEnabled(enabled);
        }
    }

    /**
     * With launchArgs null, a null action counts as disabled, so onOk and onCancel then do
     * nothing.
     */
    private boolean isActionEnabled(ActionBase action) {
        String[] strings = getLaunchArgs();
        return strings == null && action == null ? false : action.isEnabled();
    }

    /**
     * These static accessors expose private state to other classes in the same package.
     */
    static BundleList treeOf(BundlePreviewWindow w) {
        return w.bundleTree;
    }

    static ActionBase cancelActionOf(BundlePreviewWindow w) {
        return w.cancelAction;
    }

    static ButtonBar buttonBarOf(BundlePreviewWindow w) {
        return w.buttonBar;
    }

    static BundleLoader stateMachineOf(BundlePreviewWindow w) {
        return w.bundleLoader;
    }

    static BundleSource bundleModelOf(BundlePreviewWindow w) {
        return w.bundleModel;
    }

    static LoadingPanel wrapperOf(BundlePreviewWindow w) {
        return w.wrapper;
    }

    static void displayOf(BundlePreviewWindow w) {
        w.display();
    }

    /**
     * Changes the value for every dialog and for RolloverButtonBackground at once.
     */
    public static void setLaunchArgs(String[] args) {
        launchArgs = args;
    }

    public static String[] getLaunchArgs() {
        return launchArgs;
    }

    static {
        // Starting from null selects the branches described above in both classes.
        setLaunchArgs((String[])null);
        initialized = true;
    }
}
