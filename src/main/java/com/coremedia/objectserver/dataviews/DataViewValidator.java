/*
 * Checks data view definitions against the bean classes they name, throwing
 * IllegalDataViewDefinition at the first rule that fails. For each Dataview it resolves a class
 * name, loads that class through the configurable class loader, checks the class itself and then
 * checks the getter of every declared property on it. A class passes only if it is public, not
 * final, implements AssumesIdentity, has a public no-arg constructor and has no abstract method
 * left without a more specific declaration. Getters are found through
 * DataViewUtil.getPropertyGetter, so a getX method, or an isX method returning boolean, must
 * exist.
 */
package com.coremedia.objectserver.dataviews;

import com.coremedia.x2004.objectserver.dataviewfactory.Dataview;
import com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument;
import com.coremedia.x2004.objectserver.dataviewfactory.Property;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Validates data view definitions.
 */
public class DataViewValidator {

  /**
   * Taken from the thread that constructs the validator, not the one that later calls validate;
   * setClassLoader must run before validate to change which loader resolves base classes.
   */
  private ClassLoader classLoader=
          Thread.currentThread().getContextClassLoader();

  public void setClassLoader( ClassLoader classLoader) {
    this.classLoader = classLoader;
  }

  /**
   * Validates the given data views.
   * @throws IllegalDataViewDefinition if one of the data views was
   *           not valid.
   */
  public void validate( DataviewsDocument.Dataviews dataviews) throws IllegalDataViewDefinition {
    // Stops at the first invalid data view, so later entries in the array are not examined.
    Dataview[] dataviewArray = dataviews.getDataviewArray();
    for( int x = 0, n = dataviewArray.length; x < n; x++ ) {
      Dataview dataview = dataviewArray[x];
      validate( dataview );
    }
  }

  public void validate( Dataview dataview ) throws IllegalDataViewDefinition {
    String clazzName = getBaseClassName( dataview );
    Class clazz;
    try {
      // A missing class becomes IllegalDataViewDefinition carrying only the class name, without
      // the ClassNotFoundException as cause.
      clazz = getClassLoader().loadClass( clazzName );
    }
    catch( ClassNotFoundException e ) {
      throw new IllegalDataViewDefinition( "Unknown class " +clazzName );
    }
    // Class checks run before any property check, so a bad class is reported even when its
    // properties would also fail.
    validate( clazz );
    Property[] properties = dataview.getPropertyArray();
    for( int x = 0, n = properties.length; x < n; x++ ) {
      validate( clazz, properties[x] );
    }
  }

  private void validate( Class baseClass) throws IllegalDataViewDefinition {
    int modifiers = baseClass.getModifiers();
    if( !Modifier.isPublic( modifiers ) ) {
      throw new IllegalDataViewDefinition( "Base class must be public: " +
              baseClass.getName() );
    }
    if( Modifier.isFinal( modifiers ) ) {
      throw new IllegalDataViewDefinition( "Base class must not be final: " +
              baseClass.getName() );
    }
    if (! AssumesIdentity.class.isAssignableFrom( baseClass) ) {
      throw new IllegalDataViewDefinition( "Base class must implement " +
              AssumesIdentity.class.getName() + ": " +
              baseClass.getName() );
    }
    try {
      baseClass.getConstructor( null );
    }
    catch( NoSuchMethodException e ) {
      throw new IllegalDataViewDefinition( "Base class must have a " +
              "public no-arg constructor: " + baseClass.getName() );
    }

    // Walks from the class up to Object through declared methods, including non-public ones,
    // recording each signature the first time it is seen. Subclasses come first, so a concrete
    // method claims the key before an abstract one in a superclass; for example, if B extends
    // abstract A and declares foo(), A's abstract foo() is skipped and only abstract methods
    // without such a declaration raise the error.
    Class c = baseClass;
    Set seen = new HashSet();
    while( c != null ) {
      Method[] methods = c.getDeclaredMethods();
      for( int i = 0; i < methods.length; i++ ) {
        Method method = methods[i];
        // A List key compares element by element, so name, return type and parameter types
        // together decide whether two methods count as the same.
        List key = new ArrayList( 2 + method.getParameterTypes().length );
        key.add( method.getName() );
        key.add( method.getReturnType() );
        key.addAll( Arrays.asList( method.getParameterTypes() ) );
        if( seen.add( key ) && Modifier.isAbstract( method.getModifiers() ) ) {
          throw new IllegalDataViewDefinition( "Bean class must not have " +
                  "abstract methods: " + baseClass.getName() );
        }
      }
      c = c.getSuperclass();
    }

    // The second pass shares the seen set with the first, so an interface method counts as
    // implemented when any class in the hierarchy declared the same signature; getMethods also
    // returns methods of superinterfaces.
    c = baseClass;
    while( c != null ) {
      Class[] interfaces = c.getInterfaces();
      for( int i = 0; i < interfaces.length; i++ ) {
        Class anInterface = interfaces[i];
        Method[] methods = anInterface.getMethods();
        for( int j = 0; j < methods.length; j++ ) {
          Method method = methods[j];
          List key = new ArrayList( 2+method.getParameterTypes().length );
          key.add( method.getName() );
          key.add( method.getReturnType() );
          key.addAll( Arrays.asList( method.getParameterTypes() ) );
          if( seen.add( key ) && Modifier.isAbstract( method.getModifiers() ) ) {
            throw new IllegalDataViewDefinition( "Bean class must not have " +
                    "abstract methods: " + baseClass.getName() );
          }
        }
      }
      c = c.getSuperclass();
    }
  }

  private void validate( Class clazz, Property property )
          throws IllegalDataViewDefinition {
    String propertyName = property.getName();
    Method getter = DataViewUtil.getPropertyGetter( clazz, propertyName );
    if( getter == null ) {
      throw new IllegalDataViewDefinition( "No public property getter for " +
              "property " + propertyName + " found in " + clazz );
    }
    // getMethod only finds public methods, so the getter is public here; final and static getters
    // are then refused.
    if( Modifier.isFinal( getter.getModifiers() ) ) {
      throw new IllegalDataViewDefinition( "Property getter " + getter +
              " must not be final in " + clazz );
    }
    if( Modifier.isStatic( getter.getModifiers() ) ) {
      throw new IllegalDataViewDefinition( "Property getter " + getter +
              " must not be static in " + clazz );
    }
    Class returnType = getter.getReturnType();
    if (Void.TYPE == returnType) {
      throw new IllegalDataViewDefinition( "\"Property getter\" " + getter +
              " must not return void in " + clazz );
    }
    // A primitive return type is allowed for a plain property and refused only when the property
    // names a nested data view through dataview or dataview2; int getCount() passes unless that
    // property declares one.
    boolean hasDataView = property.getDataview2() != null || property.getDataview() != null;
    if (returnType.isPrimitive() && hasDataView) {
      throw new IllegalDataViewDefinition( "\"Property getter\" " + getter +
              " must not return a primitive type in " + clazz );
    }
  }

  private ClassLoader getClassLoader() {
    return classLoader;
  }

  private String getBaseClassName( Dataview dataview ) {
    // An explicitly set baseClass wins over appliesTo; without it the applied-to class itself is
    // loaded and checked.
    return dataview.isSetBaseClass() ?
            dataview.getBaseClass() : dataview.getAppliesTo();
  }

}
