/*
 * Turns one DocumentType into a new DOM Document whose DocumentTypeModel root holds a single
 * DocType element. That element carries the type's Name, its parent's name as Parent, and one
 * child element per property. Each property's kind picks the element name, and each known
 * parameter becomes an attribute. Properties of an unknown kind and parameters with an unknown key
 * are dropped after a warning, and every failure while building surfaces as an unchecked
 * RuntimeException.
 */
package com.coremedia.objectserver.beans.codegen;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Serializes a document type as DocumentTypeModel (Xml fragment)
 */
public class DocumentTypeSerializer implements DocumentTypeParsingConstants {

  private Log logger = LogFactory.getLog(getClass());


  /**
   * Serializes the specified {@link DocumentType} as an XML document. 
   *
   * @param type the document type to serialize
   *
   * @return the serialized version
   */
  public Document serialize(DocumentType type) {

    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    Document result = null;
    try {

      DocumentBuilder db = factory.newDocumentBuilder();
      result = db.newDocument();

      // createElement gives elements no namespace URI; the parser accepts an empty URI and then
      // matches on the qualified name, so this output reads back as a model.
      Element docTypeModelElement = result.createElement(DOCUMENTTYPES_ELEMENT);
      
      Element docTypeElement = result.createElement(DOCUMENTTYPE_ELEMENT);

      docTypeElement.setAttribute(NAME_ATTRIBUTE, type.getName());
      // Only the parent's name is written, and a type without a parent gets no Parent attribute.
      if (type.getParent() != null) {
        docTypeElement.setAttribute(PARENT_ATTRIBUTE, type.getParent().getName());
      }

      Map props = type.getProperties();
      if (props != null && !props.isEmpty()) {

        Iterator it = props.entrySet().iterator();
        while (it.hasNext()) {
          Map.Entry entry = (Map.Entry) it.next();
          String propName = (String) entry.getKey();
          PropertyType prop = (PropertyType) entry.getValue();

          // A null name means the kind is unknown. The warning is logged once, because the second
          // call only happens for a known kind.
          if (getPropertyElementName(prop) != null) {
            Element propElement = result.createElement(getPropertyElementName(prop));
            propElement.setAttribute(NAME_ATTRIBUTE, propName);

            Properties params = prop.getParameters();
            if (params != null) {

              for (Enumeration enumeration =params.keys(); enumeration.hasMoreElements(); ) {
                String key = (String) enumeration.nextElement();
                // Keys come from PropertyType parameters, which the parser stores in lowercase.
                // For example, length=40 matches Length case-insensitively and becomes the
                // attribute Length="40".
                if (getQualifiedNameFor(key) != null) {
                  propElement.setAttribute(getQualifiedNameFor(key), params.getProperty(key));
                }
              }
            }
            docTypeElement.appendChild(propElement);
          }
        }

      }


      docTypeModelElement.appendChild(docTypeElement);
      result.appendChild(docTypeModelElement);

    } catch (ParserConfigurationException e) {
      throw new RuntimeException(e);
    } catch (DOMException e) {
      throw new RuntimeException(e);
    } catch (Exception e) {
      // This last catch also wraps any other exception, runtime ones included, so callers only
      // ever see RuntimeException.
      throw new RuntimeException(e);
    }

    return result;
  }



  private String getPropertyElementName(PropertyType prop) {

    if (prop.isString()) {
      return STRINGPROPERTY_ELEMENT;
    } else if (prop.isInt()) {
      return INTEGERPROPERTY_ELEMENT;
    } else if (prop.isDate()) {
      return DATEPROPERTY_ELEMENT;
    } else if (prop.isBlob()) {
      return BLOBPROPERTY_ELEMENT;
    } else if (prop.isXml()) {
      return XMLPROPERTY_ELEMENT;
    } else if (prop.isLinklist()) {
      return LINKLISTPROPERTY_ELEMENT;
    } else {
      if (getLogger().isWarnEnabled()) {
        getLogger().warn("Ignoring unexpected property type: " + prop.getType());
      }
    }

    return null;
  }



  /**
   * Maps a parameter key back to its attribute spelling. A null or unrecognised key logs a warning
   * and yields null.
   */
  private String getQualifiedNameFor(String key) {
    if (key != null) {
      if (key.equalsIgnoreCase(LENGTH_ATTRIBUTE)) {
        return LENGTH_ATTRIBUTE;
      } else if (key.equalsIgnoreCase(MIMETYPE_ATTRIBUTE)) {
        return MIMETYPE_ATTRIBUTE;
      } else if (key.equalsIgnoreCase(GRAMMER_ATTRIBUTE)) {
        return GRAMMER_ATTRIBUTE;
      } else if (key.equalsIgnoreCase(LINKTYPE_ATTRIBUTE)) {
        return LINKTYPE_ATTRIBUTE;
      }
    }

    if (getLogger().isWarnEnabled()) {
      getLogger().warn("Ignoring unexpected attribute name: " + key);
    }

    return null;
  }


  private Log getLogger() {
    return logger;
  }

}
