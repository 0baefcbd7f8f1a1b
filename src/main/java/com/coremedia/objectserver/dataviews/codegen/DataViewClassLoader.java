package com.coremedia.objectserver.dataviews.codegen;

public class DataViewClassLoader extends ClassLoader {

  public DataViewClassLoader(ClassLoader parent) {
    super(parent);
  }

  /**
   * The name must match the class name inside the bytes, otherwise defineClass throws
   * NoClassDefFoundError.
   */
  public Class defineClass(String name, byte[] b) {
    return defineClass(name, b, 0, b.length);
  }
}
