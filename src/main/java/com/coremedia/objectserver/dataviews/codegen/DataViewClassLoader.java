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
    // A name already defined here (a later data view with the same type and name) goes to a new
    // child loader, so that the later class replaces the earlier one.
    if (findLoadedClass(name) != null) {
      return new DataViewClassLoader(this).defineClass(name, b);
    }
    return defineClass(name, b, 0, b.length);
  }
}
