/* Stand-in for the utility library's RequestUtil: parses HTTP query strings. */
package hox.util.servlet;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public final class RequestUtil {
  private RequestUtil() {
  }

  /**
   * Splits a query string ("a=1&b=&c") at '&' and '=' and decodes each part as UTF-8 form
   * encoding.
   *
   * @return a new list of alternating names and values in query order; a missing or empty value
   *   is null
   */
  public static List parseParameters(String query) {
    List result = new ArrayList();
    String[] pairs = query.split("&");
    for (int i = 0; i < pairs.length; i++) {
      String pair = pairs[i];
      if (pair.length() == 0) {
        continue;
      }
      int eq = pair.indexOf('=');
      String name = eq == -1 ? pair : pair.substring(0, eq);
      String value = eq == -1 || eq == pair.length() - 1 ? null : pair.substring(eq + 1);
      result.add(decode(name));
      result.add(value == null ? null : decode(value));
    }
    return result;
  }

  private static String decode(String s) {
    try {
      return URLDecoder.decode(s, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException("UTF-8 is not supported: " + e);
    }
  }
}
