/*
 * Settings panel for the FX trader: a header, an optional general section holding the
 * allow-numerator-sizes check box, and the cells panel. loadFromData fills the controls from the
 * FxConfig before the superclass load, and saveToData writes them back, turning a cell validation
 * error into an ActionFailedException tied to the owning page's component.
 */
package feature.fx;

import feature.configure.data_holders.CellsPanel;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import trader.action.ActionException;
import trader.action.ActionFailedException;
import trader.common.GuiUtil;
import trader.common.ValidationException;
import trader.common.tag.Tag;
import trader.common.tag.TagCheckBox;
import trader.configuration.data.ConfigData;
import trader.configuration.data.ConfigDataPanel;

import twslaunch.trader.common.Destroyable;

public class FxConfigPanel
  extends ConfigDataPanel
  implements Destroyable
{
  private final CellsPanel cellsPanel = new CellsPanel();
  private final TagCheckBox allowNumeratorCheckBox = new TagCheckBox(new Tag("Allow_numerator_sizes"));
  private final FxConfig config;
  private final FxConfigPage owner;
  
  public FxConfigPanel(FxConfigPage paramOwner, FxConfig paramFxConfig)
  {
    super(paramFxConfig, false);
    this.owner = paramOwner;
    this.config = paramFxConfig;
    // Axis 1 is BoxLayout.Y_AXIS, stacking sections top to bottom; the vertical glue added last
    // keeps them at the top.
    setLayout(new BoxLayout(this, 1));
    add(createHeader());
    add(GuiUtil.createSpacer());
    // When hidden, the check box is still loaded and saved, so the stored flag round-trips
    // unchanged.
    if (getContext().getPermissions().allowsTradingAction())
    {
      JPanel localJPanel = createSectionPanel();
      localJPanel.add(this.allowNumeratorCheckBox);
      localJPanel.setBorder(new Tag("General_Border").createTitledBorder());
      add(localJPanel);
      add(GuiUtil.createSpacer());
    }
    add(this.cellsPanel);
    add(Box.createVerticalGlue());
  }
  
  @Override
  public void loadFromData(ConfigData paramConfigData)
  {
    this.allowNumeratorCheckBox.setSelected(this.config.isAllowNumeratorSizes());
    this.cellsPanel.load(this.config);
    super.loadFromData(paramConfigData);
    this.cellsPanel.refresh();
  }
  
  @Override
  public void saveToData(ConfigData paramConfigData)
    throws ActionException
  {
    this.config.setAllowNumeratorSizes(this.allowNumeratorCheckBox.isSelected());
    try
    {
      this.cellsPanel.save(this.config);
    }
    catch (ValidationException localException)
    {
      // The superclass save is skipped on this path, though the numerator flag has already been
      // written to the config.
      throw new ActionFailedException(localException.getText(), this.owner.getComponent());
    }
    super.saveToData(paramConfigData);
  }
  
  public void resetPanel()
  {
    this.cellsPanel.reset();
  }
  
  @Override
  public void destroy()
  {
    this.cellsPanel.dispose();
  }
}
