/*
 * Generates, with cglib, the bytecode of a subclass of a configured base class that implements
 * DataView and HasCustomType. build validates the Dataview configuration first, then emits the
 * custom-type support, a no-argument constructor and the load(Object, DataViewFactory) method. For
 * each property it adds a private field, a private "$$load" method and an overriding getter;
 * non-dynamic properties get all three, dynamic ones only the getter. load creates a HashSet of
 * materialized property names, adopts the identity of its argument, stores the factory, calls
 * every "$$load" method, then clears the set to null. Each "$$load" method consults that set
 * through CodeGeneratingDataViewFactory.testAndSetMaterialized before assigning its field.
 */
package com.coremedia.objectserver.dataviews.codegen;

import com.coremedia.dispatch.HasCustomType;
import com.coremedia.dispatch.TypeImpl;
import com.coremedia.dispatch.Types;
import com.coremedia.objectserver.dataviews.DataView;
import com.coremedia.objectserver.dataviews.DataViewFactory;
import com.coremedia.objectserver.dataviews.DataViewLoadingList;
import com.coremedia.objectserver.dataviews.DataViewLoadingMap;
import com.coremedia.objectserver.dataviews.DataViewUtil;
import com.coremedia.objectserver.dataviews.DataViewValidator;
import com.coremedia.x2004.objectserver.dataviewfactory.AssociationType;
import com.coremedia.x2004.objectserver.dataviewfactory.Dataview;
import com.coremedia.x2004.objectserver.dataviewfactory.Property;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.cglib.asm.ClassWriter;
import net.sf.cglib.asm.Label;
import net.sf.cglib.asm.Type;
import net.sf.cglib.core.ClassEmitter;
import net.sf.cglib.core.CodeEmitter;
import net.sf.cglib.core.Constants;
import net.sf.cglib.core.Local;
import net.sf.cglib.core.Signature;

/**
 * Each instance generates one class for the single Dataview configuration it holds; nothing is
 * cached between calls to build.
 */
class DataViewClassBuilder {

  private static final Type OBJECT = Type.getType(Object.class);
  private static final Type HASH_SET = Type.getType(HashSet.class);
  private static final Type STRING = Type.getType(String.class);
  private static final Type LIST = Type.getType(List.class);
  private static final Type MAP = Type.getType(Map.class);
  private static final Type ARRAY_LIST = Type.getType(ArrayList.class);
  private static final Type DATAVIEW = Type.getType(DataView.class);
  private static final Type TYPE = Type.getType(com.coremedia.dispatch.Type.class);
  private static final Type TYPE_IMPL = Type.getType(TypeImpl.class);
  private static final Type HAS_CUSTOM_TYPE = Type.getType(HasCustomType.class);
  private static final Type DATAVIEW_FACTORY = Type.getType(DataViewFactory.class);
  private static final Type CODE_GENERATING_DATAVIEW_FACTORY = Type.getType(CodeGeneratingDataViewFactory.class);
  private static final Type DATA_VIEW_LOADING_LIST = Type.getType(DataViewLoadingList.class);
  private static final Type DATA_VIEW_LOADING_MAP = Type.getType(DataViewLoadingMap.class);


  /**
   * Names of synthetic members; the "$$" prefix keeps them apart from property fields, which are
   * named after the properties.
   */
  private static final String DATAVIEW_TYPE_FIELD = "$$type";
  private static final String DATAVIEW_FACTORY_FIELD = "$$dataViewFactory";
  private static final String INITIALIZED_FIELD = "$$initialized";



  /**
   * Descriptors for calls emitted into the bytecode; the generated constructor calls the base
   * class's no-argument constructor, so the base class must provide one.
   */
  private static final Signature CONSTRUCTOR_SIGNATURE = new Signature("<init>", Type.VOID_TYPE, new Type[]{
  });
  private static final Signature GET_CUSTOM_TYPE_SIGNATURE = new Signature("getCustomType", TYPE, new Type[]{
  });
  /**
   * Static helper on CodeGeneratingDataViewFactory that derives a subtype from the super type and
   * the dataview name.
   */
  private static final Signature GET_SUBTYPE_SIGNATURE = new Signature("getSubtype", TYPE, new Type[]{
          TYPE, STRING
  });
  private static final Signature LOAD_SIGNATURE = new Signature("load", Type.VOID_TYPE, new Type[]{OBJECT, DATAVIEW_FACTORY});
  /**
   * DataViewFactory.load(value, name, cacheable), used for properties that are neither List nor
   * Map.
   */
  private static final Signature LOAD_DATAVIEW_SIGNATURE = new Signature("load", OBJECT, new Type[]{
          OBJECT, STRING, Type.BOOLEAN_TYPE
  });
  private static final Signature LOAD_ALL_LIST_SIGNATURE = new Signature("loadAll", LIST, new Type[]{
          LIST, STRING, Type.BOOLEAN_TYPE
  });
  private static final Signature LOAD_ALL_MAP_SIGNATURE = new Signature("loadAll", MAP, new Type[]{
          MAP, STRING, Type.BOOLEAN_TYPE
  });
  private static final Signature ASSUME_IDENTITY_SIGNATURE = new Signature("assumeIdentity", Type.VOID_TYPE, new Type[]{OBJECT});
  /**
   * Static helper on CodeGeneratingDataViewFactory; a true result makes a "$$load" method skip its
   * assignment.
   */
  private static final Signature ISINITIALIZEDTESTANDSET_SIGNATURE = new Signature("testAndSetMaterialized", Type.BOOLEAN_TYPE, new Type[]{
          OBJECT,
          STRING,
          HASH_SET
  });
  private static final Signature ARRAYLIST_ADD_SIGNATURE = new Signature("add", Type.BOOLEAN_TYPE, new Type[]{OBJECT});
  private static final Signature TYPE_IMPL_CONSTRUCTOR_SIGNATURE = new Signature("<init>", Type.VOID_TYPE, new Type[]{LIST});
  private static final Signature DATAVIEW_LOADING_LIST_CONSTRUCTOR_SIGNATURE = new Signature("<init>", Type.VOID_TYPE, new Type[]{
          DATAVIEW_FACTORY, LIST, STRING, Type.BOOLEAN_TYPE
  });
  private static final Signature DATAVIEW_LOADING_MAP_CONSTRUCTOR_SIGNATURE = new Signature("<init>", Type.VOID_TYPE, new Type[]{
          DATAVIEW_FACTORY, MAP, STRING, Type.BOOLEAN_TYPE
  });



  /**
   * The configuration is read afresh by every method, so changes to it between calls show up in
   * later builds.
   */
  Dataview dataview;

  public DataViewClassBuilder(Dataview dataview) {
    this.dataview = dataview;
  }

  /**
   * Resolved through the thread context class loader; throws ClassNotFoundException if the name
   * cannot be found there.
   */
  public Class getBaseClass() throws ClassNotFoundException {
    return getClassLoader().loadClass(getBaseClassName());
  }

  private String getBaseClassName() {
    // The base class defaults to the appliesTo class, e.g. appliesTo "a.B" with no baseClass gives
    // "a.B".
    return dataview.isSetBaseClass() ? dataview.getBaseClass() : dataview.getAppliesTo();
  }

  /**
   * Generates the byte code of the dataview class. The generated class extends
   * the base class, implements DataView and HasCustomType, and overrides the
   * getter of each configured property. Non-dynamic properties are stored in a
   * private field that is filled by a "$$load" method on first access or when
   * the dataview is loaded.
   *
   * @return The byte array representing the dataview class.
   */
  public byte[] build()
          throws IllegalAccessException, ClassNotFoundException, IOException {
    // Validation runs before any bytecode is emitted, so an invalid configuration fails without
    // producing a class.
    DataViewValidator validator = new DataViewValidator();
    validator.setClassLoader(getClassLoader());
    validator.validate(dataview);

    // The true flag asks the writer to compute maximum stack and local sizes, so the emitting code
    // never states them.
    ClassWriter writer = new ClassWriter(true);
    ClassEmitter ce = new ClassEmitter(writer);

    Class baseClass = getBaseClass();
    String className = getDataViewClassName();
    CodeGeneratingDataViewFactory.log.debug("Generating dataview class " + className);
    Type baseType = Type.getType(baseClass);
    int access = Modifier.PUBLIC;
    // Targets class file version 1.4 and records "<generated>" as the source file name.
    ce.begin_class(Constants.V1_4, access, className, baseType, new Type[]{DATAVIEW, HAS_CUSTOM_TYPE}, "<generated>");

    // If the base class already has a custom type, getCustomType delegates to super and derives a
    // subtype named after the dataview; a null name is passed as null.
    if (HasCustomType.class.isAssignableFrom(baseClass)) {
      CodeEmitter e = ce.begin_method(Modifier.PUBLIC, GET_CUSTOM_TYPE_SIGNATURE, new Type[0], null);
      {
        e.load_this();

        e.super_invoke(GET_CUSTOM_TYPE_SIGNATURE);
        String subtypeName = dataview.getName();
        if (subtypeName == null) {
          e.zero_or_null(STRING);
        }
        else {
          e.push(subtypeName);
        }
        e.invoke_static(CODE_GENERATING_DATAVIEW_FACTORY, GET_SUBTYPE_SIGNATURE);

        e.return_value();
      }
      e.end_method();
    }
    else {
      // Otherwise the type is built once, in the static initializer, and kept in a private static
      // field.
      ce.declare_field(Modifier.PRIVATE | Modifier.STATIC, DATAVIEW_TYPE_FIELD, TYPE, null, null);
      CodeEmitter e;

      e = ce.begin_static();
      {
        // The list starts with the dataview type name, e.g. "a.B#teaser", followed by each name of
        // the base class hierarchy; those names are read now and baked into the bytecode as
        // constants.
        Local types = e.make_local(ARRAY_LIST);
        e.new_instance(ARRAY_LIST);
        e.dup();
        e.invoke_constructor(ARRAY_LIST);
        e.store_local(types);
        e.load_local(types);
        e.push(getDataViewTypeName());
        e.invoke_virtual(ARRAY_LIST, ARRAYLIST_ADD_SIGNATURE);
        // Discards the boolean returned by ArrayList.add.
        e.pop();
        com.coremedia.dispatch.Type type = Types.fromClass(baseClass);
        List hierarchy = type.getHierarchy();
        for (Iterator it = hierarchy.iterator(); it.hasNext();) {
          String t = (String) it.next();
          e.load_local(types);
          e.push(t);
          e.invoke_virtual(ARRAY_LIST, ARRAYLIST_ADD_SIGNATURE);
          e.pop();
        }
        e.new_instance(TYPE_IMPL);
        e.dup();
        e.load_local(types);
        e.invoke_constructor(TYPE_IMPL, TYPE_IMPL_CONSTRUCTOR_SIGNATURE);
        e.putstatic(ce.getClassType(), DATAVIEW_TYPE_FIELD, TYPE);
        e.return_value();
      }
      e.end_method();

      e = ce.begin_method(Modifier.PUBLIC, GET_CUSTOM_TYPE_SIGNATURE, new Type[0], null);
      {
        e.getstatic(ce.getClassType(), DATAVIEW_TYPE_FIELD, TYPE);
        e.return_value();
      }
      e.end_method();
    }

    // Holds a set only while load runs; it is null before the first load and again after each
    // load.
    ce.declare_field(Modifier.PRIVATE, INITIALIZED_FIELD, HASH_SET, null, null);

// members of DataView
    ce.declare_field(Modifier.PRIVATE, DATAVIEW_FACTORY_FIELD, DATAVIEW_FACTORY, null, null);
    Property[] properties = dataview.getPropertyArray();

    // Only delegates to the base constructor; fields stay unset until load runs.
    CodeEmitter ctorCode = ce.begin_method(Modifier.PUBLIC, CONSTRUCTOR_SIGNATURE, new Type[0], null);
    ctorCode.load_this();
    ctorCode.super_invoke_constructor(CONSTRUCTOR_SIGNATURE);
    ctorCode.return_value();
    ctorCode.end_method();

    // The body of load is assembled in three parts: this prologue, one "$$load" call per property
    // appended in the loop, and the epilogue after it.
    CodeEmitter loadCode = ce.begin_method(Modifier.PUBLIC, LOAD_SIGNATURE, new Type[0], null);
    loadCode.load_this();
    loadCode.new_instance(HASH_SET);
    loadCode.dup();
    loadCode.invoke_constructor(HASH_SET);
    // The set must exist before the "$$load" calls, because each of them passes it to
    // testAndSetMaterialized.
    loadCode.putfield(INITIALIZED_FIELD);
    loadCode.load_this();
    loadCode.load_arg(0);
    // assumeIdentity is called on this with the load argument, before any property is loaded
    // below.
    loadCode.invoke_virtual_this(ASSUME_IDENTITY_SIGNATURE);
    loadCode.load_this();
    loadCode.load_arg(1);
    loadCode.putfield(DATAVIEW_FACTORY_FIELD);

// create the fields and methods for the dataview
    for (int i = 0; i < properties.length; i++) {
      Property property = properties[i];
      String propName = property.getName();
      CodeGeneratingDataViewFactory.log.debug("... adding property " + propName);
      // The property's type comes from the base class getter's return type, and the generated
      // getter overrides that getter.
      Method getter = DataViewUtil.getPropertyGetter(baseClass, propName);
      String getterName = getter.getName();
      Type propertyType = Type.getType(getter.getReturnType());
      Signature getterSig = new Signature(getterName, propertyType, new Type[0]);

      // A nested dataview element supplies the subview name; otherwise the dataview2 attribute
      // does, and that may be null.
      String subViewName = (property.getDataview() != null)
                           ? property.getDataview().getName()
                           : property.getDataview2();
      // An explicit association type wins; with none set, a named subview means STATIC and no
      // subview means null, e.g. dataview2 "x" alone gives STATIC.
      AssociationType.Enum aType
              = property.isSetAssociationType()
                ? property.getAssociationType()
                : subViewName != null
                  ? AssociationType.STATIC
                  : null;

      createField_property(ce, propName, propertyType, aType);
      
      Signature loadPropertySignature =
              createMethod_loadProperty(ce, getterSig, propName, subViewName, aType);

      createMethod_getProperty(ce, getterSig, propName, subViewName, propertyType, aType, loadPropertySignature);

      // The signature is null only for DYNAMIC properties, which are therefore never loaded by
      // load.
      if (loadPropertySignature != null) {
        loadCode.load_this();
        loadCode.invoke_virtual_this(loadPropertySignature);
      }
    }// for each property

    // Clearing the set ends the load; the fields assigned during it keep their values.
    loadCode.load_this();
    loadCode.aconst_null();
    loadCode.putfield(INITIALIZED_FIELD);
    loadCode.return_value();
    loadCode.end_method();
    ce.end_class();
    CodeGeneratingDataViewFactory.log.debug("finished generating " + className);
    // Only the bytes are returned; defining the class is left to the caller.
    return writer.toByteArray();
  }

  /**
   * Returns a name to built the TYPE of the data view. It depends on the appliesTo attribute
   * and - if exists - the name attribute of the dataview.
   *
   * @return a name to built the TYPE of the data view.
   */
  private String getDataViewTypeName() {
    // With appliesTo "a.B" and no name this gives "a.B#".
    String name = dataview.getName();
    return dataview.getAppliesTo() + "#" + (name == null ? "" : name);
  }


  // public

  /**
   * Return the class name of the (generated) data view that can be instantiated.
   * @return the class name of the data view
   */
  public String getDataViewClassName() {
    // With appliesTo "a.B" and name "teaser" this gives "a.B$$teaser", or "a.B$$" without a name;
    // the class lands in the package of appliesTo, not of the base class.
    String name = dataview.getName();
    return dataview.getAppliesTo() + "$$" + (name == null ? "" : name);

  }

  // private

  private static void emitCode_testAndSetMaterialized(CodeEmitter ce, String propName) {
    // Leaves this, the property name and the current set on the stack, then replaces them with the
    // helper's boolean result.
    ce.load_this();
    ce.push(propName);
    ce.load_this();
    ce.getfield(INITIALIZED_FIELD);
    ce.invoke_static(CODE_GENERATING_DATAVIEW_FACTORY, ISINITIALIZEDTESTANDSET_SIGNATURE);
  }

  /**
   * Leaves on the stack a value of propType loaded through the stored factory; lazy only matters
   * for List and Map, which are then wrapped in a loading collection, while every other type
   * always goes through factory.load followed by a cast.
   */
  private static void emitCode_dataviewFactoryLoad(CodeEmitter ce, Local value, Type propType, String name, boolean cachable, boolean lazy) {
    // lazy collections wrap the value in a loading list or map instead of loading it at once

    if (lazy) {
      if (propType.equals(LIST)) {
        ce.new_instance(DATA_VIEW_LOADING_LIST);
        // The new instance and its duplicate must be pushed before the constructor arguments,
        // since the constructor consumes the arguments and the duplicate.
        ce.dup();
      }
      else if (propType.equals(MAP)) {
        ce.new_instance(DATA_VIEW_LOADING_MAP);
        ce.dup();
      }
    }
    ce.load_this();
    ce.getfield(DATAVIEW_FACTORY_FIELD);
    ce.load_local(value);
    // A null name is emitted as the null constant instead of a string push.
    if (name == null) ce.aconst_null(); else ce.push(name);
    ce.push(cachable);
    if (propType.equals(LIST)) {
      if (lazy) {
        ce.invoke_constructor(DATA_VIEW_LOADING_LIST, DATAVIEW_LOADING_LIST_CONSTRUCTOR_SIGNATURE);
      } else {
        ce.invoke_interface(DATAVIEW_FACTORY, LOAD_ALL_LIST_SIGNATURE);
      }
    }
    else if (propType.equals(MAP)) {
      if (lazy) {
        ce.invoke_constructor(DATA_VIEW_LOADING_MAP, DATAVIEW_LOADING_MAP_CONSTRUCTOR_SIGNATURE);
      } else {
        ce.invoke_interface(DATAVIEW_FACTORY, LOAD_ALL_MAP_SIGNATURE);
      }
    }
    else {
      ce.invoke_interface(DATAVIEW_FACTORY, LOAD_DATAVIEW_SIGNATURE);
      ce.checkcast(propType);
    }
  }

  /**
   * Generates code that initiates dataview loads.
   * The result is always assigned to the property that is referred by
   * propertyName.
   */
  private static void emitCode_assignPropertyField(CodeEmitter e,
                                                   Signature getterSig,
                                                   String propertyName,
                                                   String subViewName,
                                                   AssociationType.Enum associationType) {

    // depending on the association type
    if (associationType==AssociationType.AGGREGATION||associationType==AssociationType.COMPOSITION) {
      // AGGREGATION loads with cacheable true and COMPOSITION with false, both eagerly. The first
      // this is the target of the final putfield, the second the receiver of the super getter.
      boolean cacheable = associationType==AssociationType.AGGREGATION;
      e.load_this();
      e.load_this();
      e.super_invoke(getterSig);
      Local primValue = e.make_local();
      e.store_local(primValue); // assign the return value
      Type propType = getterSig.getReturnType();
      emitCode_dataviewFactoryLoad(e, primValue, propType, subViewName, cacheable, false);
      e.putfield(propertyName);

    } else if (associationType == AssociationType.STATIC || associationType==null) {
      e.load_this();
      e.load_this();
      e.super_invoke(getterSig);
      e.putfield(propertyName);

    } else if (associationType==AssociationType.DYNAMIC) {
      // dynamic aggregation, treat by aggregating getter method

    } else {
      // Reached for any association type other than the four handled above.
      throw new IllegalArgumentException("Unsupported AssociationType "+associationType);
    }
  }


  /**
   * Returns the "$$load" signature, e.g. "$$loadteaser" for property "teaser", or null for
   * DYNAMIC, where no method is emitted.
   */
  private static Signature createMethod_loadProperty(ClassEmitter ce, Signature getterSig, String propertyName, String subViewName, AssociationType.Enum associationType) {
    Signature loadPropertySig;
    if (associationType != AssociationType.DYNAMIC) {
      // create method to trigger dataview loading
      String loadPropertyName = "$$load"+propertyName;
      loadPropertySig = new Signature(loadPropertyName, Type.VOID_TYPE, new Type[0]);
      CodeEmitter e = ce.begin_method(Modifier.PRIVATE, loadPropertySig, new Type[0], null);
      Label skip = e.make_label();
      emitCode_testAndSetMaterialized(e, propertyName);
      e.push(true);
      // A true result means the property was already materialized, so the jump skips the
      // assignment; only false leads to it.
      e.if_cmp(Type.BOOLEAN_TYPE, CodeEmitter.EQ, skip);
      emitCode_assignPropertyField(e, getterSig, propertyName, subViewName, associationType);
      e.mark(skip);
      e.return_value();
      e.end_method();
    }
    else {
      // dynamic dataviews don't have a load-method
      loadPropertySig = null;
    }
    return loadPropertySig;
  }

  private static void createMethod_getProperty(ClassEmitter ce, Signature getterSig, String propertyName, String subViewName, Type propertyType, AssociationType.Enum associationType, Signature loadPropertySig) {
    // create method that can be used to obtain the property value
    CodeEmitter e = ce.begin_method(Modifier.PUBLIC, getterSig, new Type[0], null);
    // DYNAMIC has no field, so every call reads the super getter and loads the result through the
    // factory, cacheable and lazy.
    if (associationType == AssociationType.DYNAMIC) {
      // dynamic dataview
      // invoke the getter on the super class!
      e.load_this();
      e.super_invoke(getterSig);
      Local unevaluatedUrl = e.make_local();
      e.store_local(unevaluatedUrl); // assign the return value
      // the raw value is loaded through the dataview factory on every call
      emitCode_dataviewFactoryLoad(e, unevaluatedUrl, propertyType, subViewName, true, true);
      e.return_value();
    }
    else if (associationType==AssociationType.STATIC) {
      // static dataview solely loaded by a static url

      // call the "$$load" method
      e.load_this();
      // Ensures the raw value is in the field, then loads it through the factory again on every
      // call, cacheable and lazy.
      e.invoke_virtual_this(loadPropertySig);

      // read the property field
      e.load_this();
      e.getfield(propertyName);
      Local primValue = e.make_local();
      e.store_local(primValue);

      emitCode_dataviewFactoryLoad(e, primValue, propertyType, subViewName, true, true);
      e.return_value();
    }
    else if (associationType==null || associationType==AssociationType.AGGREGATION || associationType==AssociationType.COMPOSITION) {
      // Null, AGGREGATION and COMPOSITION return the field as assigned by "$$load", with no
      // further loading.
      e.load_this();
      e.invoke_virtual_this(loadPropertySig);
      e.load_this();
      e.getfield(propertyName);
      e.return_value();
    }
    else {
      // Reached for any association type other than the four handled above.
      throw new IllegalArgumentException("Unsupported AssociationType "+associationType);
    }
    e.end_method();
  }
  
  private static void createField_property(ClassEmitter ce, String propertyName,
      Type propertyType, AssociationType.Enum associationType) {
    // create a field for the property value
    if (associationType != AssociationType.DYNAMIC) {
      // The field gets the property's own name, so a property name must also be a valid field name
      // that does not clash with the synthetic ones.
      ce.declare_field(Modifier.PRIVATE, propertyName, propertyType, null, null);
    }
  }

  private ClassLoader getClassLoader() {
    // Uses the calling thread's context loader at each call; getBaseClass and the validator
    // resolve classes through it.
    return Thread.currentThread().getContextClassLoader();
  }

}
