/*
 * Writes the source of the public interface for one document type: package line, imports, and an
 * interface declaration that extends the parent interface when the converter names one. The body
 * holds a String constant with the type name and a getter for each property. Setters follow each
 * getter only when the flag given at construction is set, and each is marked deprecated in its
 * generated javadoc. Names and Java types come from the converter, and method names are built by
 * the base class helpers.
 */
package com.coremedia.objectserver.beans.codegen;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Generates the Java public interface for a content bean.
 */
class InterfaceJavaCodeGenerator extends JavaCodeGenerator {

  /**
   * Fixed at construction, this decides for every generated interface whether setters appear.
   */
  private boolean generateSetter;

  /**
   * Creates a new instance of the interface java file which provides the
   * <code>get</code> methods and optionally the <code>set</code> methods
   * for all properties defined for the current document type.
   *
   * @param converter the root converter
   * @param generateSetter include setter methods for properties 
   */
  public InterfaceJavaCodeGenerator(DocumentTypeConverter converter, boolean generateSetter) {
    super(converter);
    this.generateSetter = generateSetter;
  }


  /**
   * @see JavaCodeGenerator#generate(DocumentType, PrintWriter)
   */
  public void generate(DocumentType type, PrintWriter out) {

    // ------------------------------------------------------------------------
    // 1. pkg
    // ------------------------------------------------------------------------
    
    out.print(TOKEN_PACKAGE);
    out.print(' ');
    out.print(getConverter().getInterfacePackageName(type));
    out.println(';');


    // ------------------------------------------------------------------------
    // 2. imports
    // ------------------------------------------------------------------------

    out.println();

    Collection imports = new ArrayList();
    // getPropertyImports asks the converter only about property kinds other than int and string,
    // so those two contribute no imports here; duplicates are removed later by imports().
    imports.addAll(getPropertyImports(type.getProperties().values()));

    String parentInterfaceQName = getConverter().getInterfaceParentQName(type);
    // The parent interface is imported only when the converter names one; the extends clause below
    // checks its own converter call the same way.
    if (parentInterfaceQName != null) {
      imports.add(parentInterfaceQName);
    }

    imports(out, imports);


    // ------------------------------------------------------------------------
    // 3. class declaration
    // ------------------------------------------------------------------------

    out.println();

    comment(out, new String[]{"Generated interface for beans of document type \"" + type.getName() + "\"."}, 0, true);

    out.print(TOKEN_PUBLIC);
    out.print(' ');
    out.print(TOKEN_INTERFACE);
    out.print(' ');
    out.print(getConverter().getInterfaceClassName(type));

    String parentInterface = getConverter().getInterfaceParentClassName(type);
    if (parentInterface != null) {
      out.print(' ');
      out.print(TOKEN_EXTENDS);
      out.print(' ');
      out.print(parentInterface);
    }
    
    out.print(' ');
    out.println(" {");

    out.println();

    comment(out, new String []{
      "DEVELOPER NOTE",
      "Change the methods to narrow the public interface",
      "of the {@link " + getConverter().getImplementationQName(type) + "} implementation bean."}, 1, false);

    out.println();

    comment(out, new String[]{"{@link com.coremedia.cap.content.ContentType#getName() Name of the ContentType} '" + type.getName() + "'"}, 1, true);
    indent(out, 1);
    out.print(TOKEN_PUBLIC);
    out.print(' ');
    out.print(TOKEN_STATIC);
    out.print(' ');
    out.print(TOKEN_FINAL);
    out.print(' ');
    out.print(TOKEN_STRING);
    out.print(' ');
    out.print("CONTENTTYPE_");
    // For a type named Article this prints CONTENTTYPE_ARTICLE = "Article", so the constant's
    // value keeps the original spelling.
    out.print(type.getName().toUpperCase());
    out.print(" = \"");
    out.print(type.getName());
    out.println("\";");

    // ------------------------------------------------------------------------
    // 4. get/set methods for properties
    // ------------------------------------------------------------------------

    Iterator propertyNames = type.getPropertyNames().iterator();
    while (propertyNames.hasNext()) {

      String propertyName = (String) propertyNames.next();
      PropertyType propertyType = type.getPropertyType(propertyName);

      out.println();
      generateGetProperty(out, propertyName, propertyType);
      // Each property gets a blank line and its getter. Only with generateSetter does another
      // blank line and its setter follow, which keeps each pair together.
      if (generateSetter) {
        out.println();
        generateSetProperty(out, propertyName, propertyType);
      }
    }

    out.println("}");
  }


  
  /**
   * Generates the public get methods for the interface (with documentation)
   *
   * @param out
   * @param name
   * @param type
   */
  private void generateGetProperty(PrintWriter out, String name, PropertyType type) {
    // Level 1 nests the member and its javadoc one step inside the interface body.
    final int INDENTION = 1;
    comment(out, new String[]{"Returns the value of the document property \"" + name + "\"", "@return the value"}, INDENTION, true);
    indent(out, INDENTION);
    out.print(TOKEN_PUBLIC);
    out.print(' ');
    out.print(getConverter().getPropertyTypeName(type));
    out.print(' ');
    // The first character is upper-cased, so title becomes getTitle(); an empty property name
    // would make charAt(0) throw.
    out.print(getPropertyGetterMethodName(name));
    out.println("();");
  }


  /**
   * Generates the interfaces method for the given property.
   *
   * @param out
   * @param name
   * @param type
   */
  private void generateSetProperty(PrintWriter out, String name, PropertyType type) {
    final int INDENTION = 1;
    // The generated setter carries @deprecated, so client code that calls it gets deprecation
    // warnings when compiled.
    comment(out, new String[]{"Sets the value of the document property \"" + name + "\"", "@param value the new value", "@deprecated Don't use setters on ContentBeans anymore"}, INDENTION, true);
    indent(out, INDENTION);
    out.print(TOKEN_PUBLIC);
    out.print(' ');
    out.print(TOKEN_VOID);
    out.print(' ');
    // For a property named title this prints void setTitle(T value); where T is the converter's
    // type name for the property.
    out.print(getPropertySetterMethodName(name));
    out.print('(');
    out.print(getConverter().getPropertyTypeName(type));
    out.println(" value);");
  }
}
