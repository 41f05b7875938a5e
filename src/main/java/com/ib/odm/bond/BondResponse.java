/*
 * Turns a multipart reply into an immutable bond response. Text part 0 is read line by line up to
 * "END": it holds the command (mapped to a query type), the timestamp, the column count followed
 * by one key=value tag line per column, and the row count. Binary part 1 then supplies exactly
 * that many rows, each decoded by BondRecord.parse with the collected tags. A multipart parse
 * failure returns null. An IOException gives an invalid response whose debug text is the exception
 * message; otherwise the debug text reports the row count.
 */
package com.ib.odm.bond;

import com.ib.jolt.util.data.MultipartResponse;
import com.ib.jolt.util.data.Tuple2;
import com.ib.jolt.util.log.LogWriter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Response object with an unmodifiable list of {@code Bond} objects.
 */
class BondResponse implements Response
{
  /**
   * Line prefixes matched with startsWith, so any header line beginning with one of these is taken
   * as metadata and never as a tag.
   */
  private static String COLUMN = "column";
  private static String ROW = "row";
  private static String CMD = "cmd";
  private static String TIMESTAMP = "paramTStamp";

  private final boolean valid;
  private final Query$Type queryType;
  private final String requestTimestamp;
  private final String debugText;
  private final List<Bond> bondList;

  @Override
  public boolean isValid()
  {
    return valid;
  }

  @Override
  public String timestamp()
  {
    return requestTimestamp;
  }

  @Override
  public Query$Type type()
  {
    return queryType;
  }

  @Override
  public List<Bond> bonds()
  {
    return bondList;
  }

  @Override
  public String debugMessage()
  {
    return debugText;
  }

  private BondResponse(boolean isValid, Query$Type qt, String ts, List<Bond> bl, String dbg)
  {
    queryType = qt;
    requestTimestamp = ts;
    bondList = Collections.unmodifiableList(bl);
    debugText = dbg;
    valid = isValid;
  }

  @Override
  public String toString()
  {
    return "Response[" + queryType + "|" + valid + "|" + requestTimestamp + "|" + bondList + "|" + debugText + "]";
  }

  public static Response parse(Map<String, List<String>> hdrs, byte[] values)
  {

    String ts = null;
    Query$Type qt = null;
    List<Bond> bondList = null;
    boolean isValid = true;
    int ntags = -1;
    List<Tuple2<String, String>> tagList = null;
    int nrows = -1;
    String debugText = null;

    MultipartResponse pr = null;
    try {
      pr = new MultipartResponse(hdrs, values);
    }
    catch (ParseException pe) {
      LogWriter.Warn(Response.class, "Can't parse Bond Metrics!", pe);
      return null;
    }

    // now handle header metadata
    try {
      BufferedReader br = new BufferedReader(new StringReader(pr.textPart(0)));
      String s = null;
      while (null != (s = br.readLine())) {
        if ("END".equals(s))
          break;
        else if (s.startsWith("#")) {  // comment lines are ignored
          continue;
        }
        else if (s.startsWith(CMD)) {
          qt = Query$Type.valueOfCmd( parseValue(s) );
        }
        else if (s.startsWith(TIMESTAMP)) {
          ts = parseValue(s);
        }
        else if (s.startsWith(com.ib.odm.bond.BondResponse.COLUMN)) {
          // The column line starts tag collection; lines seen before it are dropped because ntags
          // is still -1.
          ntags = Integer.parseInt(parseValue(s).trim());
          tagList = new ArrayList<>(ntags);
        }
        else if (s.startsWith(ROW)) {
          nrows = Integer.parseInt(parseValue(s).trim());
        }
        else if (ntags > -1) {
          // Any other line after the column line is kept as a tag, in arrival order, so the tag
          // order is the column order used to decode rows.
          tagList.add(parseKeyValue(s));
        }
      }
      bondList = new ArrayList<>(nrows);
      // now handle binary row data
      DataInputStream data = new DataInputStream(new ByteArrayInputStream(pr.binaryPart(1)));
      List<Tuple2<String, String>> myTagList = Collections.unmodifiableList(tagList);
      // Rows are read in sequence from one shared stream, so each BondRecord.parse call must
      // consume exactly one row's bytes.
      for (int i = 0; i < nrows; ++i) {
        bondList.add(
            BondRecord.parse(myTagList, data));
      }
    }
    catch (IOException e) {
      isValid = false;
      debugText = e.getLocalizedMessage();
      LogWriter.Warn(Response.class, e);
    }

    // A successful parse overwrites the debug text with the row count, e.g. nrows 3 gives "3
    // rows".
    if (isValid)
      debugText = nrows + " rows";

    return new BondResponse(isValid, qt, ts, bondList, debugText);
  }

  private static Tuple2<String, String> parseKeyValue(String tag)
  {
      // Only a line with exactly one '=' is split: "a=b" gives ("a","b"), while "a" or "a=b=c"
      // gives the whole line as key with a null value.
      String[] key_value = tag.split("=");
      String key = tag;
      String value = null;
      if(key_value.length==2)
      {
        key = key_value[0];
        value = key_value[1];
      }
      return new Tuple2<>(key, value);
  }

  /**
   * Same rule as parseKeyValue: "cmd=ytw" yields "ytw", while a line with no '=' or with several
   * is returned whole.
   */
  private static String parseValue(String tag)
  {
    String[] key_value = tag.split("=");
    if(key_value.length==2)
      return key_value[1];
    return tag;
  }
}
