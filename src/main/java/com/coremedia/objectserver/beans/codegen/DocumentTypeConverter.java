/*
 * Derives the Java names used in generated code from a document type and a Properties table of
 * package settings. Each type yields three names: the interface <Name>, the base class <Name>Base
 * and the implementation class <Name>Impl, each with its own package lookup. A base class's parent
 * is the parent type's implementation class, or AbstractContentBean for a type without a parent.
 * Property types map both to Java type names and to the qualified names to import, with link lists
 * optionally written as generic Lists.
 */
package com.coremedia.objectserver.beans.codegen;

import com.coremedia.cap.common.Blob;
import com.coremedia.objectserver.beans.AbstractContentBean;
import com.coremedia.xml.Markup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Naming conventions for the generated Java code.
 */
class DocumentTypeConverter {
  /**
   * Property keys: 'package' alone is the global default; 'package.base', 'package.interface' and
   * 'package.implementation' refine it per kind of class; and a 'doctype.<name>.' prefix limits
   * either form to one type.
   */
  public static final String PACKAGE_IDENTIFIER = "package";
  public static final String DOCTYPE_IDENTIFIER = "doctype";

  public static final String PACKAGE_BASE_IDENTIFIER = PACKAGE_IDENTIFIER + ".base";
  public static final String PACKAGE_INTERFACE_IDENTIFIER = PACKAGE_IDENTIFIER + ".interface";
  public static final String PACKAGE_IMPLEMENTATION_IDENTIFIER = PACKAGE_IDENTIFIER + ".implementation";

  private static final String BASE_SUFFIX = "Base";
  private static final String IMPLEMENTATION_SUFFIX = "Impl";
  private static final String INTERFACE_SUFFIX = "";

  private static final Class
          BASEROOT_CLASS = AbstractContentBean.class,
          LINKLIST_CLASS = List.class,
          STRING_CLASS = String.class,
          DATE_CLASS = Calendar.class,
          XML_CLASS = Markup.class,
          INT_CLASS = int.class,
          BLOB_CLASS = Blob.class;
  /**
   * Value of the 'package' key captured at construction; it is the last fallback in each package
   * lookup.
   */
  private final String packageDefaultName;
  private final Properties packageNames;
  private final boolean generics;

  public DocumentTypeConverter(Properties packageNames, boolean generics) {
    this.packageDefaultName = packageNames.getProperty(PACKAGE_IDENTIFIER);
    this.packageNames = packageNames;
    this.generics = generics;
  }

  public String getBaseQName(DocumentType type) {
    return getBasePackageName(type) + "." + getBaseClassName(type);
  }

  public String getBaseClassName(DocumentType type) {
    return type.getName() + BASE_SUFFIX;
  }

  /**
   * Searches from most to least specific and returns the first hit. E.g. for type Article with
   * only package=a.b and package.base=a.b.base set, the first two keys miss and package.base gives
   * a.b.base, so getBaseQName returns a.b.base.ArticleBase. With none of the keys set it throws
   * IllegalArgumentException.
   */
  public String getBasePackageName(DocumentType type) {
    String result;
    result = getPackageNames().getProperty(DOCTYPE_IDENTIFIER + "." + type.getName() + "." + PACKAGE_BASE_IDENTIFIER);
    if (result == null) result = getPackageNames().getProperty(DOCTYPE_IDENTIFIER + "." + type.getName() + "." + PACKAGE_IDENTIFIER);
    if (result == null) result = getPackageNames().getProperty(PACKAGE_BASE_IDENTIFIER);
    if (result == null) result = getPackageNames().getProperty(PACKAGE_IDENTIFIER);
    if (result == null) result = packageDefaultName;
    if (result == null) throw new IllegalArgumentException("Can't determine package for doctype " + type.getName() + "'s base class");
    return result;
  }

  /**
   * Simple-name counterpart of getBaseParentQName: a type with parent P yields PImpl, and a type
   * without a parent yields AbstractContentBean.
   */
  public String getBaseParentClassName(DocumentType type) {
    final DocumentType parent = type.getParent();
    if (parent == null) {
      return getClassName(BASEROOT_CLASS);
    } else {
      return getImplementationClassName(parent);
    }
  }

  public String getBaseParentQName(DocumentType type) {
    final DocumentType parent = type.getParent();
    if (parent == null) {
      return BASEROOT_CLASS.getName();
    } else {
      return getImplementationQName(parent);
    }
  }

  public String getInterfaceQName(DocumentType type) {
    return getInterfacePackageName(type) + "." + getInterfaceClassName(type);
  }

  public String getInterfaceClassName(DocumentType type) {
    return type.getName() + INTERFACE_SUFFIX;
  }

  /**
   * Same fallback chain as getBasePackageName, but with package.interface keys.
   */
  public String getInterfacePackageName(DocumentType type) {
    String result;
    result = getPackageNames().getProperty(DOCTYPE_IDENTIFIER + "." + type.getName() + "." + PACKAGE_INTERFACE_IDENTIFIER);
    if (result == null) result = getPackageNames().getProperty(DOCTYPE_IDENTIFIER + "." + type.getName() + "." + PACKAGE_IDENTIFIER);
    if (result == null) result = getPackageNames().getProperty(PACKAGE_INTERFACE_IDENTIFIER);
    if (result == null) result = getPackageNames().getProperty(PACKAGE_IDENTIFIER);
    if (result == null) result = packageDefaultName;
    if (result == null) throw new IllegalArgumentException("Can't determine package for doctype " + type.getName() + "'s interface");
    return result;
  }

  /**
   * Returns null for a type without a parent, otherwise the parent's simple interface name.
   */
  public String getInterfaceParentClassName(DocumentType type) {
    final DocumentType parent = type.getParent();
    if (parent == null) {
      return null;
    } else {
      return getInterfaceClassName(parent);
    }
  }

  public String getInterfaceParentQName(DocumentType type) {
    final DocumentType parent = type.getParent();
    if (parent == null) {
      return null;
    } else {
      return getInterfaceQName(parent);
    }
  }

  public String getImplementationQName(DocumentType type) {
    return getImplementationPackageName(type) + "." + getImplementationClassName(type);
  }

  public String getImplementationClassName(DocumentType type) {
    return type.getName() + IMPLEMENTATION_SUFFIX;
  }

  public String getImplementationPackageName(DocumentType type) {
    String result;
    result = getPackageNames().getProperty(DOCTYPE_IDENTIFIER + "." + type.getName() + "." + PACKAGE_IMPLEMENTATION_IDENTIFIER);
    if (result == null) result = getPackageNames().getProperty(DOCTYPE_IDENTIFIER + "." + type.getName() + "." + PACKAGE_IDENTIFIER);
    if (result == null) result = getPackageNames().getProperty(PACKAGE_IMPLEMENTATION_IDENTIFIER);
    if (result == null) result = getPackageNames().getProperty(PACKAGE_IDENTIFIER);
    if (result == null) result = packageDefaultName;
    if (result == null) throw new IllegalArgumentException("Can't determine package for doctype " + type.getName() + "'s implementation");
    return result;
  }

  public String getPropertyTypeName(PropertyType type) {
    if (type.isString()) return getClassName(STRING_CLASS);
    if (type.isBlob()) return getClassName(BLOB_CLASS);
    if (type.isDate()) return getClassName(DATE_CLASS);
    if (type.isInt()) return getClassName(INT_CLASS);
    if (type.isXml()) return getClassName(XML_CLASS);
    if (type.isLinklist()) {
      StringBuffer result = new StringBuffer();
      result.append(getClassName(LINKLIST_CLASS));
      String linkTypeName = type.getParameter(PropertyType.PARAMETER_LINKTYPE);
      if (generics) {
        result.append("<?");
        if (linkTypeName != null) {
          // A throwaway DocumentType holding only the name is enough, since interface naming uses
          // nothing but the name.
          DocumentType documentType = new DocumentType(linkTypeName);
          result.append(" extends ");
          result.append(getInterfaceClassName(documentType));
        }
        result.append(">");
      } else {
        result.append("/*");
        result.append("<?");
        if (linkTypeName != null) {
          DocumentType documentType = new DocumentType(linkTypeName);
          result.append(" extends ");
          result.append(getInterfaceClassName(documentType));
        }
        result.append(">");
        result.append("*/");
      }
      return result.toString();
    }
    throw new IllegalArgumentException("Invalid type " + type.getType());
  }

  /**
   * Qualified names to import for a property, matching getPropertyTypeName; a link list adds
   * java.util.List and, if it has a link type, that type's interface QName resolved through the
   * package properties.
   */
  public Collection getPropertyTypeImportQNames(PropertyType type) {
    if (type.isString()) return Collections.singletonList(STRING_CLASS.getName());
    if (type.isBlob()) return Collections.singletonList(BLOB_CLASS.getName());
    if (type.isDate()) return Collections.singletonList(DATE_CLASS.getName());
    if (type.isInt()) return Collections.singletonList(INT_CLASS.getName());
    if (type.isXml()) return Collections.singletonList(XML_CLASS.getName());
    if (type.isLinklist()) {
      Collection result = new ArrayList();
      result.add(LINKLIST_CLASS.getName());
      String linkType = type.getParameter(PropertyType.PARAMETER_LINKTYPE);

      if (linkType != null) {
        result.add(getInterfaceQName(new DocumentType(linkType)));
      }
      return result;
    }
    throw new IllegalArgumentException("Invalid type " + type.getType());
  }

  private Properties getPackageNames() {
    return packageNames;
  }

  /**
   * Strips the package prefix and its dot, e.g. java.util.Calendar becomes Calendar; classes with
   * no package, such as primitives, keep their full name.
   */
  private String getClassName(Class clazz) {
      if(clazz.getPackage() != null) {
          return clazz.getName().substring(clazz.getPackage().getName().length()+1);
      } else {
          return clazz.getName();
      }
  }
}
