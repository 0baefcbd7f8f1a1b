/*
 * Shared XML vocabulary for reading and writing document type models. It holds the three accepted
 * namespace URIs, the element names for models, types, aspects, imports and each property kind,
 * and the attribute names they carry. The parser and the serializer both implement this interface,
 * so a name changed here changes both what is read and what is written.
 */
package com.coremedia.objectserver.beans.codegen;

/**
 * Constants for the DocumentTypeParser and Serializer.
 */
interface DocumentTypeParsingConstants {
  
  String NAMESPACE = "http://www.coremedia.com/2007/documenttypes";
  String NAMESPACE_2008 = "http://www.coremedia.com/2008/documenttypes";
  String NAMESPACE_2009 = "http://www.coremedia.com/2009/documenttypes";

  String DOCUMENTTYPE_ELEMENT  = "DocType";
  String DOCUMENTTYPEASPECT_ELEMENT  = "DocTypeAspect";
  String DOCUMENTTYPES_ELEMENT = "DocumentTypeModel";
  String XMLGRAMMAR_ELEMENT    = "XmlGrammar";
  String XMLSCHEMA_ELEMENT     = "XmlSchema";

  String IMPORTDOCTYPE_ELEMENT = "ImportDocType";

  String IMPORTGRAMMAR_ELEMENT = "ImportGrammar";
  
  String STRINGPROPERTY_ELEMENT = "StringProperty";
  String XMLPROPERTY_ELEMENT  = "XmlProperty";
  String INTEGERPROPERTY_ELEMENT  = "IntProperty";
  String DATEPROPERTY_ELEMENT  = "DateProperty";
  String LINKLISTPROPERTY_ELEMENT  = "LinkListProperty";
  String BLOBPROPERTY_ELEMENT  = "BlobProperty";

  String TARGETTYPE_ATTRIBUTE = "TargetType";
  
  String MIMETYPE_ATTRIBUTE = "MimeType";
  String LENGTH_ATTRIBUTE = "Length";
  String LINKTYPE_ATTRIBUTE = "LinkType";
  /**
   * The serializer matches this case-insensitively against the lowercase parameter key grammar.
   */
  String GRAMMER_ATTRIBUTE = "Grammar";

  String NAME_ATTRIBUTE = "Name";
  String PARENT_ATTRIBUTE = "Parent";
  String ABSTRACT_ATTRIBUTE = "Abstract";
  String FROM_ATTRIBUTE = "From";

}
