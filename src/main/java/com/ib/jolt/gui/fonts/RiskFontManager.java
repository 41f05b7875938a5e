/*
 * Keeps the current base font and the values derived from it (pixel size, HTML size and tooltip
 * head), and pushes each accepted change to registered font types and to listeners. The
 * constructor, updateInitialParams and onFontChanged all pass a font through updateBaseFont. Only
 * the last two then call fireFontChanged, which updates font types at once on the calling thread
 * and queues listener callbacks on the Swing event thread. Size limits, gap and ratio queries read
 * initParams live, so replacing it changes them immediately.
 */
package com.ib.jolt.gui.fonts;

import com.ib.jolt.util.WeakSet;
import com.ib.jolt.util.log.LogWriter;

import java.awt.Font;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * Manager for fonts settings 
 */
class RiskFontManager implements FontMgrIf
{
  /**
   * Replaced by updateInitialParams; it is the source for min, max, gap, valid-size and ratio
   * answers.
   */
  private FontMgrIf.InitParams initParams;
  
  private final FontTools fontTools; //shared font tools.
  private Font baseFont;
  private int fontSize;
  private int htmlFontSize;
  private String toolTipHead;
  /**
   * A HashSet, so registering the same type twice keeps one entry; each entry is updated on
   * registration and on every fire.
   */
  private Set<FontType> registeredTypes = new HashSet<>();
  /**
   * Guarded by its own monitor in add, remove and the snapshot taken in fireFontChanged.
   */
  private final WeakSet<FontChangeListenerIf> listeners = new WeakSet<>();
  
  /**
  * @param initParams - initial font parameters.
  */
  RiskFontManager(FontMgrIf.InitParams initParams)
  {
    this.initParams = initParams;
    // Built before the base font is set, so at this point baseFont is still null and the sizes are
    // 0.
    fontTools = new FontTools(this); //shared tools.
    
    // No fire here: there are no registered types or listeners yet.
    updateBaseFont(initParams.getFont());
    LogWriter.Info(this, "RiskFontManager Initialized.", initParams.toString(), "htmlFontSize:",  htmlFontSize);
  }
  
  @Override
  public int getMinFontSize()
  {
    return initParams.getMinFontSize();
  }
  
  @Override
  public int getMaxFontSize()
  {
    return initParams.getMaxFontSize();
  }
  
  
  @Override
  public Font getBaseFont()
  {
    return baseFont;
  }
  
  @Override
  public int getFontSize()
  {
    return fontSize;
  }
  
  @Override
  public int getBaseGap()
  {
    return initParams.getDefaultGap();
  }
  
  @Override
  public int getHtmlFontSize()
  {
    return htmlFontSize;
  }
  
  @Override
  public String getToolTipHead()
  {
    return toolTipHead;
  }
  
  @Override
  public FontTools getFontTools()
  {
    return fontTools;
  }
  
  @Override
  public FontTypeFactory createFontFactory()
  {
    return new FontTypeFactory(this);
  }
  
  @Override
  public void updateInitialParams(FontMgrIf.InitParams initParams) 
  {
    Objects.requireNonNull(initParams, "initial params can't be null!");
   
    LogWriter.Info("Update default params", initParams);
    
    this.initParams = initParams;    
    
    // The result is ignored on purpose, so types and listeners are refreshed with the new params
    // even when the font itself is equal.
    updateBaseFont(this.initParams.getFont()); // set update font size.
    
    fireFontChanged();
  }
   
  public FontMgrIf.InitParams getInitParams()
  {
    return initParams;
  }
 
  @Override
  public int getValidFontSize(int requestedSize)
  {
    return initParams.getValidFontSize(requestedSize);
  }
   
  @Override
  public double getFontRatio(int requestedSize)
  {
    return initParams.getFontRatio(requestedSize);
  }
  
  public void registerFontType(FontType fontType) 
  {
    registeredTypes.add(fontType);
    // Updated at once so the type reflects the current font without waiting for the next change.
    fontType.update(this);
    
    LogWriter.Debug(this, "Font type registered", fontType);
  }
  
  /**
   * Try update base font 
   * @return true if font base change accepted.
   */
  private boolean updateBaseFont(Font font)
  {
    // A null font, or one equal to the current one, is rejected and leaves all derived fields
    // unchanged.
    boolean updated = font != null && !font.equals(baseFont);
    if (updated)
    {
      baseFont = font;
      fontSize = baseFont.getSize();
      htmlFontSize = calulateHtmlFontSize(fontSize);
      
      //update tooltip head css 
      toolTipHead = "<html>" + HtmlTools.getHeadWithFontSize(htmlFontSize) + "<body>";
    }
    return updated;
  }
  
  /** Notify for font changed. */
  private void fireFontChanged()
  {
    registeredTypes.forEach(this::updateFontType);
    
    // Copied under the lock so callbacks run outside it; a listener added during this fire is not
    // notified this round.
    FontChangeListenerIf[] listenersCopy = new FontChangeListenerIf[0];
    synchronized (listeners)
    {
      listenersCopy = listeners.toArray(listenersCopy);
    }
    for (FontChangeListenerIf l : listenersCopy )
    {
      // Listeners run later on the event thread, after all font types have already been updated.
      if (l != null)
        SwingUtilities.invokeLater( () -> notifyListener(l));
    }
  }
  
  /**
   * Handle changing font hook
   */
  @Override
  public void onFontChanged(Font newFont) 
  {
    //if can't update font -> no need to fire update of font type
    if (!updateBaseFont(newFont))
      return;
    
    fireFontChanged();
  }
    

  @Override
  public Font deriveFont(Font font, int newSize, int newStyle)
  {
    //Derive new font with base derive logic
    //limit font size with configured min/max values
    float derivedFontSize = font.getSize() + initParams.getDefaultGap();
    // The max clamp applies before scaling, so scaling can push the result above it. For example,
    // size 12 with gap 2 and max 20 gives 14, and newSize 0 keeps 14.
    derivedFontSize = derivedFontSize > initParams.getMaxFontSize() ?
                      initParams.getMaxFontSize() : derivedFontSize;
  
    derivedFontSize = (float) (derivedFontSize * ((double)1 + (double)newSize / (double) FontTools.REFERENCE_FONT_SIZE));
    
    // Only the min clamp follows scaling; a newSize of minus REFERENCE_FONT_SIZE gives 0, which
    // this raises to the minimum.
    derivedFontSize = derivedFontSize < initParams.getMinFontSize()? initParams.getMinFontSize() : derivedFontSize;
    return font.deriveFont(newStyle, derivedFontSize);
  }

  @Override
  public void addFontChangeListener(FontChangeListenerIf listener)
  {
    synchronized (listeners)
    {
      listeners.add(listener);
    }
    LogWriter.Debug(this, "Listener Added", listener);
  }

  @Override
  public void removeFontChangeListener(FontChangeListenerIf listener)
  {
    synchronized (listeners)
    {
      listeners.remove(listener);
    }
    LogWriter.Debug(this, "Listener Removed", listener);
  }
  
  @Override
  public String toString()
  {
    return getClass().getName() + ": " + registeredTypes;
  }
  
  /**
   * notify font listener
   */
  private void notifyListener(FontChangeListenerIf listener)
  {
    listener.onFontChanged(this);
  }
  
  /**
   * update font type instance.
   */
  private void updateFontType(FontType fontType)
  {
    fontType.update(this);
  }
}
