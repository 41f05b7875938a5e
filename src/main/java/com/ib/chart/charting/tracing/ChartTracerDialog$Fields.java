/*
 * Lists the fields a chart trace records for a series, each keyed by a one-letter prefix. Each
 * constant holds a writer factory that turns a Series into a per-index string formatter via
 * TraceFormat. It also holds a reader that parses a string into the matching SeriesItem setter.
 * headerAppendix builds a column header from series name and prefix, and fieldOf finds a constant
 * from a parsed prefix.
 */
package com.ib.chart.charting.tracing;

import com.ib.support.indicator.Series;

import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.ObjDoubleConsumer;
import java.util.function.ObjLongConsumer;

/** Trace fields, identified by their prefix */
public enum ChartTracerDialog$Fields {
  /**
   * Time is the only field written from timestamps and read as a long; the others go through
   * double values.
   */
  Time("T", series -> TraceFormat.timeWriter(series::getTimestamp), TraceFormat.reader((ObjLongConsumer<SeriesItem>) SeriesItem::setTime)),
  Open("O", series -> TraceFormat.writer((IntFunction<Double>) series::getOpen), TraceFormat.reader((ObjDoubleConsumer<SeriesItem>) SeriesItem::setOpen)),
  High("H", series -> TraceFormat.writer((IntFunction<Double>) series::getHigh), TraceFormat.reader((ObjDoubleConsumer<SeriesItem>) SeriesItem::setHigh)),
  Low("L", series -> TraceFormat.writer((IntFunction<Double>) series::getLow), TraceFormat.reader((ObjDoubleConsumer<SeriesItem>) SeriesItem::setLow)),
  Close("C", series -> TraceFormat.writer((IntFunction<Double>) series::getClose), TraceFormat.reader((ObjDoubleConsumer<SeriesItem>) SeriesItem::setClose)),
  Volume("V", series -> TraceFormat.writer((IntFunction<Double>) series::getVolume), TraceFormat.reader((ObjDoubleConsumer<SeriesItem>) SeriesItem::setVolume)),
  /**
   * Value has no reader, so stringReader returns null for it and callers parsing traces get no
   * setter.
   */
  Value("A", series -> TraceFormat.writer((IntFunction<Double>) series::getValue), null);

  private final String m_prefix;
  private final Function<Series, IntFunction<String>> m_writer;
  private final BiConsumer<SeriesItem, String> m_reader;

  ChartTracerDialog$Fields( String prefix, Function< Series, IntFunction<String>> writer, BiConsumer<SeriesItem, String> reader) {
    m_prefix = prefix;
    m_writer = writer;
    m_reader = reader;
  }

  public String prefix() {
    return m_prefix;
  }

  /**
   * A series named "ES" with Close gives "ES.C:".
   */
  public String headerAppendix( Series series) {
    return series.getName() + "." + prefix() +  ":";
  }

  public BiConsumer<SeriesItem, String> stringReader() {
    return m_reader;
  }


  // convenience
  public static ChartTracerDialog$Fields fieldOf( String prefix) {
    // Linear scan over the constants; an unknown or null prefix falls through to null, since no
    // constant has a null prefix.
    for (ChartTracerDialog$Fields field : values()) {
      if (Objects.equals( prefix, field.m_prefix))
        return field;
    }
    return null;
  }

}
