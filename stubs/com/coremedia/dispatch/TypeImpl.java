/* Stand-in for the dispatch library's TypeImpl: a type given by its list of type names. */
package com.coremedia.dispatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TypeImpl implements Type {
  private final List hierarchy;

  /**
   * @param names the type names, most specific first; must not be empty
   */
  public TypeImpl(List names) {
    if (names.isEmpty()) {
      throw new IllegalArgumentException("a type needs at least one name");
    }
    this.hierarchy = Collections.unmodifiableList(new ArrayList(names));
  }

  public String getName() {
    return (String)hierarchy.get(0);
  }

  public List getHierarchy() {
    return hierarchy;
  }

  public String toString() {
    return getName();
  }
}
