package jutils.opt;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The fields of classes read by reflection, looked up once per class.
 */
public final class OptRegistry {
  private static final OptRegistry INSTANCE = new OptRegistry();

  private final Map<Class<?>, OptMember[]> fields = new ConcurrentHashMap<>();

  private OptRegistry() {
  }

  public static OptRegistry getInstance() {
    return INSTANCE;
  }

  /** The declared fields of the class. */
  public OptMember[] getFields(Class<?> type) {
    return fields.computeIfAbsent(type, t -> {
      Field[] declared = t.getDeclaredFields();
      OptMember[] out = new OptMember[declared.length];
      for (int i = 0; i < declared.length; i++) {
        out[i] = new OptMember(declared[i]);
      }
      return out;
    }).clone();
  }
}
