package com.ib.chart.pricescan;

import java.awt.Color;
import java.awt.Stroke;

/**
 * How the series of a scenario is drawn: its line stroke and color.
 */
public class SeriesDisplaySettings {

   private final Stroke stroke;
   private final Color color;

   public SeriesDisplaySettings(Stroke stroke, Color color) {
      this.stroke = stroke;
      this.color = color;
   }

   public Stroke getStroke() {
      return stroke;
   }

   public Color getColor() {
      return color;
   }
}
