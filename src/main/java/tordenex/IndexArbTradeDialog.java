/*
 * Asks whether a basket trade is an index arbitrage trade through two grouped radio buttons,
 * worded by big and preselected from the config's stored trade type. OK and Cancel both end in
 * saveSelection, which writes a key such as BIG_PROG to the config and PROG or NOT_PROG to the
 * basket's trade mode. For an account matching FX_MARKER a remember-choice box is shown; ticking
 * it turns off the INDEX_ARB_CHOICE message and stores the choice there.
 */
package tordenex;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import feature.messages.Messages;
import ji18n.Language;

import belvalio.BasketConfig;

import jutils.BaseDialog;
import trader.common.ComponentUtils;
import trader.common.tag.OptionCheckBox;
import trader.common.tag.TagLabel;
import trader.common.tag.TagRadioButton;
import trader.common.tag.Tags;

public class IndexArbTradeDialog
  extends BaseDialog
{
  static final String NO_VALUE = null;
  static final String EMPTY = "";
  static final String PROG_KEY = "PROG";
  static final String NOT_PROG_KEY = "NOT_PROG";
  private static final String SMALL_KEY = "SMALL";
  private static final String BIG_KEY = "BIG";
  
  public static final int MAX_ITEMS = 15;
  public static final double ONE_MILLION = 1.0E6D;
  private boolean big;
  private JLabel promptLabel;
  private JRadioButton primaryRadio;
  private JRadioButton secondaryRadio;
  private ButtonGroup radioGroup;
  private final BasketConfig config;
  private InitListener basket;
  private final JCheckBox programCheck = new OptionCheckBox(Tags.REMEMBER_CHOICE);
  private static final String FX_MARKER = "FXXXX";
  
  private boolean isPrimarySelected()
  {
    return primaryRadio.isSelected();
  }
  
  IndexArbTradeDialog(JFrame parent, InitListener basket, BasketConfig config, boolean big)
  {
    super(parent, false);
    this.config = config;
    this.big = big;
    this.basket = basket;
    
    boolean limitSpace = ControlFlags.primaryFlag() != 0;
    promptLabel = new TagLabel("Please_Select");
    if (!limitSpace)
    {
      if (big)
      {
        primaryRadio = new TagRadioButton("Index_Arb_Trade");
        secondaryRadio = new TagRadioButton("Not_Index_Arb_Trade");
      }
      else
      {
        primaryRadio = new TagRadioButton("Prog_Index_Arb_Trade");
        secondaryRadio = new TagRadioButton("Not_Prog_Index_Arb_Trade");
      }
    }
    else
    {
      secondaryRadio = new TagRadioButton("Not_Prog_Index_Arb_Trade");
    }
    
    radioGroup = new ButtonGroup();
    radioGroup.add(primaryRadio);
    radioGroup.add(secondaryRadio);
    // buildKey reads big, which must already be assigned. Only a stored key equal to
    // buildKey(false), e.g. BIG_NOT_PROG for a big dialog, preselects the secondary button;
    // anything else, including no stored type, selects the primary one.
    if ((!limitSpace) && (buildKey(false).equals(this.config.getTradeType()))) {
      secondaryRadio.setSelected(true);
    } else {
      primaryRadio.setSelected(true);
    }
    
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, 1));
    panel.setBorder(ComponentUtils.createTitledBorder(EMPTY));
    
    panel.add(promptLabel);
    panel.add(primaryRadio);
    panel.add(secondaryRadio);
    boolean fxEnabled = isFxEnabled();
    boolean indexTitle = fxEnabled;
    if (!limitSpace)
    {
      if (fxEnabled)
      {
        panel.add(Box.createVerticalStrut(10));
        panel.add(programCheck);
      }
      // With the primary flag zero, big picks the plain index arbitrage title; otherwise the
      // program title is used.
      indexTitle = this.big;
    }
    if (indexTitle)
    {
      applyTitle(this.config.getTitleFormatter().format(Language.translate("Index_Arbitrage_Trade")));
      if (limitSpace) {
        applyTitle(this.config.getTitleFormatter().format(Language.translate("Program_Index_Arbitrage_Trade")));
      }
    }
    else
    {
      applyTitle(this.config.getTitleFormatter().format(Language.translate("Program_Index_Arbitrage_Trade")));
    }
    
    // With Cancel hidden and onCancel routed to onOk, closing the dialog still records a
    // selection.
    getCancelButton().setVisible(false);
    
    setContent((JComponent)panel);
    
    pack();
    centerOnScreen();
  }
  
  @Override
  public void onCancel()
  {
    onOk();
  }
  
  void saveSelection(boolean primarySelected)
  {
    config.setTradeType(buildKey(primarySelected));
    basket.setTradeMode(primarySelected ? PROG_KEY : NOT_PROG_KEY);
  }
  
  @Override
  public boolean onOk()
  {
    boolean limitSpace = ControlFlags.secondaryFlag() == 0;
    // The selection is saved before the flag check, so it is stored on every path.
    saveSelection(isPrimarySelected());
    boolean checked = programCheck.isSelected();
    if (limitSpace) {
      return checked;
    }
    if (checked)
    {
      Messages.INDEX_ARB_CHOICE.setEnabled(false);
      // A stored value of 0 means the primary button and 1 the secondary.
      Messages.INDEX_ARB_CHOICE.setValue(isPrimarySelected() ? 0 : 1);
    }
    return true;
  }
  
  /**
   * With the secondary flag nonzero, big plus primary gives BIG_PROG and small plus secondary
   * gives SMALL_NOT_PROG. With it zero the result is just BIG_ or SMALL_.
   */
  private String buildKey(boolean primarySelected)
  {
    boolean limitSpace = ControlFlags.secondaryFlag() == 0;
    StringBuilder keyBuilder = new StringBuilder().append(big ? BIG_KEY : SMALL_KEY);
    String suffix = "_";
    if (!limitSpace)
    {
      keyBuilder.append(suffix);
      suffix = primarySelected ? PROG_KEY : NOT_PROG_KEY;
    }
    keyBuilder.append(suffix);
    
    return keyBuilder.toString();
  }
  
  /**
   * With the secondary flag nonzero, this needs a connection and an account code equal to
   * FX_MARKER; with it zero, being connected is enough.
   */
  private boolean isFxEnabled()
  {
    boolean limitSpace = ControlFlags.secondaryFlag() == 0;
    boolean marker = getApplication().isConnected();
    if (limitSpace) {
      return marker;
    }
    if (!marker) {
      return false;
    }
    return FX_MARKER.equals(getApplication().getAccount().getAccountCode());
  }
}
