/* Stand-in for the utility library's ConvertingLiveMap: a converting view of another map. */
package hox.util;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A map whose keys and values are the converted keys and values of a delegate map, read at each
 * access. A null key converter leaves the keys as they are. Changes write unconverted keys and
 * values through to the delegate.
 */
public class ConvertingLiveMap extends AbstractMap {
  private final BijectiveConverter keyConverter;
  private final BijectiveConverter valueConverter;
  private final Map delegate;

  public ConvertingLiveMap(BijectiveConverter keyConverter, BijectiveConverter valueConverter, Map delegate) {
    this.keyConverter = keyConverter;
    this.valueConverter = valueConverter;
    this.delegate = delegate;
  }

  public int size() {
    return delegate.size();
  }

  public boolean containsKey(Object key) {
    return canUnconvertKey(key) && delegate.containsKey(unconvertKey(key));
  }

  public Object get(Object key) {
    if (!containsKey(key)) {
      return null;
    }
    return valueConverter.convert(delegate.get(unconvertKey(key)));
  }

  public Object put(Object key, Object value) {
    if (!canUnconvertKey(key) || !valueConverter.canUnconvert(value)) {
      throw new IllegalArgumentException("Cannot store " + key + "=" + value + " in " + delegate);
    }
    boolean existed = delegate.containsKey(unconvertKey(key));
    Object old = delegate.put(unconvertKey(key), valueConverter.unconvert(value));
    return existed ? valueConverter.convert(old) : null;
  }

  public Object remove(Object key) {
    if (!containsKey(key)) {
      return null;
    }
    return valueConverter.convert(delegate.remove(unconvertKey(key)));
  }

  public Set entrySet() {
    return new AbstractSet() {
      public int size() {
        return delegate.size();
      }

      public Iterator iterator() {
        final Iterator entries = delegate.entrySet().iterator();
        return new Iterator() {
          public boolean hasNext() {
            return entries.hasNext();
          }

          public Object next() {
            return new ConvertedEntry((Map.Entry)entries.next());
          }

          public void remove() {
            entries.remove();
          }
        };
      }
    };
  }

  private boolean canUnconvertKey(Object key) {
    return keyConverter == null || keyConverter.canUnconvert(key);
  }

  private Object unconvertKey(Object key) {
    return keyConverter == null ? key : keyConverter.unconvert(key);
  }

  private class ConvertedEntry implements Map.Entry {
    private final Map.Entry entry;

    ConvertedEntry(Map.Entry entry) {
      this.entry = entry;
    }

    public Object getKey() {
      return keyConverter == null ? entry.getKey() : keyConverter.convert(entry.getKey());
    }

    public Object getValue() {
      return valueConverter.convert(entry.getValue());
    }

    public Object setValue(Object value) {
      if (!valueConverter.canUnconvert(value)) {
        throw new IllegalArgumentException("Cannot store " + value + " in " + delegate);
      }
      return valueConverter.convert(entry.setValue(valueConverter.unconvert(value)));
    }

    public boolean equals(Object o) {
      if (!(o instanceof Map.Entry)) {
        return false;
      }
      Map.Entry other = (Map.Entry)o;
      Object key = getKey();
      Object value = getValue();
      return (key == null ? other.getKey() == null : key.equals(other.getKey()))
              && (value == null ? other.getValue() == null : value.equals(other.getValue()));
    }

    public int hashCode() {
      Object key = getKey();
      Object value = getValue();
      return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }
  }
}
