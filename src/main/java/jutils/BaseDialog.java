package jutils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * A dialog with a header line, a content area and a button bar (OK, Cancel and an optional third
 * button). OK calls {@link #onOk} and closes the dialog when it returns true; Cancel, Escape and
 * the close box call {@link #onCancel} and close it.
 */
public class BaseDialog extends JDialog {
  private static final long serialVersionUID = 1L;

  private final JLabel header = new JLabel();
  private final JPanel contentHolder = new JPanel(new BorderLayout());
  private final JButton okButton = new JButton();
  private final JButton cancelButton = new JButton();
  private final JButton thirdButton = new JButton();
  private boolean accepted;
  private JPanel buttonPanel;
  private boolean initialized;

  public BaseDialog(Window owner) {
    this(owner, null, false);
  }

  /** For a parent that is not a window: the dialog belongs to the parent's window. */
  public BaseDialog(Component parent) {
    this(StringUtils.getWindow(parent), null, false);
  }

  public BaseDialog(Window owner, boolean modal) {
    this(owner, null, modal);
  }

  public BaseDialog(Window owner, String title) {
    this(owner, title, false);
  }

  /** A modeless dialog of the part of the application the mode names (its help topic). */
  public BaseDialog(Window owner, trader.common.AppMode mode) {
    this(owner, null, false);
    this.appMode = mode;
  }

  private trader.common.AppMode appMode;

  /** The part of the application the dialog belongs to; null when not given. */
  public trader.common.AppMode getAppMode() {
    return appMode;
  }

  public BaseDialog(Window owner, String title, boolean modal) {
    super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        cancel();
      }
    });
    getRootPane().registerKeyboardAction(e -> cancel(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    okButton.addActionListener(e -> accept());
    cancelButton.addActionListener(e -> cancel());
    thirdButton.addActionListener(this::on3dButn);
    thirdButton.setVisible(false);
    header.setVisible(false);
    header.setBorder(BorderFactory.createEmptyBorder(8, 10, 4, 10));
    contentHolder.setBorder(BorderFactory.createEmptyBorder(6, 10, 6, 10));
  }

  /**
   * The root pane of a base dialog keeps a BladeRootPaneUI, which the dialogs style (frame
   * borders, plain style), also after a look and feel change.
   */
  @Override
  protected javax.swing.JRootPane createRootPane() {
    javax.swing.JRootPane pane = new javax.swing.JRootPane() {
      @Override
      public void updateUI() {
        setUI(new veldaren.plaf.BladeRootPaneUI());
      }
    };
    pane.setOpaque(true);
    return pane;
  }

  // ---- flows of the client (shared switches)

  /** True while the client runs its normal flow. */
  public static boolean isNormalFlow() {
    return !StringUtils.hasFlowState();
  }

  /** True while the client runs its alternate flow. */
  public static boolean isAlternateFlow() {
    return StringUtils.hasFlowState();
  }

  // ---- building

  /** Shows the text as the header line above the content. */
  public void setHeader(String text) {
    header.setText(text);
    header.setVisible(StringUtils.isNotEmpty(text));
  }

  /** Puts the component in the content area, as {@link #setContent} does. */
  public void setMainComponent(Component content) {
    setContent(content);
  }

  /** Puts the component in the content area. */
  public void setContent(Component content) {
    contentHolder.removeAll();
    if (content != null) {
      contentHolder.add(content, BorderLayout.CENTER);
    }
    contentHolder.revalidate();
    if (!initialized) {
      buildLayout();
    }
  }

  /** Shows a third button with the label; pressing it calls {@link #on3dButn}. */
  public void setThirdButtonLabel(String label) {
    thirdButton.setText(label);
    thirdButton.setVisible(StringUtils.isNotEmpty(label));
  }

  private String okLabel;
  private String cancelLabel;

  /** Gives the OK and Cancel buttons these labels; an empty label keeps the default one. */
  public void setButtons(String ok, String cancel) {
    okLabel = ok;
    cancelLabel = cancel;
    if (StringUtils.isNotEmpty(ok)) {
      okButton.setText(ok);
    }
    if (StringUtils.isNotEmpty(cancel)) {
      cancelButton.setText(cancel);
    }
  }

  public JButton getOkButton() {
    return okButton;
  }

  /** The OK button, as getOkButton(). */
  public JButton okButton() {
    return okButton;
  }

  /**
   * Closes the dialog without accepting it and without asking onCancel, e.g. when what it edits
   * went away.
   */
  public void dismiss() {
    accepted = false;
    close();
  }

  /** Places the dialog as positionDialog() does: at its default location, else over its owner. */
  public void positionOnScreen() {
    positionDialog();
  }

  /** The dialog's main button, the OK button. */
  public JButton getDialogButton() {
    return okButton;
  }

  /** Puts the component in the content area, as {@link #setContent} does. */
  public void addContent(Component content) {
    setContent(content);
  }

  /** Lays the dialog out again after its content or size changed. */
  public void updateLayout() {
    buildLayout();
    getContentPane().revalidate();
    repaint();
  }

  public JButton getCancelButton() {
    return cancelButton;
  }

  /** The button that accepts the dialog. */
  public JButton getPrimaryButton() { return okButton; }

  /** The button that cancels the dialog. */
  public JButton getSecondaryButton() { return cancelButton; }

  public JButton getThirdButton() {
    return thirdButton;
  }

  /** Lays the dialog out, sizes it and places it; call once the content is set. */
  public void finishInit() {
    buildLayout();
    pack();
    positionDialog();
  }

  /** Places the dialog over its owner, inside the screen. */
  public void positionDialog() {
    Point p = getDefaultWindowLocation();
    if (p != null) {
      setLocation(p);
    } else {
      StringUtils.placeWindow(this);
    }
  }

  public void center() {
    StringUtils.centerOnOwner(this);
  }

  /** Places the dialog in the middle of its owner; same as center(). */
  protected void centerOnOwner() {
    center();
  }

  /** Makes the text of header lines: the text in bold. */
  public static class HeaderFactory {
    public String createHeader(String text) {
      if (StringUtils.isEmpty(text)) {
        return "";
      }
      String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
      return "<html><b>" + escaped + "</b></html>";
    }
  }

  private static final HeaderFactory HEADER_FACTORY = new HeaderFactory();

  /** The factory that makes the dialog's header text. */
  protected HeaderFactory getHeaderFactory() {
    return HEADER_FACTORY;
  }

  /** Shows the text as the dialog's title. */
  public void applyTitle(String title) {
    setTitle(title);
  }

  /** Centres the dialog on the screen rather than on its owner. */
  public void centerOnScreen() {
    StringUtils.centerOnScreen(this);
  }

  /** The session the dialog works for, as getContext. */
  protected jclient.ClientContext getApplication() {
    return getContext();
  }

  /** The decorator that frames the dialog's content; installed around it on first use. */
  public veldaren.plaf.PanelDecorator getWindowDecorator() {
    return veldaren.plaf.PanelDecorator.of(this);
  }

  private void buildLayout() {
    if (initialized) {
      return;
    }
    initialized = true;
    // What a subclass put in the plain content pane becomes the content.
    java.awt.Container old = getContentPane();
    if (old.getComponentCount() > 0 && contentHolder.getComponentCount() == 0) {
      contentHolder.add(old, BorderLayout.CENTER);
    }
    JPanel root = new JPanel(new BorderLayout());
    root.add(header, BorderLayout.NORTH);
    root.add(contentHolder, BorderLayout.CENTER);
    if (hasButtons() && usesButtonPanel()) {
      JPanel buttons = buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      configureButtonPanel(buttons);
      createButtons(buttons);
      layoutButtons(buttons);
      root.add(buttons, BorderLayout.SOUTH);
    }
    setContentPane(root);
    String title = getDialogTitle();
    if (StringUtils.isNotEmpty(title) && StringUtils.isEmpty(getTitle())) {
      setTitle(title);
    }
    String description = getDialogDescription();
    if (StringUtils.isNotEmpty(description)) {
      setHeader(description);
    }
    setResizable(isResizeAllowed());
    Dimension size = getDefaultWindowSize();
    if (size != null) {
      setPreferredSize(size);
    }
  }

  /** The bar holding the buttons; null before the dialog is laid out or when it has none. */
  protected JPanel getButtonPanel() {
    return buttonPanel;
  }

  /** Gives the buttons their texts. */
  protected void createButtons(JPanel panel) {
    okButton.setText(StringUtils.firstNonEmpty(okLabel, getOkLabel(), getOkText(), "OK"));
    cancelButton.setText(StringUtils.firstNonEmpty(cancelLabel, getCancelText(), "Cancel"));
    cancelButton.setVisible(isCancelable());
    getRootPane().setDefaultButton(okButton);
  }

  /** Adds the buttons to the bar: third button, OK, Cancel. */
  protected void layoutButtons(JPanel panel) {
    panel.add(thirdButton);
    panel.add(okButton);
    panel.add(cancelButton);
  }

  /** Sets up the button bar before the buttons go in. */
  protected void configureButtonPanel(JPanel panel) {
    panel.setBorder(BorderFactory.createEmptyBorder(0, 6, 6, 6));
  }

  // ---- hooks for subclasses

  /** Called on OK; the dialog closes when this returns true. */
  public boolean onOk() {
    return true;
  }

  /** Called on Cancel, Escape or the close box, before the dialog closes. */
  protected void onCancel() {
  }

  /** Called when the third button is pressed. */
  public void on3dButn(ActionEvent e) {
  }

  /** Called after the dialog closed, either way. */
  protected void onClose() {
  }

  /** True when the dialog may close now. */
  public boolean canClose() {
    return true;
  }

  protected boolean hasButtons() {
    return true;
  }

  protected boolean usesButtonPanel() {
    return true;
  }

  protected boolean isCancelable() {
    return true;
  }

  protected boolean isResizeAllowed() {
    return true;
  }

  protected String getOkText() {
    return null;
  }

  protected String getOkLabel() {
    return null;
  }

  protected String getCancelText() {
    return null;
  }

  /** The line shown in the header above the content; the header's text unless a subclass gives one. */
  protected String getDialogDescription() {
    return header.getText();
  }

  protected String getDialogTitle() {
    return null;
  }

  /** The size to open with, or null to fit the content. */
  public Dimension getDefaultWindowSize() {
    return null;
  }

  /** The place to open at, or null to place over the owner. */
  public Point getDefaultWindowLocation() {
    return null;
  }

  // ---- closing

  private void accept() {
    if (onOk() && canClose()) {
      accepted = true;
      close();
    }
  }

  private void cancel() {
    onCancel();
    if (canClose()) {
      accepted = false;
      close();
    }
  }

  /** Closes the dialog as the OK button does. */
  public void acceptSelection() {
    accept();
  }

  /** The keyboard handling of a dialog: once installed, Escape cancels it. */
  public class DialogSupport {
    private boolean installed;

    public void install() {
      if (installed) {
        return;
      }
      installed = true;
      getRootPane().registerKeyboardAction(e -> cancel(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
          JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
  }

  private DialogSupport dialogSupport;

  public DialogSupport getDialogSupport() {
    if (dialogSupport == null) {
      dialogSupport = new DialogSupport();
    }
    return dialogSupport;
  }

  /** Whether the dialog stays in the window list between showings; passing notices do not. */
  protected boolean isPersistent() {
    return true;
  }

  /** Hides and disposes of the dialog; true when it closed. */
  public boolean close() {
    setVisible(false);
    dispose();
    onClose();
    return true;
  }

  public void destroy() {
    close();
  }

  /** Shows the dialog modally and waits until it closes; true when it was closed with OK. */
  public boolean showModal() {
    setModalityType(ModalityType.APPLICATION_MODAL);
    setVisible(true);
    return accepted;
  }

  /** Enables or disables the OK button, e.g. while an entry is not valid. */
  public void setOkEnabled(boolean enabled) {
    okButton.setEnabled(enabled);
  }

  private boolean tradeable;

  /** True when the dialog places or changes orders; plain dialogs do not. */
  protected boolean isTradeable() {
    return tradeable;
  }

  /** Marks the dialog as one that places or changes orders. */
  protected void setTradeable(boolean tradeable) {
    this.tradeable = tradeable;
  }

  /** The session the dialog works in. */
  protected static jclient.ClientContext getContext() {
    return jclient.ClientContext.getInstance();
  }

  /** True when the dialog was closed with OK. */
  public boolean wasAccepted() {
    return accepted;
  }

  public boolean isConfirmed() {
    return accepted;
  }

  @Override
  public void setVisible(boolean visible) {
    if (visible) {
      buildLayout();
      if (!isDisplayable() || getWidth() == 0) {
        pack();
        positionDialog();
      }
      accepted = false;
    }
    super.setVisible(visible);
  }
}
