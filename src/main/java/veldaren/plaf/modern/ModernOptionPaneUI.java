package veldaren.plaf.modern;

import com.ib.jolt.gui.JoltGuiTools;
import com.ib.jolt.gui.components.FontAwareComboBox;

import feature.font.FontType;
import feature.messages.CalendarListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.UIManager;

import veldaren.ModernDialog;
import veldaren.plaf.JtsOptionPaneUI;
import veldaren.plaf.modern.ModernSpacingSystem.InsetSize;
import veldaren.plaf.modern.ModernSpacingSystem.InsetType;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

/**
 * OptionPane UI component in the modern style.
 * <b>Notes:</b>
 * Customized to use rounded buttons.
 * Set custom font on this UI to scale properly.
 **/
public class ModernOptionPaneUI extends JtsOptionPaneUI {

  /**
   * Defines the modes of modern option pane
   */
  public enum OptionPaneMode {
    /** The default mode */
    DEFAULT,
    /** Mode for input message box using {@link javax.swing.JTextField} */
    INPUT,
    /** Mode for a message box with a {@link JCheckBox} */
    CHECKBOX;

    /**
     * Checks if the current mode supports {@code CHECKBOX} components
     * @return true if this mode supports {@code CHECKBOX} false otherwise
     */
    public boolean checkBoxMode() {
      return this == CHECKBOX;
    }

    /**
     * Checks if the current mode leaves out the bottom border together with
     * the separator and the button area
     * @return true if the mode has no bottom border false otherwise
     */
    public boolean noBottomBoder() {
      // Every mode keeps the bottom border, so installComponents always adds the button area.
      return false;
    }

    /**
     * Checks if this mode uses {@link JTextField} as a user input component
     * @return true if the mode uses {@link JTextField} false otherwise
     */
    public boolean inputMode() {
      return this == INPUT;
    }
  }

  /**
   * Must not be null: installComponents and getMessage call mode methods without a null check.
   */
  private OptionPaneMode m_mode = OptionPaneMode.DEFAULT;
  /**
   * Button area built by the superclass; it must be set before createButtonArea runs, which moves
   * its buttons into a new panel.
   */
  private Container m_buttonArea;
  /** The index of the default button */
  private final int m_defButtonIndex;
  /** Custom font for installed pane */
  private final Font m_paneFont;
  /**
   * The checkBox, to access its selection state.
   */
  private JCheckBox m_checkBox;

  /**
   * @return false
   */
  public boolean isCustomLayout() {
    // While false, a check box found for the dialog is shown below the message rather than in the
    // button area.
    return false;
  }

  /**
   * @return the checkBox, or the check box of the tag if there is none
   * @see #m_checkBox
   */
  public JCheckBox getCheckBox() {
    // In CHECKBOX mode installComponents stores this result in m_checkBox, so later calls return
    // that same box.
    if (m_checkBox == null) {
      return Tags.OD.createCheckBox();
    }
    return m_checkBox;
  }

  /**
   * Create modern UI component with specific mode
   * @param mode the mode
   */
  public ModernOptionPaneUI(OptionPaneMode mode) {
    // An index of -1 makes createButtonArea pick the last button as the default.
    this(mode, -1, null); // init without pre-set default button
  }

  /** Create default modern UI component */
  public ModernOptionPaneUI() {
    this(OptionPaneMode.DEFAULT);
  }

  /**
   * Create modern UI component with specific mode and
   * default button index
   * @param mode             the mode
   * @param defButtonIndex   the index of the default button or -1
   * @param paneFont         pane font to use for scaling and
   *                         display purposes or null for default
   */
  public ModernOptionPaneUI(OptionPaneMode mode, int defButtonIndex, Font paneFont) {
    m_mode = mode;
    m_defButtonIndex = defButtonIndex;
    // A null font falls back to the Mosaic font, so m_paneFont is never null.
    m_paneFont = paneFont == null ? FontType.MOSAIC.font() : paneFont;
  }

  @Override
  public void installUI(JComponent c) {
    // optionPane must be set first because every later step works on it.
    optionPane = (JOptionPane) c;
    // install the font before the defaults so that they are scaled with it
    optionPane.setFont(m_paneFont);
    installDefaults();
    optionPane.setLayout(createLayoutManager());
    installComponents();
    installListeners();
    installKeyboardActions();
  }

  /**
   * Installs the message area, the optional check box, the separator and the button area
   */
  @Override
  protected void installComponents() {

    // first create the button area of the super class, its buttons are reused in createButtonArea()
    m_buttonArea = super.createButtonArea();
    // The check box and the inset border are applied only when the message area is a JPanel.
    Container messageComponent = createMessageArea();
    JPanel messageAreaContainer = null;
    boolean addCheckBox = false;
    if (messageComponent instanceof JPanel) {
      // first try to find the checkbox for the dialog
      this.m_checkBox = !m_mode.checkBoxMode() ?
          findCheckBox(m_buttonArea.getComponents()) : getCheckBox();
      // if we have a checkbox and don't use custom layout: show it below the message
      if (m_checkBox != null && (messageComponent != null && !isCustomLayout())) {
        // The check box takes no keyboard focus.
        m_checkBox.setFocusable(false);
        messageAreaContainer = new JPanel(new BorderLayout());
        messageAreaContainer.add(messageComponent, BorderLayout.CENTER);
        Icon icon = getIcon();
        // Indents the check box by the icon width plus a scaled XL inset, e.g. a 32 px icon and an
        // inset of 16 give 48; without an icon a fixed 70 is used.
        int iconInset = icon == null ? 70 : icon.getIconWidth() + ModernIconSupport.scaleInset(m_paneFont, InsetSize.XL);
        m_checkBox.setBorder(BorderFactory.createEmptyBorder(0, iconInset,
          ModernIconSupport.scaleInset(m_paneFont, InsetSize.S), 0));
        m_checkBox.setFont(m_paneFont); // force use of this custom font
        addCheckBox = true;
      } else {
        messageAreaContainer = (JPanel) messageComponent;
      }
      messageAreaContainer.setBorder(InsetType.INSET.getInset(m_paneFont, InsetSize.L));
    }
    optionPane.add(messageAreaContainer);
    if (addCheckBox) {
      optionPane.add(ComponentUtils.wrap(m_checkBox, BorderLayout.WEST));
    }
    if (!m_mode.noBottomBoder()) {
      Container separator = createSeparator();
      if (separator != null) {
        optionPane.add(separator);
      }

      // Calls the override in this class; adding the buttons to the new panel removes them from
      // m_buttonArea, since a Swing component has only one parent.
      optionPane.add(createButtonArea());
    }
    // Applied after all children are added so that they take on the pane's orientation.
    optionPane.applyComponentOrientation(optionPane.getComponentOrientation());
    // The pane has no border of its own; spacing comes from the borders of the message area and
    // the button panel.
    optionPane.setBorder(null);
  }

  /**
   * Creates a container containing the buttons of the original button area,
   * painted as rounded buttons with the pane font.
   */
  @Override
  protected Container createButtonArea() {
    // Needs m_buttonArea filled by installComponents first.
    JPanel bottom = new JPanel();
    bottom.setLayout(new FlowLayout(FlowLayout.CENTER,
        ModernIconSupport.scaleDimension(m_paneFont, InsetSize.L.size()), 0));
    CalendarListener gl = new CalendarListener();
    Component[] elements = m_buttonArea.getComponents();
    // Holds only the JButtons in their original order; m_defButtonIndex counts in this list, not
    // in elements.
    java.util.List<JButton> buttons = new ArrayList<JButton>(3);
    for(int i = 0; i < elements.length; i++) {
      boolean isCheckBox = (elements[i] instanceof JCheckBox);
      if (isCheckBox) {
        // check boxes are not placed in the button area
        continue;
      }
      if(elements[i] instanceof JButton) {
        JButton jb = ((JButton) elements[i]);
        jb.setUI(new ModernRoundedButtonUI());    // always paint in Mosaic style
        gl.attach(jb);
        ModernDialog.applyScaledFont(jb, m_paneFont); // enforce correct font
        buttons.add(jb);
      }
      // Components other than buttons and check boxes are moved over without restyling.
      bottom.add(elements[i]);
    }
    // With no JButtons, no default button is chosen.
    if (!buttons.isEmpty()) {
      JoltGuiTools.harmonizeComponents(true, false, buttons);
      // installed default button on dialog
      JButton defBtn = m_defButtonIndex >= 0 ? (m_defButtonIndex >= buttons.size() ?
          buttons.get(buttons.size() - 1) : buttons.get(m_defButtonIndex)) : buttons.get(buttons.size() - 1);
      // A negative or too large index selects the last button, e.g. index 5 with three buttons
      // picks buttons.get(2).
      ModernDialog.setupButtonWithFont(defBtn, m_paneFont); // style the default button with the pane font
      optionPane.putClientProperty("defaultButton", defBtn);
    }
    // Padding is only below the buttons.
    int verticalPadding = ModernIconSupport.scaleDimension(m_paneFont, InsetSize.M.size());
    bottom.setBorder(BorderFactory.createEmptyBorder(0, 0, verticalPadding, 0));

    if (StringUtils.shouldResetGuards()) {
      ModernIconSupport.setGuards(new StringUtils[2]);
    }

    return bottom;
  }

  /**
   * Returns the first JCheckBox in comps, or null if there is none.
   */
  private JCheckBox findCheckBox(Component[] comps) {
    JCheckBox displayed = null;
    for(int i = 0; i < comps.length; i++) {
      if (comps[i] instanceof JCheckBox) {
        displayed = (JCheckBox) comps[i];
        break;
      }
    }
    return displayed;
  }

  /**
   * Creates the separator above the button area.
   * @return the separator
   */
  @Override
  protected Container createSeparator() {
    JPanel sp = new JPanel();

    // A 1 px line on the top edge only.
    if (!m_mode.noBottomBoder()) {
      sp.setBorder(BorderFactory.createMatteBorder(
          1, 0, 0, 0, UIManager.getColor("ModernDialogDefaultdivider.foreground")
          ));
    }
    ComponentUtils.applyStyle(sp);
    return sp;
  }

  /**
   * Returns the message  to display from the JOptionPane
   * the option pane is providing.
   */
  @Override
  protected Object getMessage() {
    // INPUT mode needs an Object[] message with a JTextField at index 1 and a String or null
    // initial selection value; anything else throws here.
    if (m_mode.inputMode()) {
      // the second element of the message is the text field used as input component
      Object[] message = (Object[]) optionPane.getMessage();
      inputComponent = (JComponent) message[1];
      String initialValue = (String) optionPane.getInitialSelectionValue();
      inputComponent.setFont(m_paneFont);
      if (initialValue != null) {
        JTextField textField = (JTextField) inputComponent;
        textField.setText(initialValue);
        // Selecting the whole initial text lets typing replace it.
        textField.setSelectionStart(0);
        textField.setSelectionEnd(initialValue.length());
      }
      return message;
    }
    Object rslt = super.getMessage(); // call original implementation for other modes

    // Convert JComboBox and JList into usable components
    try {
      // objs is the same array as rslt, so replacements show up in the returned message.
      Object[] objs = (Object[]) rslt;

      for (int i = 0; i < objs.length; i++) {
        if (objs[i] instanceof JComboBox) {
          JComboBox cb = (JComboBox) objs[i];
          objs[i] = createModelComboBox(cb.getModel(), cb.getSelectedItem(), m_paneFont);
          // only the first combo box is converted
          break;
        }
        else if (objs[i] instanceof JScrollPane) {
          // An empty viewport throws here; the catch then returns rslt with the replacements made
          // so far.
          Component c = ((JScrollPane) objs[i]).getViewport().getComponent(0);
          if (c instanceof JList) {
            JList lst = (JList) c;
            // Every list in a scroll pane is converted, and the scroll pane itself is replaced by
            // the combo box.
            objs[i] = createModelComboBox(lst.getModel(), lst.getSelectedValue(), m_paneFont);
          }
        }
      }
    } catch (Exception e) {
      // a message that is no array is returned as it is
    }

    return rslt;
  }

  /**
   * Create new font-aware combo-box wrapping the data of <code>model</code> and containing pre-selected object <code>selectedObj</code>
   * @param model the model to wrap
   * @param selectedObj the object which should be pre-selected or null
   * @param aFont font that will be used to display the model items
   * @return the combo-box content of <code>model</code>
   */
  private static FontAwareComboBox<Object> createModelComboBox(ListModel<Object> model, Object selectedObj, Font aFont) {
    // The popup row limit of 10 reaches the UI as a client property set by PopupLimitedComboBox.
    FontAwareComboBox<Object> cb = new PopupLimitedComboBox(10);

    cb.setNGapHightRatio(3.0);
    cb.setLeftNRatio(1.0);
    cb.setRightNRatio(1.0);
    // PopupLimitedComboBox.setUI keeps an installed ModernComboBoxUI, so this call changes nothing
    // when one is already there.
    cb.setUI(new ModernComboBoxUI());

    // Items are copied, so the source model is left untouched; the first added item becomes
    // selected when selectedObj is null.
    DefaultComboBoxModel<Object> newModel = new DefaultComboBoxModel<Object>();
    for (int i = 0; i < model.getSize(); i++) {
      newModel.addElement(model.getElementAt(i));
    }
    cb.setModel(newModel);
    if (selectedObj != null) {
      cb.setSelectedItem(selectedObj);
    }
    // Setting the font also resets the preferred and minimum size; updateFonts runs after, once
    // the model is in place.
    cb.setFont(aFont);
    cb.updateFonts();
    return cb;
  }

}
