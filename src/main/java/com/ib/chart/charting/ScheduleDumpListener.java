/*
 * Responds to the loading of a chart's trading schedule. onStart stops the chart's plot from
 * handling liquid-hours events. onSchedule turns that handling back on and, when no schedule
 * arrived, queues a switch back to the chart's time period. For a real schedule it adjusts the
 * plot's size or panel, refreshes the chart and logs the schedule if dumping was enabled at
 * construction.
 */
package com.ib.chart.charting;

import com.ib.chart.embedded.SummaryModel;
import com.ib.chart.integratedticket.IntegratedTicketChart;

import solleza.ChartEventType;
import solleza.settings.TimePeriod;

import java.util.logging.Level;

import ralrolia.data.NullClient;
import ralrolia.data.WeeklySchedule;

import jutils.ChartLogWriter;
import jutils.ChartLogWriter.DebugArea;
import jutils.LogUtils;
import jutils.StringUtils;

class ScheduleDumpListener extends NullClient {
   final Chart chart;
   final boolean dumpEnabled;

   ScheduleDumpListener(Chart chart, boolean dumpEnabled) {
      this.chart = chart;
      this.dumpEnabled = dumpEnabled;
   }

   @Override
   public void onStart() {
      // Liquid-hours handling stays off from here until onSchedule turns it back on.
      Chart.getPlot(this.chart).unhandle(ChartEventType.LIQUID_HOURS);
   }

   @Override
   public void onSchedule(WeeklySchedule schedule) {
      String[] labels = Chart.getLabels();
      Chart current = this.chart;
      if(labels == null) {
         Chart.getPlot(current).handle(ChartEventType.LIQUID_HOURS);
         // With no schedule, the period is read now and the revert is queued with runLater, and
         // the method then returns, so a null schedule is never refreshed or dumped.
         if(schedule == null) {
            TimePeriod period = this.chart.getChartSettings().getTimePeriod();
            LogUtils.log(ChartLogWriter.DebugArea.ZOOM, Level.WARNING, this.chart, "No trading schedule available, reverting to time period chart", period);
            StringUtils.runLater(() -> {
               this.revertToPeriod(period);
            });
            if(labels == null) {
               return;
            }
         }

         current = this.chart;
      }

      int state = Chart.getState(current);
      dump: {
         if(labels == null) {
            refresh: {
               // The plot-type checks run only when getState returned 0. An IntegratedTicketChart
               // plot takes its preferred width from its ticket component and skips the summary
               // check. A SummaryModel plot in summary mode refreshes its panel.
               if(state == 0) {
                  state = Chart.getPlot(this.chart) instanceof IntegratedTicketChart ? 1 : 0;
                  if(labels == null) {
                     if(state != 0) {
                        Chart.updatePrefSize(this.chart, Chart.getPlot(this.chart).getTicketComponent().getPreferredSize().width);
                        if(labels == null) {
                           break refresh;
                        }
                     }

                     state = Chart.getPlot(this.chart) instanceof SummaryModel ? 1 : 0;
                  }

                  if(labels != null) {
                     break dump;
                  }

                  if(state != 0) {
                     state = ((SummaryModel)Chart.getPlot(this.chart)).isSummary() ? 1 : 0;
                     if(labels != null) {
                        break dump;
                     }

                     if(state != 0) {
                        Chart.getPanel(this.chart).refresh();
                     }
                  }
               }
            }

            // When labels is null this refresh runs for every non-null schedule, whatever the
            // plot-type checks decided.
            Chart.refreshChart(this.chart, false, false, true);
            if(labels != null) {
               Chart.getLogger().info(schedule.toString());
               return;
            }

            // state is overwritten here, so whether the schedule is logged depends only on
            // dumpEnabled and not on the checks above.
            state = this.dumpEnabled ? 1 : 0;
         }
      }

      if(state == 0) {
         return;
      }

      Chart.getLogger().info("HmdsChartMgr: dumping schedule...");
      Chart.getLogger().info(schedule.toString());
   }

   private void revertToPeriod(TimePeriod period) {
      this.chart.getController().setPeriod(period, true);
   }
}
