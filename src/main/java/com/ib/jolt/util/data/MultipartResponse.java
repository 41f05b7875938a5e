package com.ib.jolt.util.data;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The parts of a multipart HTTP response body. The boundary comes from the Content-Type header;
 * each part is kept as its own headers and raw content, read as text or as bytes.
 */
public class MultipartResponse
{
  private final List<String> partTypes = new ArrayList<>();
  private final List<byte[]> partBodies = new ArrayList<>();

  /**
   * Splits the body along the boundary named in the headers.
   *
   * @throws ParseException when the headers name no boundary or the body holds no part
   */
  public MultipartResponse(Map<String, List<String>> headers, byte[] body) throws ParseException
  {
    String boundary = boundaryOf(headerValue(headers, "Content-Type"));
    if (boundary == null)
      throw new ParseException("no multipart boundary in the response headers", 0);
    if (body == null)
      throw new ParseException("empty multipart body", 0);
    byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
    int pos = indexOf(body, delimiter, 0);
    if (pos < 0)
      throw new ParseException("multipart boundary not found in the body", 0);
    while (true) {
      int start = pos + delimiter.length;
      // "--" right after a delimiter closes the body
      if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
        break;
      start = skipLineEnd(body, start);
      int next = indexOf(body, delimiter, start);
      if (next < 0)
        throw new ParseException("unterminated multipart part", start);
      int end = next;
      // the line break before the delimiter belongs to the delimiter
      if (end > start && body[end - 1] == '\n') end--;
      if (end > start && body[end - 1] == '\r') end--;
      addPart(body, start, end);
      pos = next;
    }
    if (partBodies.isEmpty())
      throw new ParseException("multipart body holds no part", 0);
  }

  /** The number of parts. */
  public int size()
  {
    return partBodies.size();
  }

  /** The content of the part as text, in the charset its Content-Type names (UTF-8 by default). */
  public String textPart(int index)
  {
    return new String(partBodies.get(index), charsetOf(partTypes.get(index)));
  }

  /** The raw content of the part. */
  public byte[] binaryPart(int index)
  {
    byte[] b = partBodies.get(index);
    return Arrays.copyOf(b, b.length);
  }

  private void addPart(byte[] body, int start, int end)
  {
    // part headers end with an empty line
    int headerEnd = indexOf(body, new byte[] {'\r', '\n', '\r', '\n'}, start);
    int contentStart;
    if (start < end && (body[start] == '\r' || body[start] == '\n')) {
      // no headers: the empty line comes right after the delimiter line
      headerEnd = start;
      contentStart = skipLineEnd(body, start);
    } else if (headerEnd >= 0 && headerEnd < end) {
      contentStart = headerEnd + 4;
    } else {
      headerEnd = indexOf(body, new byte[] {'\n', '\n'}, start);
      if (headerEnd >= 0 && headerEnd < end) {
        contentStart = headerEnd + 2;
      } else {
        headerEnd = start;
        contentStart = start;
      }
    }
    String type = null;
    String headerText = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
    for (String line : headerText.split("\r?\n")) {
      int colon = line.indexOf(':');
      if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Type"))
        type = line.substring(colon + 1).trim();
    }
    partTypes.add(type);
    partBodies.add(Arrays.copyOfRange(body, contentStart, Math.max(contentStart, end)));
  }

  private static String headerValue(Map<String, List<String>> headers, String name)
  {
    if (headers == null)
      return null;
    for (Map.Entry<String, List<String>> e : headers.entrySet()) {
      if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && e.getValue() != null && !e.getValue().isEmpty())
        return e.getValue().get(0);
    }
    return null;
  }

  private static String parameterOf(String contentType, String name)
  {
    if (contentType == null)
      return null;
    for (String param : contentType.split(";")) {
      int eq = param.indexOf('=');
      if (eq > 0 && param.substring(0, eq).trim().toLowerCase(Locale.ROOT).equals(name)) {
        String value = param.substring(eq + 1).trim();
        if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\""))
          value = value.substring(1, value.length() - 1);
        return value;
      }
    }
    return null;
  }

  private static String boundaryOf(String contentType)
  {
    String b = parameterOf(contentType, "boundary");
    return b == null || b.isEmpty() ? null : b;
  }

  private static Charset charsetOf(String contentType)
  {
    String name = parameterOf(contentType, "charset");
    try {
      return name == null ? StandardCharsets.UTF_8 : Charset.forName(name);
    }
    catch (IllegalArgumentException e) {
      return StandardCharsets.UTF_8;
    }
  }

  private static int skipLineEnd(byte[] body, int pos)
  {
    if (pos < body.length && body[pos] == '\r') pos++;
    if (pos < body.length && body[pos] == '\n') pos++;
    return pos;
  }

  private static int indexOf(byte[] data, byte[] pattern, int from)
  {
    outer:
    for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
      for (int j = 0; j < pattern.length; j++) {
        if (data[i + j] != pattern[j])
          continue outer;
      }
      return i;
    }
    return -1;
  }
}
