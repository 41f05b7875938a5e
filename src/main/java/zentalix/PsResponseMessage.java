package zentalix;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zentalix.DynPsConstants.PscanEncode;

/**
 * A price scan server's answer: its commands in the order they came. A command is a list of
 * "field=value^" pairs closed by ";" and a line break, like the request commands. A price set
 * command ends its fields with "numBytes=N^" followed by the set itself: N raw bytes in XDR
 * encoding, 2N hex digits in TEXT encoding. An answer on a raw connection ends with SESSION_END.
 */
final class PsResponseMessage
{
  /** The command closing an answer on a raw connection. */
  static final byte[] SESSION_END = "cmd=SESSION_END^;\r\n".getBytes(StandardCharsets.US_ASCII);

  private static final String NUM_BYTES = "numBytes=";

  private final List<PsResponseCommand> commands = new ArrayList<>();
  private final byte[] data;
  private final PscanEncode encode;
  private int pos;

  PsResponseMessage(byte[] data, PscanEncode encode)
  {
    this.data = data == null ? new byte[0] : data;
    this.encode = encode;
    parse();
  }

  List<PsResponseCommand> getCommandList()
  {
    return Collections.unmodifiableList(commands);
  }

  private void parse()
  {
    while (true)
    {
      skipSpace();
      if (pos >= data.length)
        return;

      StringBuilder header = new StringBuilder();
      byte[] payload = null;
      // fields up to the closing ";" or the price set that follows numBytes
      while (pos < data.length && data[pos] != ';')
      {
        String field = readField();
        header.append(field).append('^');
        if (field.startsWith(NUM_BYTES))
        {
          payload = readPayload(Integer.parseInt(field.substring(NUM_BYTES.length()).trim()));
          break;
        }
      }
      if (pos < data.length && data[pos] == ';')
        pos++;

      if (header.length() > 0)
        commands.add(new PsResponseCommand(header.toString(), payload));
    }
  }

  private void skipSpace()
  {
    while (pos < data.length && (data[pos] == '\r' || data[pos] == '\n' || data[pos] == ' '))
      pos++;
  }

  /** The next "field=value", up to its "^" (or the end of the command). */
  private String readField()
  {
    int start = pos;
    while (pos < data.length && data[pos] != '^' && data[pos] != ';')
      pos++;
    String field = new String(data, start, pos - start, StandardCharsets.US_ASCII);
    if (pos < data.length && data[pos] == '^')
      pos++;
    return field;
  }

  /** The price set's bytes: read raw, or from two hex digits each in the text encoding. */
  private byte[] readPayload(int numBytes)
  {
    boolean hex = encode == PscanEncode.TEXT;
    int available = (data.length - pos) / (hex ? 2 : 1);
    int count = Math.max(0, Math.min(numBytes, available));
    byte[] payload = new byte[count];
    for (int i = 0; i < count; i++)
    {
      if (hex)
      {
        payload[i] = (byte) ((Character.digit(data[pos], 16) << 4) + Character.digit(data[pos + 1], 16));
        pos += 2;
      }
      else
      {
        payload[i] = data[pos++];
      }
    }
    return payload;
  }
}
