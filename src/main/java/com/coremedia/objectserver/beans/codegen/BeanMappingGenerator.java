/*
 * Writes a Spring XML bean definition file that maps each document type to its implementation
 * class. The spring2 flag picks the header: the 2.0 schema with scope="prototype", or the older
 * DTD with singleton="false". Either way every bean is non-singleton. An abstract parent bean
 * named abstractContentBean comes first. Each type in the list, in list order, then becomes a bean
 * named contentBeanFactory:<type name> that inherits from it and takes its class from the
 * converter's implementation QName.
 */
package com.coremedia.objectserver.beans.codegen;

import java.io.PrintWriter;
import java.util.List;

/**
 * Outputs the spring bean mapping for all the beans (i.e. all classes
 * extending AbstractContentBean).
 */
class BeanMappingGenerator extends CodeGenerator {

  private final DocumentTypeConverter converter;
  private final boolean spring2;

  public BeanMappingGenerator(DocumentTypeConverter converter, boolean spring2) {
    this.converter = converter;
    this.spring2 = spring2;
  }

  public void generate(List types, PrintWriter out) {

    String singleton;

    if (spring2) {
      out.println("<beans xmlns=\"http://www.springframework.org/schema/beans\"" +
              " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" +
              " xsi:schemaLocation=\"http://www.springframework.org/schema/beans" +
              " http://www.springframework.org/schema/beans/spring-beans-2.0.xsd\">");
      singleton = "scope=\"prototype\"";
    } else {
      out.println("<!DOCTYPE beans PUBLIC \"-//SPRING//DTD BEAN//EN\"" +
              " \"http://www.springframework.org/dtd/spring-beans.dtd\">");
      out.println("<beans>");
      singleton = "singleton=\"false\"";
    }

    out.println();
    printIndentedLn(out, 1, "<description>");
    printIndentedLn(out, 2, "Generated content bean mappings.");
    printIndentedLn(out, 1, "</description>");
    out.println();
    printIndentedLn(out, 1, "<bean name=\"abstractContentBean\" " + singleton + " abstract=\"true\">");
    printIndentedLn(out, 2, "<!--");
    printIndentedLn(out, 2, "<property name=\"additionalService\" ref=\"additionalService\"/>");
    printIndentedLn(out, 2, "-->");
    printIndentedLn(out, 1, "</bean>");
    int n = types.size();
    for (int x = 0; x < n; x++) {
      out.println();
      DocumentType type = (DocumentType)types.get(x);
      // Abstract types are still written but wrapped in an XML comment, so the file lists them
      // without defining a bean; e.g. abstract type Teaser yields a commented-out
      // contentBeanFactory:Teaser entry.
      if (type.isAbstract()) {
        printIndentedLn(out, 1, "<!-- type '" + type.getName() + "' is abstract ");
      }
      printIndentedLn(out, 1, "<bean name=\"contentBeanFactory:" + type.getName() + "\" class=\"" +
              getConverter().getImplementationQName(type) + "\" " + singleton + " parent=\"abstractContentBean\">");
      printIndentedLn(out, 2, "<description>contentbean mapping for contents of type '" + type.getName() + "'</description>");
      printIndentedLn(out, 1, "</bean>");
      if (type.isAbstract()) {
        printIndentedLn(out, 1, "-->");
      }
    }
    out.println();
    out.println("</beans>");

  }

  protected DocumentTypeConverter getConverter() {
    return converter;
  }
}
