/*
 * Paints a row of cells across a white panel, one for each unit of the first slider's maximum, and
 * colours each cell by comparing its index with the two sliders of its ProgressBarModel. Cells
 * below the second slider's value are red, remaining cells below the first slider's value are
 * green, and the rest are blue. All cells turn gray when both sliders are disabled.
 */
package feature.configure.data_holders;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

final class RangeBarPanel extends JPanel {

      final ProgressBarModel owner;

      private RangeBarPanel(ProgressBarModel model) {
         super();
         this.owner = model;
      }

      @Override
      public Dimension getPreferredSize() {
         // A fixed 500 by 50 preferred size, whatever the slider range.
         return new Dimension(500, 50);
      }

      @Override
      public void paint(Graphics g) {
         int[] RssSourcesPanelFlags = RssSourcesPanel.getFlags();
         g.setColor(Color.WHITE);
         g.fillRect(0, 0, this.getWidth(), this.getHeight());
         g.setColor(Color.BLACK);
         // Cell width as a double; for example, a 500-pixel panel with maximum 10 gives w = 50.0.
         // A maximum of 0 draws no cells, because the loop below does not run.
         double w = (double)this.getWidth() / ProgressBarModel.getFirstSlider(this.owner).getMaximum();

         int i = 0;
         while(i < ProgressBarModel.getFirstSlider(this.owner).getMaximum()) {
            // Multiplies i by the width before dividing, so each left edge is rounded only once; i
            // = 3, width 505 and maximum 10 give 1515 / 10 = 151.
            int low = i * this.getWidth() / ProgressBarModel.getFirstSlider(this.owner).getMaximum();
            int current = ProgressBarModel.getSecondSlider(this.owner).isEnabled() ? 1 : 0;
            // choose the fill colour of this segment
            color: {
               if(RssSourcesPanelFlags == null) {
                  if(current == 0) {
                     current = ProgressBarModel.getFirstSlider(this.owner).isEnabled() ? 1 : 0;
                     if(RssSourcesPanelFlags == null) {
                        if(current == 0) {
                           g.setColor(Color.GRAY);
                           if(RssSourcesPanelFlags == null) {
                              break color;
                           }
                        }

                        current = i;
                     }
                  } else {
                     current = i;
                  }
               }

               int value = ProgressBarModel.getSecondSlider(this.owner).getValue();
               if(RssSourcesPanelFlags == null) {
                  // Red is tested before green, so where both values exceed i the cell is red; a
                  // second value of 3 and a first value of 7 give cells 0 to 2 red, 3 to 6 green
                  // and 7 onward blue.
                  if(current < value) {
                     g.setColor(Color.red);
                     if(RssSourcesPanelFlags == null) {
                        break color;
                     }
                  }

                  current = i;
                  value = ProgressBarModel.getFirstSlider(this.owner).getValue();
               }

               if(current < value) {
                  g.setColor(Color.green);
                  if(RssSourcesPanelFlags != null) {
                     g.setColor(Color.blue);
                  }
               } else {
                  g.setColor(Color.blue);
               }
            }

            if(RssSourcesPanelFlags == null) {
               // Width (int)w - 3 leaves a gap of about 3 pixels before the next cell, and top 2
               // with height - 5 leaves a margin above and below; a cell narrower than 3 pixels
               // gets a negative width, and fillRect then draws nothing.
               g.fillRect(low, 2, (int)w - 3, this.getHeight() - 5);
               if(!ProgressBarModel.getSecondSlider(this.owner).isEnabled()
                     && !ProgressBarModel.getFirstSlider(this.owner).isEnabled()) {
                  // Outlines are dark gray only when both sliders are disabled, matching the gray
                  // fill; otherwise they are black.
                  g.setColor(Color.DARK_GRAY);
                  if(RssSourcesPanelFlags != null) {
                     g.setColor(Color.BLACK);
                  }
               } else {
                  g.setColor(Color.BLACK);
               }
            } else {
               g.setColor(Color.BLACK);
            }

            g.drawRect(low, 2, (int)w - 3, this.getHeight() - 5);
            i++;
            if(RssSourcesPanelFlags != null) {
               break;
            }
         }

      }

      /**
       * Package-visible constructor that ignores the marker and delegates to the private one.
       */
      RangeBarPanel(ProgressBarModel progressbarmodel, PackageAccessMarker marker) {
         this(progressbarmodel);
      }
   }
