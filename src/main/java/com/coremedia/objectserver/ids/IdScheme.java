package com.coremedia.objectserver.ids;

public interface IdScheme {
  /**
   * Return value of {@link #getId} or {@link #parseId} when they are not applicable.
   */
  String CANNOT_HANDLE = new String("Cannot handle");

  /**
   * Return value of {@link #parseId} if such an object does not exist, or of {@link #getId} if the object has no id.
   */
  String DOES_NOT_EXIST = new String("Does not exist");

  /**
   * Returns the unique id of the given object, {@link #DOES_NOT_EXIST} if the object has no id,
   * or {@link #CANNOT_HANDLE} if this scheme does not handle the object.
   */
  String getId(Object bean);

  /**
   * Looks up the object for an id, {@link #DOES_NOT_EXIST} if no such object exists,
   * or {@link #CANNOT_HANDLE} if this scheme does not handle the id.
   */
  Object parseId(String id);
}
