/*
 * A value marker that returns its selected paint and stroke while selected, so renderers calling
 * getPaint and getStroke draw the selected look without knowing about selection. Changing the
 * selection fires a MarkerChangeEvent, and createEntity links the hit area back to this marker
 * through a SelectableEntity. Equality is by identity, so markers with the same value and look
 * stay distinct in collections.
 */
package com.ib.chart.renderer;

import com.ib.jolt.util.DontObfuscate;

import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.event.MarkerChangeEvent;
import org.jfree.chart.plot.ValueMarker;

@DontObfuscate
public class SelectableValueMarker extends ValueMarker implements ChartEntityProviderIf, Selectable
{
  private final Paint selectedPaint;
  private final Stroke selectedStroke;
  private boolean selected;

  public SelectableValueMarker( double value, Paint paint, Stroke stroke, Paint selectedPaint, Stroke selectedStroke)
  {
    super(value, paint, stroke);
    this.selectedPaint = selectedPaint;
    this.selectedStroke = selectedStroke;
  }

  @Override
  public Paint getPaint()
  {
    if (isSelected()) {
      return getSelectedPaint();
    }
    return super.getPaint();
  }

  @Override
  public Stroke getStroke()
  {
    if (isSelected()) {
      return getSelectedStroke();
    }
    return super.getStroke();
  }

  @Override
  public boolean isSelected()
  {
    return this.selected;
  }

  @Override
  public void setSelected( boolean selected)
  {
    // Setting the same state again returns early, so listeners hear only real changes.
    if (selected != this.selected) {
      this.selected = selected;
    } else {
      return;
    }

    notifyListeners( new MarkerChangeEvent( this));
  }

  @Override
  public ChartEntity createEntity(Rectangle2D entityArea)
  {
    return new SelectableEntity( this, entityArea, getLabel());
  }

  @Override
  public boolean equals(Object obj)
  {
    return obj == this;
  }

  @Override
  public int hashCode()
  {
    return System.identityHashCode( this);
  }

  protected Paint getSelectedPaint()
  {
    return this.selectedPaint;
  }

  protected Stroke getSelectedStroke()
  {
    return this.selectedStroke;
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append(getLabel());
    sb.append( " = ");
    sb.append( getValue());
    // A trailing plus marks selection; for example, label Strike at 100 prints "Strike = 100.0 +".
    sb.append( this.selected ? " +" : "");

    return sb.toString();
  }
}
