/*
 * Base for generators that write text through a PrintWriter, with helpers that prefix output with
 * two spaces per depth level, e.g. depth 2 gives four spaces.
 */
package com.coremedia.objectserver.beans.codegen;

import java.io.PrintWriter;

abstract class CodeGenerator {

  protected void printIndented(PrintWriter out, int depth, String text) {
    indent(out, depth);
    out.print(text);
  }

  protected void printIndentedLn(PrintWriter out, int depth, String text) {
    indent(out, depth);
    out.println(text);
  }

  protected void indent(PrintWriter out, int depth) {
    for (int x = 0; x < depth; x++) out.print("  ");
  }
}
