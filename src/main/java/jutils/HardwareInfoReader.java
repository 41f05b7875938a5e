package jutils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Reads facts about the machine for diagnostics: from /proc/cpuinfo where the system has it,
 * otherwise from the environment. The answers are read once and kept.
 */
public final class HardwareInfoReader {

  /** Answer when the fact cannot be read. */
  public static final String UNKNOWN = "unknown";

  private static final Map<HardwareInfoUtil$HardwareTag, String> CACHE = new EnumMap<>(HardwareInfoUtil$HardwareTag.class);

  private HardwareInfoReader() {
  }

  /** The fact named by the tag, or UNKNOWN. */
  public static synchronized String getInfo(HardwareInfoUtil$HardwareTag tag) {
    return CACHE.computeIfAbsent(tag, HardwareInfoReader::read);
  }

  private static String read(HardwareInfoUtil$HardwareTag tag) {
    String value = null;
    switch (tag) {
    case PROCESSOR:
      value = cpuInfo("model name");
      if (value == null) {
        value = System.getenv("PROCESSOR_IDENTIFIER");
      }
      if (value == null) {
        value = System.getProperty("os.arch");
      }
      break;
    case PROCESSOR_SPEED:
      value = cpuInfo("cpu MHz");
      break;
    default:
      break;
    }
    return value == null || value.trim().isEmpty() ? UNKNOWN : value.trim();
  }

  /** The value of the first "key : value" line of /proc/cpuinfo with the key, or null. */
  private static String cpuInfo(String key) {
    Path path = Paths.get("/proc/cpuinfo");
    if (!Files.isReadable(path)) {
      return null;
    }
    try {
      List<String> lines = Files.readAllLines(path, StandardCharsets.UTF_8);
      for (String line : lines) {
        int colon = line.indexOf(':');
        if (colon > 0 && line.substring(0, colon).trim().equals(key)) {
          return line.substring(colon + 1).trim();
        }
      }
    } catch (IOException e) {
      return null;
    }
    return null;
  }
}
