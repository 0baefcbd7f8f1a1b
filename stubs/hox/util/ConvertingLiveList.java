/* Stand-in for the utility library's ConvertingLiveList: a converting view of another list. */
package hox.util;

import java.util.AbstractList;
import java.util.List;

/**
 * A list whose elements are the converted elements of a delegate list, read at each access.
 * Changes write unconverted elements through to the delegate.
 */
public class ConvertingLiveList extends AbstractList {
  private final BijectiveConverter converter;
  private final List delegate;

  public ConvertingLiveList(BijectiveConverter converter, List delegate) {
    this.converter = converter;
    this.delegate = delegate;
  }

  public Object get(int index) {
    return converter.convert(delegate.get(index));
  }

  public int size() {
    return delegate.size();
  }

  public Object set(int index, Object element) {
    return converter.convert(delegate.set(index, unconvert(element)));
  }

  public void add(int index, Object element) {
    delegate.add(index, unconvert(element));
  }

  public Object remove(int index) {
    return converter.convert(delegate.remove(index));
  }

  private Object unconvert(Object element) {
    if (!converter.canUnconvert(element)) {
      throw new IllegalArgumentException("Cannot store " + element + " in " + delegate);
    }
    return converter.unconvert(element);
  }
}
