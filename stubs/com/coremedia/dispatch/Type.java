/* Stand-in for the dispatch library's Type: a named type with its hierarchy of type names. */
package com.coremedia.dispatch;

import java.util.List;

public interface Type {
  /** The most specific name, the first of the hierarchy. */
  String getName();

  /** The type names (Strings), most specific first. */
  List getHierarchy();
}
