package jutils.prefetch;

/**
 * Loads classes in the background ahead of first use, so a window opens faster.
 */
public final class ClassPreloader {
  private ClassPreloader() {
  }

  /** Loads and initializes the class (a Class or a class name) off the calling thread. */
  public static void preload(Object type) {
    jutils.StringUtils.runAsync(() -> {
      try {
        String name = type instanceof Class ? ((Class<?>) type).getName() : String.valueOf(type);
        Class.forName(name, true, ClassPreloader.class.getClassLoader());
      } catch (ClassNotFoundException | LinkageError e) {
        jutils.StringUtils.debug("Preload failed: " + type);
      }
    });
  }
}
