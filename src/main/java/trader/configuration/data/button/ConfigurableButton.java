/*
 * Pairs a presentation with a hotkey action to describe one configurable button. A clone gets its
 * own copy of the presentation and of the action, and then has its label refreshed. updateLabel
 * keeps the presentation's label text in step with the action.
 */
package trader.configuration.data.button;

import pelbetec.HotkeyAction;

import jutils.StringUtils;

import mivalia.DontObfuscate;

import trader.configuration.data.PercentLookupImpl;

public class ConfigurableButton implements Cloneable, DontObfuscate {
  private static final long serialVersionUID = 1L;
  private ConfigurablePresentation m_configurablePresentation;
  private HotkeyAction m_action;

  public ConfigurablePresentation getPresentation() {
    return m_configurablePresentation;
  }

  /** How the button is shown: its presentation. */
  public ConfigurablePresentation getDisplay() {
    return getPresentation();
  }

  public HotkeyAction getAction() {
    return m_action;
  }

  public void setAction(HotkeyAction action) {
    m_action = action;
  }

  public void setPresentation(ConfigurablePresentation presentation) {
    m_configurablePresentation = presentation;
  }

  protected ConfigurableButton() {
  }

  public ConfigurableButton(HotkeyAction action) {
    this(new ConfigurablePresentation(), action);
  }

  public ConfigurableButton(ConfigurablePresentation configurablePresentation, HotkeyAction action) {
                           m_configurablePresentation = configurablePresentation; 
                           m_action = action; 
  }

  /**
   * The test is delegated entirely to the lookup's accepts method.
   */
  public boolean matches(PercentLookupImpl percentLookupImpl) {
  return percentLookupImpl.accepts(this);
  }

  @Override
  public Object clone() {
  try {
  ConfigurableButton result = (ConfigurableButton) super.clone();
  result.m_configurablePresentation = (ConfigurablePresentation) m_configurablePresentation.
                                      clone();
  // The action is copied, not shared, so editing the clone's action leaves this button untouched.
  // updateLabel then runs against that copy.
  result.m_action = m_action != null ? m_action.copy() :
                    null;
  if (m_action != null) {
  result.updateLabel();
  }
  return result;
  } catch (CloneNotSupportedException ex) {
  StringUtils.logError(ex);
  return null;
  }
  }

  /**
   * Runs the action's update first, so its generated label and name are current. A generating
   * presentation takes the generated label when it differs. After that, a label still equal to the
   * default text is replaced by the action's name. A presentation built from a tag or with no
   * label keeps a null label field, so the default check never fires for it.
   */
  public void updateLabel() {
  if (m_action != null) {
  m_action.update();
  if (m_configurablePresentation != null) {
  if ( (m_configurablePresentation.isGenerateLabel()) &&
      !StringUtils.areEqual(m_action.getGeneratedLabel(),
                                         m_configurablePresentation.getLabel())) {
  m_configurablePresentation.setLabel(m_action.getGeneratedLabel());
  }
  if ( (m_configurablePresentation.hasDefaultLabel())) {
    m_configurablePresentation.setLabel(m_action.getName());
  }
  }
  }
  }

}
