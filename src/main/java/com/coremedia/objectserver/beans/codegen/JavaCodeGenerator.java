package com.coremedia.objectserver.beans.codegen;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/** Base class for Java source code generators. */
abstract class JavaCodeGenerator extends CodeGenerator {

  protected static final String TOKEN_PACKAGE = "package";
  protected static final String TOKEN_IMPORT = "import";
  protected static final String TOKEN_PUBLIC = "public";
  protected static final String TOKEN_PROTECTED = "protected";
  protected static final String TOKEN_ABSTRACT = "abstract";
  protected static final String TOKEN_VOID = "void";
  protected static final String TOKEN_EXTENDS = "extends";
  protected static final String TOKEN_IMPLEMENTS = "implements";
  protected static final String TOKEN_CLASS = "class";
  protected static final String TOKEN_INTERFACE = "interface";
  protected static final String TOKEN_STATIC = "static";
  protected static final String TOKEN_FINAL = "final";
  protected static final String TOKEN_STRING = "String";

  private final DocumentTypeConverter converter;


  public JavaCodeGenerator(DocumentTypeConverter converter) {
    this.converter = converter;
  }



  /**
   * Generates Java source code for the given document type.
   *
   * @param type the document type
   * @param out  the printer to write to
   */
  public abstract void generate(DocumentType type, PrintWriter out);


  protected DocumentTypeConverter getConverter() {
    return converter;
  }


  protected void comment(PrintWriter out, String[] lines, int indention, boolean javadoc) {
    indent(out, indention);
    if (javadoc) {
      out.println("/**");
    } else {
      out.println("/*");
    }
    for (int x = 0; x < lines.length; x++) {
      indent(out, indention);
      out.print(" * ");
      out.println(lines[x]);
    }
    indent(out, indention);
    out.println(" */");
  }


  /**
   * Generates the import statements for the given collection of class names.
   *
   * @param out
   * @param imports the list with class names to import
   */
  protected void imports(PrintWriter out, Collection imports) {
    // Duplicates are removed before sorting, so a class needed by several properties is imported
    // once and the output order is stable across runs. Entries must be mutually comparable, such
    // as Strings.
    List sortedImportList = new ArrayList(new HashSet(imports));
    Collections.sort(sortedImportList);

    int n = sortedImportList.size();
    for (int x=0; x<n; x++) {
      out.print(TOKEN_IMPORT);
      out.print(' ');
      out.print(sortedImportList.get(x));
      out.println(";");
    }
  }


  /**
   * Returns a list of fully qualified class names including those used for
   * defining the various types of properties.
   *
   * @param types the types to build the import for
   *
   * @return a collection of fully qualified class names
   */
  protected Collection getPropertyImports(Collection types) {
    Collection result = new ArrayList();

    Iterator i = types.iterator();
    while (i.hasNext()) {
      PropertyType type = (PropertyType) i.next();
      // int and string properties never contribute imports. All other types ask the converter for
      // their qualified names.
      if (!type.isInt() && !type.isString()) {
        result.addAll(getConverter().getPropertyTypeImportQNames(type));
      }
    }

    return result;
  }


  /**
   * Returns the getter method name for the given property name.
   * @param name the property name
   * @return the getter method name
   */
  protected String getPropertyGetterMethodName(String name) {
    // Only the first character is upper-cased, so "teaserText" gives "getTeaserText". The name
    // must be non-empty, otherwise charAt(0) throws.
    return "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
  }

  /**
   * Returns the setter method name for the given property name.
   * @param name the property name
   * @return the setter method name
   */
  protected String getPropertySetterMethodName(String name) {
    // Same rule as the getter: "title" gives "setTitle".
    return "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
  }


}
