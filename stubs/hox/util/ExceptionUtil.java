/* Stand-in for the utility library's ExceptionUtil: turns checked exceptions into unchecked ones. */
package hox.util;

public final class ExceptionUtil {
  private ExceptionUtil() {
  }

  /** A RuntimeException caused by the given exception, for callers to throw. */
  public static RuntimeException causedRuntimeException(Throwable cause) {
    return new RuntimeException(cause);
  }
}
