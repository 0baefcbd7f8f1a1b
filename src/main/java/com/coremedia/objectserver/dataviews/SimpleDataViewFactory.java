/*
 * Maps a type name plus data view name to a Definition that tests beans and creates DataView
 * instances, answering AbstractDataViewFactory through getDefinition, isInstance, instantiate and
 * getDefaultResult. Definitions are stored under keys of the form typeName + "#" + dataViewName,
 * and the Class overloads first turn the class into a type name via Types.fromClass. Registering a
 * DataView class wraps it in DefinitionByClass. getDefaultResult returns the bean unchanged.
 */
package com.coremedia.objectserver.dataviews;

import com.coremedia.dispatch.Types;

import java.util.HashMap;

/**
 * A very simple data view factory. For defining
 * the data view knowns the data view name and the class of the bean.
 * Removes the XMLBeans dependency.
 */
public class SimpleDataViewFactory extends AbstractDataViewFactory {
  /**
   * Class.isInstance makes subclasses of the implementation match too and makes null never match.
   */
  static class DefinitionByClass implements Definition {
    Class implementation;

    public DefinitionByClass( Class implementation ) {
      this.implementation = implementation;
    }

    public boolean isInstance ( Object bean ) {
      return implementation.isInstance( bean );
    }

    /**
     * Needs an accessible no-arg constructor; both checked reflection exceptions are rethrown as
     * RuntimeException naming the class.
     */
    public DataView instantiate() {
      try {
        return (DataView)implementation.newInstance();
      } catch (InstantiationException e) {
        throw new RuntimeException( "Instantiating " + implementation, e);
      } catch (IllegalAccessException e) {
        throw new RuntimeException( "Instantiating " + implementation, e);
      }
    }
  }

  public interface Definition {
    boolean isInstance(Object bean);

    DataView instantiate();
  }

  public SimpleDataViewFactory() {
  }

  /** 
   * @param definitions map of keys Type + "#" + dataViewName to definitions
   */
  public SimpleDataViewFactory(HashMap definitions) {
    // The map is stored as given, so later setImplementation calls write into the caller's map.
    this.definitions = definitions;
  }

  public HashMap getDefinitions() {
    return definitions;
  }

  public void setDefinitions(HashMap definitions) {
    this.definitions = definitions;
  }

  public void setImplementation( Class c, String dataView, Definition definition ) {
    setImplementation( Types.fromClass( c ).getName(), dataView, definition );
  }

  public void setImplementation( String typeName, String dataView, Definition definition ) {
    // Type "Article" and view "teaser" give key "Article#teaser"; registering the same key again
    // replaces the earlier definition.
    definitions.put( typeName + "#" + dataView, definition );
  }

  public void setImplementation( Class c, String dataView, Class dataViewClass ) {
    setImplementation( Types.fromClass( c ).getName(), dataView, dataViewClass );
  }

  public void setImplementation( String typeName, String dataView, Class dataViewClass ) {
    // Checked at registration so a wrong class fails here with IllegalArgumentException instead of
    // a ClassCastException at instantiate time.
    if (!DataView.class.isAssignableFrom( dataViewClass )) {
      throw new IllegalArgumentException( "Does not implement DataView: " + dataViewClass );
    }
    setImplementation( typeName, dataView, new DefinitionByClass( dataViewClass ) );
  }


  protected Object getDefinition(String type, String dataView) {
    // Returns null when nothing is registered under that key.
    return definitions.get( type + "#" + dataView );
  }
  
  protected Object getDefaultResult(Object bean, String type, String dataViewName) {
    return bean;
  }

  protected boolean isInstance(Object bean, Object definition) {
    return ((Definition) definition).isInstance(bean);
  }

  protected DataView instantiate(Object definition) {
    return ((Definition) definition).instantiate();
  }

  /**
   * Starts empty so the no-arg constructor can be used at once; the map constructor and
   * setDefinitions replace it.
   */
  HashMap definitions = new HashMap();
}
