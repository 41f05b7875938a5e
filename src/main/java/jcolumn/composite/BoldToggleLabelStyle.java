package jcolumn.composite;

import java.awt.Font;

import pelbetec.selection.Context;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

/*
 * Label style that switches a label between bold and plain font.
 */
final class BoldToggleLabelStyle
    extends LabelStyle
{
  /**
   * Constructor
   * 
   * @param name
   */
  BoldToggleLabelStyle( String name )
  {
    super( name, null );
  }

  /**
   * This label style is a no-op
   * 
   * @param label1
   * @param label2
   * @param selected
   * @param context
   */
  @Override
  public void configure( CompositeColumnLabel label1, CompositeColumnLabel label2, boolean selected,
      Context context )
  {
  }

  @Override
  public boolean isSpanning()
  {
    return false;
  }

  @Override
  public int getPriority()
  {
    return 5;
  }

  /**
   * Uses the "jts.boldFontImplied" client property to choose bold or plain font. If there is no such property,
   * sets font to plain.
   * 
   * @param label
   */
  @Override
  public void applyLabelStyle( CompositeColumnLabel label )
  {
    // Text equal to the bold caption is bold. Other text stays plain unless it is itself a set
    // flag, in which case the "jts.boldFontImplied" property picks bold for TRUE and plain
    // otherwise.
    final String s = label.getText();
    final StringUtils[] i = Converter.getChecks();
    boolean isVersion = Tags.BOLD_CAPTION.text().equals( s );
    if( i != null )
    {
      if( isVersion )
      {
        // Every branch passes the same font to both setFont and forceSetFont; keep them paired.
        Font font = ComponentUtils.toBold( label.font() );
        label.setFont( font );
        label.forceSetFont( font );
        return;
      }
      else
      {
        isVersion = StringUtils.isFlagSet( s );
      }
    }
    if( i != null )
    {
      if( !isVersion )
      {
        Font font = ComponentUtils.toPlain( label.font() );
        label.setFont( font );
        label.forceSetFont( font );
        return;
      }
      else if( i == null )
      {
        Font font = ComponentUtils.toPlain( label.font() );
        label.setFont( font );
        label.forceSetFont( font );
        return;
      }
      else
      {
        // Only a Boolean property value is honoured; any other value, or none, falls back to
        // plain.
        isVersion = label.getClientProperty( "jts.boldFontImplied" ) instanceof Boolean;
      }
    }
    if( isVersion )
    {
      final Font font = i == null ? ComponentUtils.toPlain( label.font() )
          :  Boolean.TRUE.equals( label.getClientProperty( "jts.boldFontImplied" ) )
          ? ComponentUtils.toBold( label.font() ) : ComponentUtils.toPlain( label.font() );
      label.setFont( font );
      label.forceSetFont( font );
    }
    else
    {
      final Font font = ComponentUtils.toPlain( label.font() );
      label.setFont( font );
      label.forceSetFont( font );
    }
  }
}
