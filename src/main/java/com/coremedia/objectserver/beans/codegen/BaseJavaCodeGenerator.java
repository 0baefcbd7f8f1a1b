/*
 * Writes the Java source of an abstract base bean class for one document type to the given
 * PrintWriter: a package line, imports, a class declaration extending the parent the converter
 * picks, then accessors for each property. All package, class and type names come from the
 * DocumentTypeConverter held by the superclass. Each generated getter reads its property from
 * getContent() by name, using an accessor chosen by property type. Setters are emitted only when
 * generateSetter is true, and they write back through getContent().set.
 */
package com.coremedia.objectserver.beans.codegen;

import com.coremedia.cap.content.Content;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

class BaseJavaCodeGenerator extends JavaCodeGenerator {
  /**
   * When false, generateSetProperty prints nothing, so the generated class has getters only.
   */
  private boolean generateSetter;

  public BaseJavaCodeGenerator(DocumentTypeConverter converter, boolean generateSetter) {
    super(converter);
    this.generateSetter = generateSetter;
  }

  @Override
  public void generate(DocumentType type, PrintWriter out) {
    out.print(TOKEN_PACKAGE);
    out.print(' ');
    out.print(getConverter().getBasePackageName(type));
    out.println(';');
    out.println();

    // Raw collection of fully qualified class names; Content is always imported, while the parent
    // is imported only when getBaseParentQName returns a non-null name.
    Collection imports = new ArrayList();
    imports.add(Content.class.getName());
    String parentQName = getConverter().getBaseParentQName(type);
    if (parentQName != null) {
      imports.add(parentQName);
    }
    imports.addAll(getPropertyImports(type.getProperties().values()));
    imports(out, imports);
    out.println();

    comment(out, new String[]{"Generated base class for beans of document type \"" + type.getName() + "\"."}, 0,
            true);
    out.print(TOKEN_PUBLIC);
    out.print(' ');
    out.print(TOKEN_ABSTRACT);
    out.print(' ');
    out.print(TOKEN_CLASS);
    out.print(' ');
    out.print(getConverter().getBaseClassName(type));
    out.print(' ');
    out.print(TOKEN_EXTENDS);
    out.print(' ');
    out.print(getConverter().getBaseParentClassName(type));
    out.println(" {");
    out.println();
    // Printed at indent level 1 with the last flag false, unlike the class and method comments,
    // which pass true.
    comment(out, new String[]{"DEVELOPER NOTE",
                              "Change {@link " + getConverter().getImplementationQName(type) + "} instead of this class."}, 1, false);


    // Properties are emitted in the order getPropertyNames yields them; a blank line precedes the
    // setter slot even when no setter is printed, so generateSetter false leaves two blank lines
    // between getters.
    Iterator propertyNames = type.getPropertyNames().iterator();
    while (propertyNames.hasNext()) {
      String propertyName = (String) propertyNames.next();
      PropertyType propertyType = type.getPropertyType(propertyName);
      out.println();
      generateGetProperty(out, propertyName, propertyType);
      out.println();
      generateSetProperty(out, propertyName, propertyType);
    }
    out.println("}");
  }

  private void generateGetProperty(PrintWriter out, String name, PropertyType type) {
    // The signature and closing brace sit at level 1, and generateGetPropertyBody indents the body
    // at level 2.
    final int INDENTION = 1;
    comment(out, new String[]{"Returns the value of the document property \"" + name + "\"",
                              "@return the value of the document property \"" + name + "\""}, INDENTION, true);
    indent(out, INDENTION);
    out.print(TOKEN_PUBLIC);
    out.print(' ');
    out.print(getConverter().getPropertyTypeName(type));
    out.print(' ');
    out.print(getPropertyGetterMethodName(name));
    out.println("() {");
    generateGetPropertyBody(out, name, type);
    indent(out, INDENTION);
    out.println("}");
  }

  private void generateSetProperty(PrintWriter out, String name, PropertyType type) {
    if (generateSetter) {
      final int INDENTION = 1;
      comment(out, new String[]{"Sets the new value of the document property \"" + name + "\"",
                                "@param value the new value of the document property \"" + name + "\"",
                                "@deprecated Don't use setters on ContentBeans anymore"}, INDENTION, true);
      indent(out, INDENTION);
      out.print(TOKEN_PUBLIC);
      out.print(' ');
      out.print(TOKEN_VOID);
      out.print(' ');
      out.print(getPropertySetterMethodName(name));
      out.print("(");
      out.print(getConverter().getPropertyTypeName(type));
      out.println(" value) {");
      generateSetPropertyBody(out, name, type);
      indent(out, INDENTION);
      out.println("}");
    }
  }

  private void generateGetPropertyBody(PrintWriter out, String name, PropertyType type) {
    final int INDENTION = 2;
    indent(out, INDENTION);
    // The first matching type check decides the accessor; XML goes through getMarkup instead of
    // getContent(), and any other type throws after the signature is already printed, leaving a
    // partial class in the writer.
    if (type.isString()) {
      out.println("return getContent().getString(\"" + name + "\");");
    }
    else if (type.isInt()) {
      out.println("return getContent().getInt(\"" + name + "\");");
    }
    else if (type.isBlob()) {
      out.println("return getContent().getBlobRef(\"" + name + "\");");
    }
    else if (type.isDate()) {
      out.println("return getContent().getDate(\"" + name + "\");");
    }
    else if (type.isXml()) {
      out.println("return getMarkup(\"" + name + "\");");
    }
    else if (type.isLinklist()) {
      out.print("List/*<Content>*/ contents = ");
      out.println("getContent().getLinks(\"" + name + "\");");
      indent(out, INDENTION);
      out.print("return (");
      out.print(getConverter().getPropertyTypeName(type));
      out.println(") createBeansFor(contents);");
    }
    else {
      throw new IllegalArgumentException("Unexpected property type " + type.getType());
    }
  }

  private void generateSetPropertyBody(PrintWriter out, String name, PropertyType type) {
    final int INDENTION = 2;
    indent(out, INDENTION);
    // Link-list values are passed through unwrapBeans before being stored; every other type is
    // passed to set unchanged.
    if (type.isLinklist()) {
      out.println("getContent().set(\"" + name + "\", unwrapBeans(value));");
    }
    else {
      out.println("getContent().set(\"" + name + "\", value);");
    }
  }
}
