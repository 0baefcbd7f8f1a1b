/* Stand-in for the dispatch library's HasCustomType: objects that name their own dispatch type. */
package com.coremedia.dispatch;

public interface HasCustomType {
  Type getCustomType();
}
