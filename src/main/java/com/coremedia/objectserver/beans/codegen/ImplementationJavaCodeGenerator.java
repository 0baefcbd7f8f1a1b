/*
 * Writes the source of the editable implementation class for one document type: its package line,
 * imports of the base class and the interface, and a public class. That class extends the base and
 * implements the interface, and its body is empty apart from a developer note. Every package and
 * class name comes from the converter.
 */
package com.coremedia.objectserver.beans.codegen;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Generates the Java implementation file for a content bean.
 */
class ImplementationJavaCodeGenerator extends JavaCodeGenerator {


  /**
   * Creates a new instance of the implementation java file which derives
   * from the base class and implements the specified interface.
   *
   * @param converter the root converter
   */
  public ImplementationJavaCodeGenerator(DocumentTypeConverter converter) {
    super(converter);
  }


  /**
   * @see CodeGenerator#generate(DocumentType, PrintWriter)
   */
  public void generate(DocumentType type, PrintWriter out) {

    // ------------------------------------------------------------------------
    // 1. pkg
    // ------------------------------------------------------------------------
    
    out.print(TOKEN_PACKAGE);
    out.print(' ');
    out.print(getConverter().getImplementationPackageName(type));
    out.println(';');


    // ------------------------------------------------------------------------
    // 2. imports
    // ------------------------------------------------------------------------

    out.println();

    Collection imports = new ArrayList();
    imports.add(getConverter().getBaseQName(type));
    imports.add(getConverter().getInterfaceQName(type));

    // imports() removes duplicates through a HashSet and sorts the rest, so equal base and
    // interface names print a single import.
    imports(out, imports);


    // ------------------------------------------------------------------------
    // 3. class declaration
    // ------------------------------------------------------------------------

    out.println();

    comment(out, new String[]{" Generated extension class for beans of document type \"" + type.getName() + "\"."}, 0, true);

    out.print(TOKEN_PUBLIC);
    out.print(' ');
    out.print(TOKEN_CLASS);
    out.print(' ');
    out.print(getConverter().getImplementationClassName(type));
    out.print(' ');
    out.print(TOKEN_EXTENDS);
    out.print(' ');
    out.print(getConverter().getBaseClassName(type));
    out.print(' ');
    out.print(TOKEN_IMPLEMENTS);
    out.print(' ');
    out.print(getConverter().getInterfaceClassName(type));
    out.print(' ');
    // Together with the space printed just before, this yields two spaces before the opening
    // brace.
    out.println(" {");

    out.println();
    
    comment(out, new String []{
      "DEVELOPER NOTE",
      "You are invited to change this class by adding additional methods here.",
      "Add them to the interface {@link " + getConverter().getInterfaceQName(type) + "} to make them public."}, 1, false);
    
    out.println("}");
  }
}
