/* Stand-in for the utility library's LMap: a small immutable map held as a plain Object. */
package hox.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Static operations on immutable maps represented as opaque Objects. {@link #with} returns a new
 * map and leaves its argument unchanged, so a map can be shared and kept as a snapshot. Keys are
 * compared by equals; null values are allowed.
 */
public final class LMap {
  /** The empty map. */
  public static final Object EMPTY = new Node(null, null, null);

  private LMap() {
  }

  /** A map like the given one, with key mapped to value. */
  public static Object with(Object map, Object key, Object value) {
    Node rest = (Node)map;
    if (find(rest, key) != null) {
      rest = remove(rest, key);
    }
    return new Node(key, value, rest);
  }

  public static Object get(Object map, Object key) {
    Node node = find((Node)map, key);
    return node == null ? null : node.value;
  }

  public static boolean containsKey(Object map, Object key) {
    return find((Node)map, key) != null;
  }

  public static boolean isEmpty(Object map) {
    return map == EMPTY;
  }

  /** The entries (Map.Entry) in the order the keys were last set; changing them leaves the map as it is. */
  public static Iterator iterator(Object map) {
    return toMap(map).entrySet().iterator();
  }

  /** A new, modifiable Map with the same entries, in the order the keys were last set. */
  public static Map toMap(Object map) {
    Map result = new LinkedHashMap();
    add(result, (Node)map);
    return result;
  }

  public static Object fromMap(Map map) {
    Object result = EMPTY;
    for (Iterator i = map.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry)i.next();
      result = with(result, entry.getKey(), entry.getValue());
    }
    return result;
  }

  private static Node find(Node node, Object key) {
    for (; node != EMPTY; node = node.next) {
      if (key == null ? node.key == null : key.equals(node.key)) {
        return node;
      }
    }
    return null;
  }

  /** The chain without the node of a key it holds, sharing the part after that node. */
  private static Node remove(Node node, Object key) {
    if (key == null ? node.key == null : key.equals(node.key)) {
      return node.next;
    }
    return new Node(node.key, node.value, remove(node.next, key));
  }

  private static void add(Map map, Node node) {
    if (node != EMPTY) {
      add(map, node.next);
      map.put(node.key, node.value);
    }
  }

  /** One entry of the chain, the most recently set first; EMPTY ends every chain. */
  private static final class Node {
    final Object key;
    final Object value;
    final Node next;

    Node(Object key, Object value, Node next) {
      this.key = key;
      this.value = value;
      this.next = next;
    }
  }
}
