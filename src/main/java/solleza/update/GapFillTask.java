/*
 * Runs one chart gap-fill query. It waits for a ticker id, registers the request on the route its
 * owner finds for the request key, buffers the bars that arrive and hands them, sorted, to the
 * request when the query ends. Each way the query ends goes through fail, which removes the route
 * and this query's registry entry by name: an invalid or duplicate ticker id, a missing route, the
 * end of the query, or an error.
 */
package solleza.update;

import solleza.ChartQueryHandler;
import solleza.xml.Bar;
import solleza.xml.ChartDownstream;
import solleza.xml.Events;
import solleza.xml.QueryError;
import solleza.xml.ResultSet;
import solleza.xml.ResultSetTickerId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import jutils.ChartLogWriter;
import jutils.LogUtils;

/**
 * Performs "gap filling" of charts
 */
class GapFillTask extends ChartQueryHandler {
  private final DefinitionSource request;
  private final solleza.settings.HowToShow settings;
  private final String name;
  private final int size;
  private final String description;
  /**
   * Set by the first ticker id that finds a route. getAndSet makes a second response fail instead
   * of registering again.
   */
  private final AtomicBoolean tickerReceived = new AtomicBoolean();
  /**
   * Bars from every data chunk of the query collect here until the end of the query.
   */
  private final List<solleza.data.ChartData> pendingBars = new ArrayList<>();
  final ParentPredicate owner;

  @Override
  public String getName() {
    return name;
  }

  @Override
  public int getSize() {
    return size;
  }

  private GapFillTask(ParentPredicate owner,
      DefinitionSource request,
      solleza.settings.HowToShow settings) {
    this.owner = owner;
    this.request = request;
    this.settings = settings;
    
    // The shared counter gives each task a distinct name, which fail uses to remove it from the
    // query registry.
    name = "GapFill" + ParentPredicate.getCounter().incrementAndGet();
    size = this.request.getSize();
    description = name + '@' + Integer.toHexString(this.request.hashCode());
  }

  @Override
  public void onTickerId(ChartDownstream downstream, ResultSetTickerId id) {
    // Zero or negative ids are rejected before any route lookup.
    if (id.getTickerId() <= 0) {
      LogUtils.log(ChartLogWriter.DebugArea.FIVE_SEC, Level.WARNING, this, "Invalid tickerId", downstream, id.getTickerId()); 
      fail(downstream);
      return;
    }
    NameMatchPredicate route = owner.findRoute(request.getKey());  
    if (route != null) {
      if (tickerReceived.getAndSet(true)) {
        LogUtils.log(ChartLogWriter.DebugArea.FIVE_SEC, Level.WARNING, this, "Multiple tickerId response", downstream, id.getTickerId());
        fail(downstream);
      } else {
        LogUtils.log(ChartLogWriter.DebugArea.FIVE_SEC, Level.FINE, this, downstream, "received tickerId", id.getTickerId());
        route.register(request, id.getTickerId());
        request.start();
      }
    } else {
      LogUtils.log(ChartLogWriter.DebugArea.FIVE_SEC, Level.WARNING, this, "No 5sec routes found", request, downstream);
      fail(downstream);
    }
  }

  @Override
  public void onData(ChartDownstream downstream, ResultSet set) {
    Events events = set.getEvents();
    int barCount = 0;
    for (int i = 0; i < events.size(); i++) {
      Object event = events.get(i);
      if (event instanceof Bar) {
        Bar bar = (Bar) event;
        // Each bar is stamped with its end time before conversion, so the stored chart point
        // carries the bar's closing time.
        bar.setTime(bar.getEndTime());

        solleza.data.ChartData chart = new solleza.data.ChartData(bar, settings.getPeriodMillis(),
            solleza.data.DataOrigin.fromService(ParentPredicate.resolveService(request.getSource())));
        pendingBars.add(chart);
        barCount++;
      }
    }
    LogUtils.log(ChartLogWriter.DebugArea.FIVE_SEC, Level.FINE, this, downstream, "received data", barCount, "eoq", set.isEndOfQuery());
    // Cleanup runs before finish, so the route and registry entry are gone by the time the request
    // receives the bars.
    if (set.isEndOfQuery()) {
      fail(downstream);
      finish();
    }
  }

  @Override
  public void onError(ChartDownstream downstream, QueryError error) {
    LogUtils.log(ChartLogWriter.DebugArea.FIVE_SEC, Level.WARNING, this, downstream, error.getMessage());
    // The route is dropped before the request is cancelled and given the error text.
    fail(downstream);
    request.cancel();
    request.setError(error.getMessage());
  }

  private void finish() {
    // Sorting by ChartData's natural order puts bars from all chunks in one sequence before the
    // request gets them.
    Collections.sort(pendingBars);
    request.addBars(pendingBars);
  }

  private void fail(ChartDownstream downstream) {
    owner.removeRoute(request.getKey(), downstream);
    ParentPredicate.getClient().getQueryRegistry().remove(getName());
  }

  @Override
  public String toString() {
    return description;
  }
}
