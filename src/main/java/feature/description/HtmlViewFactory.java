/*
 * Swing view factory for description HTML that replaces certain IMG elements with icon views and
 * hands every other element to a wrapped factory. Before a view is chosen, create adjusts the text
 * colour of leaf elements so the foreground stays readable on its background. An IMG's src selects
 * the view: help, url, hotnews, info, expand, collapse and bulletin map to fixed or UIManager
 * icons, and custom builds a CustomView when the kit's host is an AccessPredicate. Sizes come from
 * StyledHtmlEditorKit.parseSize and the host from StyledHtmlEditorKit.getHost.
 */
package feature.description;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;

import jutils.StringUtils;

import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.tag.Tags;

import twslaunch.jutils.ColorTools;

class HtmlViewFactory implements ViewFactory
{
  /**
   * Factory that builds every view this class does not replace.
   */
  private final ViewFactory delegate;
  /**
   * Fallback foreground for contrast checks; when it is null, adjustContrast does nothing.
   */
  private final Color backgroundColor;
  final StyledHtmlEditorKit owner;
  
  public HtmlViewFactory(StyledHtmlEditorKit owner0, ViewFactory delegate0, Color background1) 
  {
    owner = owner0;
    delegate = delegate0;
    backgroundColor = background1;
  }
  
  @Override
  public View create(Element elem) 
  {
    StringUtils[] guard = ContractGroup.flowGuard();
    
    // adjust color
    adjustContrast(elem);
    
    Object attribute = elem.getAttributes().getAttribute(StyleConstants.NameAttribute);
    Object value = attribute;
    HTML.Tag kind = null;
    String src = null;
    int width = 0;
    int height = 0;

    if (guard != null)
    {
      // Only an element named by an HTML.Tag can be an IMG; anything else goes to the delegate.
      if (value instanceof HTML.Tag)
      {
        kind = (HTML.Tag) attribute;
  
        if (kind != javax.swing.text.html.HTML.Tag.IMG)
        {
          return delegate.create(elem);
        }
  
        // Reads src, width and height from the IMG attributes; an absent attribute reaches
        // parseSize as null.
        src = (String) elem.getAttributes().getAttribute(HTML.Attribute.SRC);
        width = StyledHtmlEditorKit.parseSize( owner, (String) elem.getAttributes().getAttribute(HTML.Attribute.WIDTH));
        height = StyledHtmlEditorKit.parseSize( owner, (String) elem.getAttributes().getAttribute(HTML.Attribute.HEIGHT));
      }
      else
      {
        return delegate.create(elem);
      }
    }
    else
    {
      kind = (HTML.Tag) attribute;

      // the tag object itself is taken as the source here
      src = (String) (Object) kind;
      width = StyledHtmlEditorKit.parseSize( owner, (String) elem.getAttributes().getAttribute(HTML.Attribute.WIDTH));
      height = StyledHtmlEditorKit.parseSize( owner, (String) elem.getAttributes().getAttribute(HTML.Attribute.HEIGHT));
    }
    
    
    if (guard != null)
    {
      // A help image shows the help icon when IconView.getIconName matches the HELP tag name, and
      // otherwise the small info icon found in UIManager under the host's UI prefix.
      if ("help".equals(src))
      {
        String clipName = Tags.HELP.getName();
  
        String name = IconView.getIconName(elem);
       
        if (clipName.equals(name))
        {
          return new IconView(elem, Icons.HELP, StyledHtmlEditorKit.getHost( owner), width, 0);
        }

        String contextName = StyledHtmlEditorKit.getHost( owner).getUiPrefix() + "icon.smallInfo";
        
        // The UIManager entry is cast to ContextKey; a missing entry comes back as null and is
        // passed on unchanged.
        ContextKey key = (ContextKey) UIManager.get( contextName); 
        
        return new IconView(elem, key, StyledHtmlEditorKit.getHost( owner), width, 0);
      }
    }
 
    if (guard != null)
    {
      if ("url".equals(src))
      {
        // The last IconView argument differs by icon: 3 for links, 6 for hot news and 0 for most
        // others.
        return new IconView(elem, Icons.LINK, StyledHtmlEditorKit.getHost( owner), width, 3);
      }
    
      if ("hotnews".equals(src))
      {
        return new IconView(elem, Icons.HOT_NEWS, StyledHtmlEditorKit.getHost( owner), width, 6);
      }
    
      if ("info".equals(src))
      {
        String contextName = StyledHtmlEditorKit.getHost( owner).getUiPrefix() + "icon.smallInfo";
        
        ContextKey key = (ContextKey) UIManager.get(contextName);
        
        return new IconView(elem, key, StyledHtmlEditorKit.getHost( owner), width, 0);
      }
    
      if ("expand".equals(src))
      {
        return new IconView(elem, Icons.EXPAND, StyledHtmlEditorKit.getHost( owner), width, 0);
      }
    
      if ("collapse".equals(src))
      {
        return new IconView(elem, Icons.COLLAPSE, StyledHtmlEditorKit.getHost( owner), width, 0);
      }
    
      if ("bulletin".equals(src))
      {
        // Bulletin halves the width and quarters the height with shifts, so width 40 and height 20
        // become 20 and 5.
        return new IconView(elem, Icons.BULLETIN, StyledHtmlEditorKit.getHost( owner), width >> 1, height >> 2);
      }
    
      if ("custom".equals(src))
      {
        // A custom image needs a host that is an AccessPredicate; otherwise it falls through to
        // the delegate at the end.
        if (StyledHtmlEditorKit.getHost( owner) instanceof AccessPredicate)
        {
          // name and vspace pass through StringUtils.clean, and vspace is then turned into a
          // number by StringUtils.parseNumber.
          String name = StringUtils.clean( (String) elem.getAttributes().getAttribute(HTML.Attribute.NAME));
          String vSpace = StringUtils.clean( (String) elem.getAttributes().getAttribute(HTML.Attribute.VSPACE));
          
          return new CustomView(elem, name, (AccessPredicate) StyledHtmlEditorKit.getHost( owner), width, height,
              StringUtils.parseNumber( vSpace));
        }
      }
    }
    else
    {
      return delegate.create(elem);
    }
    
    // Reached by any IMG whose src matches none of the cases above, including custom without a
    // suitable host.
    return delegate.create(elem);
  } 
  
  /**
   * Fixes low-contrast text on a leaf element in place by writing a new foreground into its
   * attributes, which needs a mutable attribute set.
   */
  private void adjustContrast(Element elem)
  {
    StringUtils[] guard = ContractGroup.flowGuard();
    
    if (backgroundColor == null)
    {
      return;
    }
    
    AttributeSet attributes = elem.getAttributes();
    MutableAttributeSet mutable = null;
    
    if (guard != null)
    {
      // Branch elements and immutable attribute sets are left untouched; only mutable leaf
      // attributes can be rewritten.
      if (!elem.isLeaf())
      {
        return;
      }
      
      if (attributes instanceof MutableAttributeSet)
      {
        mutable = (MutableAttributeSet) attributes;
      }
      else
      {
        return;
      }
    }
    else
    {
      if (elem.isLeaf())
      {
        mutable = (MutableAttributeSet) elem.getAttributes();
      }
      else
      {
        return;
      }
    }
    
    Color background = (Color) mutable.getAttribute( 
        StyleConstants.Background);
    
    Color foreground = null;
    
    if (guard != null)
    {
      // Without an explicit background there is nothing to compare against, so the element keeps
      // its colours.
      if (background != null)
      {
        foreground = (Color) mutable.getAttribute( 
            StyleConstants.Foreground);
          
        if (foreground == null)
        {
          // A missing foreground is taken to be backgroundColor, the colour given to the factory,
          // for the contrast test.
          foreground = backgroundColor;
        }
        
        // Only when ColorTools reports low contrast is a contrasting colour derived from the
        // background and stored as the new foreground.
        if (ColorTools.isLowContrast( background, foreground))
        {
          foreground = ColorTools.contrastingColor( background);
          
          mutable.addAttribute( StyleConstants.Foreground, foreground);
        }
      }
    }
    else
    {
      mutable.addAttribute( StyleConstants.Foreground, background);
    }

  }
  
}
