package com.coremedia.objectserver.dataviews;

/**
 * <p>Fresh instances of a DataView usually are constructed by a default constructor and are filled by the load()
 * method, based on the identity of the 'bean', not on the identity of the DataView itself.</p>
 * <p>As a default constructor does not provide the identity of the instance, an AssumesIdentity dataView is told
 * which &quot;type&quot; of data view it is.</p>
 */
public interface AssumesIdentity {
  /**
   * Tell the data view which is its own identity.
   */
  void assumeIdentity(Object identity);
}
