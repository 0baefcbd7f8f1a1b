package com.coremedia.objectserver.beans.codegen;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses a DocumentTypeModel XML file and generates DocumentType instances.
 */
class DocumentTypeParser extends DefaultHandler implements DocumentTypeParsingConstants {

  private final Log logger;

  /**
   * Maps a type name to the last registered DocumentType. ImportDocType references and DocType
   * definitions share this map under the rules of registerDocumentType.
   */
  private Map documentTypes = new HashMap();
  /**
   * Maps a target type name to the aspect collected for it. Several aspects for one target are
   * merged into a single entry.
   */
  private Map documentTypeAspects = new HashMap();
  /**
   * The type whose start tag was seen last and whose properties are being collected. It is null
   * outside DocType and DocTypeAspect.
   */
  private DocumentType currentDocumentType;
  private boolean addRoot;

  /**
   * Set by the first getDocumentTypes call. After that no further document may be parsed, because
   * parents have already been resolved and aspects merged.
   */
  private boolean finished = false;


  /**
   * Creates a new instance for the java content bean generator by adding
   * the root document type (as instance of {@link DocumentType#ROOT}.
   */
  public DocumentTypeParser() {
    this(true, null);
  }


  /**
   * Creates a new instance for the java content bean generator and lets you
   * specify if to add the root type. For the java content bean generator you
   * should never set that to false, but internal parsers may not want to add
   * the root type as the UAPI documenttypes don't have one.
   *
   * @param addRoot if <code>true</code> add the root document type (which
   *                is the only type then without a parent).
   */
  public DocumentTypeParser(boolean addRoot) {
    this(addRoot, null);
  }


  public DocumentTypeParser(boolean addRoot, Log logger) {
    super();
    this.addRoot = addRoot;

    // A null logger falls back to the logger of this class.
    if (logger != null) {
      this.logger = logger;
    } else {
      this.logger = LogFactory.getLog(getClass());
    }
  }


  /**
   * @see org.xml.sax.helpers.DefaultHandler#startDocument()
   */
  public void startDocument() throws SAXException {
    super.startDocument();

    // The handler can be fed several documents in a row to collect types from all of them, but
    // only until the result has been requested.
    if (finished) {
      throw new SAXException("Already finished");
    }
  }


  /**
   * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
   */
  public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

    // Elements without a namespace, as delivered by a parser that is not namespace aware, are
    // accepted along with the three known namespaces. Elements of any other namespace are skipped
    // silently.
    if (isValidNamespace(uri)) {
      String element = getElementName(uri, localName, qName);

      // XML grammar and schemas not supported
      if(element.equals(DOCUMENTTYPES_ELEMENT) ||
         element.equals(XMLGRAMMAR_ELEMENT) ||
         element.equals(XMLSCHEMA_ELEMENT)) {
        /* Nothing to do */
      }

      // parse document type
      else if (element.equals(DOCUMENTTYPE_ELEMENT)) {

        // Property elements that follow are added to this object until the end tag registers it.
        currentDocumentType = new DocumentType(attributes.getValue(NAME_ATTRIBUTE));

        String abstractString = attributes.getValue(ABSTRACT_ATTRIBUTE);
        // Only a case-insensitive "true" makes the type abstract. A missing or different value
        // means not abstract.
        currentDocumentType.setAbstract(abstractString != null && abstractString.equalsIgnoreCase("true"));

        String parentString = attributes.getValue(PARENT_ATTRIBUTE);
        if (parentString != null) {
          // This parent is a placeholder holding only the name. postProcess replaces it with the
          // registered type of that name.
          currentDocumentType.setParent(new DocumentType(parentString));
        }
      }

      // parse document type aspect
      else if (element.equals(DOCUMENTTYPEASPECT_ELEMENT)) {
        // An aspect is keyed by its TargetType, so its properties can later be merged into the
        // type of that name.
        currentDocumentType = new DocumentType(attributes.getValue(TARGETTYPE_ATTRIBUTE));
      }

      // document type reference
      else if (element.equals(IMPORTDOCTYPE_ELEMENT)) {
        // The reference is registered at once, without waiting for an end tag.
        DocumentType referencedType = new DocumentType(attributes.getValue(NAME_ATTRIBUTE));
        referencedType.setReference(true);
        registerDocumentType(referencedType);
      }

      else if (element.equals(IMPORTGRAMMAR_ELEMENT)) {
        /* ignore */
      }

      // XML property
      else if (element.equals(XMLPROPERTY_ELEMENT)) {
        handle(PropertyType.TYPE_XML, attributes);
      }

      // Blob property
      else if (element.equals(BLOBPROPERTY_ELEMENT)) {
        handle(PropertyType.TYPE_BLOB, attributes);
      }

      // String property
      else if (element.equals(STRINGPROPERTY_ELEMENT)) {
        handle(PropertyType.TYPE_STRING, attributes);
      }

      // parse link list property
      else if (element.equals(LINKLISTPROPERTY_ELEMENT)) {
        handle(PropertyType.TYPE_LINKLIST, attributes);
      }

      // parse integer property
      else if (element.equals(INTEGERPROPERTY_ELEMENT)) {
        handle(PropertyType.TYPE_INTEGER, attributes);
      }

      // parse date property
      else if (element.equals(DATEPROPERTY_ELEMENT)) {
        handle(PropertyType.TYPE_DATE, attributes);
      }

      else {
        if (getLogger().isWarnEnabled()) {
          getLogger().warn("Ignoring unexpected element uri=" + uri + ", localname=" + localName + ", qname=" + qName);
        }
      }
    }

    super.startElement(uri, localName, qName, attributes);
  }



  /**
   * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
   */
  public void endElement(String uri, String localName, String qName) throws SAXException {

    if (isValidNamespace(uri)) {
      String element = getElementName(uri, localName, qName);

      if (element.equals(DOCUMENTTYPE_ELEMENT)) {
        // Registration happens at the end tag, after all property elements have been added.
        registerDocumentType(currentDocumentType);
        currentDocumentType = null;
      } else if (element.equals(DOCUMENTTYPEASPECT_ELEMENT)) {
        registerDocumentTypeAspect(currentDocumentType);
        currentDocumentType = null;
      }
    }

    super.endElement(uri, localName, qName);
  }




  /**
   * Returns a collection of the parsed <code>DocumentType</code> objects.
   * On the first call, parent references are resolved and aspects are merged.
   *
   * @return a collection of <code>DocumentType</code> objects.
   */
  public Collection getDocumentTypes() {

    // Set before postProcess, so post-processing runs at most once. Later calls return the same
    // values view.
    if (!finished) {
      finished = true;

      postProcess();

      if (getLogger().isInfoEnabled()) {
        getLogger().info("Finished parsing "+ documentTypes.size() +" documenttypes");
      }
    }

    return documentTypes.values();    
  }


  /**
   * Returns all parsed document types in a map. The key of the map is the
   * name of the document type.
   * 
   * @return a <code>Map</code> containing the name as string and a <code>DocumentType</code> reference.
   */
  public Map getDocumentTypesMap() {
    // Builds a new map on each call, keyed by type name. It triggers post-processing just like
    // getDocumentTypes.
    Map result = new HashMap();

    Iterator i = getDocumentTypes().iterator();
    while (i.hasNext()) {
      DocumentType type = (DocumentType) i.next();
      result.put(type.getName(), type);
    }

    return result;
  }



  /**
   * Resolves the parent references of the document types and merges the
   * document type aspects into them.
   *
   * @throws IllegalStateException if a referenced type is not found
   */
  private void postProcess() throws IllegalStateException {

    // Add parent references where necessary
    Iterator i = documentTypes.entrySet().iterator();
    while (i.hasNext()) {
      Map.Entry entry = (Map.Entry) i.next();
      DocumentType type = (DocumentType) entry.getValue();

      // null means we have to use the pre-defined root-type...
      if (type.getParent() == null && addRoot) {
        // Without an explicit parent, every registered type, references included, gets ROOT when
        // addRoot is set.
        type.setParent(DocumentType.ROOT);
      }

      // ...or a type that was previously registered
      else if (type.getParent() != null) {

        // check if the root was set explicitly
        if (type.getParent().getName().equals(DocumentType.ROOT.getName()) && !documentTypes.containsKey(DocumentType.ROOT.getName())) {
          // An explicit root parent becomes ROOT with addRoot; without addRoot it is dropped, so
          // the type ends up with no parent.
          type.setParent(addRoot ? DocumentType.ROOT : null);
        }

        // check if we have a match
        else {
          String parentName = type.getParent().getName();
          // Parents are looked up by name among all registered types, references included.
          // Declaration order does not matter because this runs after parsing.
          DocumentType parent = (DocumentType) documentTypes.get(parentName);
          if (parent == null) {
            throw new IllegalStateException("Referenced type " + parentName + " not found");
          } else {
            type.setParent(parent);
          }
        }
      }
    }

    // Merge (overwrite) aspects into the pure documenttypes
    Iterator j = documentTypeAspects.values().iterator();
    // Aspects are merged only after parents are resolved. An aspect's properties overwrite target
    // properties of the same name.
    while (j.hasNext()) {
      DocumentType aspect = (DocumentType) j.next();
      String name = aspect.getName();

      DocumentType type = (DocumentType) documentTypes.get(name);
      if (type == null) {
        throw new IllegalStateException("Found document type aspect for non existing document type: " + name);
      } else {
        merge(type, aspect);
      }
    }

    // Add the root type if it is not registered yet.
    if (!documentTypes.containsKey(DocumentType.ROOT.getName()) && addRoot) {
      // Added after the loop over documentTypes, so the map is not modified while it is iterated
      // and ROOT is never given a parent. An explicitly registered type with the root name is
      // kept.
      documentTypes.put(DocumentType.ROOT.getName(), DocumentType.ROOT);
    }
  }



  /**
   * Returns the element name used within SAXparser event for the given data.
   *
   * @param uri       the element namespace
   * @param localName the elements local name
   * @param qName     the qualified element name (maybe prefixed)
   *
   * @return the element name
   */
  private String getElementName(String uri, String localName, String qName) {
    // A parser that does not process namespaces may report an empty localName, so the qualified
    // name is used when there is no namespace URI.
    return ((uri == null || uri.length() == 0) ? qName : localName);
  }




  /**
   * Handles the property entry for a specific property type.
   *
   * @param type
   * @param attributes
   */
  private void handle(String type, Attributes attributes) {

    // Create new property
    String name = attributes.getValue(NAME_ATTRIBUTE);

    PropertyType t = new PropertyType();
    t.setType(type);

    // Only attributes present on the element become parameters. Keys are the lowercase PARAMETER_
    // constants, which the serializer maps back case-insensitively.
    Properties parameters = new Properties();

    String mimetype = attributes.getValue(MIMETYPE_ATTRIBUTE);
    if (mimetype != null) {
      parameters.setProperty(PropertyType.PARAMETER_MIMETYPE, mimetype);
    }

    String length = attributes.getValue(LENGTH_ATTRIBUTE);
    if (length != null) {
      parameters.setProperty(PropertyType.PARAMETER_LENGTH, length);
    }

    String linktype = attributes.getValue(LINKTYPE_ATTRIBUTE);
    if (linktype != null) {
      parameters.setProperty(PropertyType.PARAMETER_LINKTYPE, linktype);
    }

    String grammar = attributes.getValue(GRAMMER_ATTRIBUTE);
    if (grammar != null) {
      parameters.setProperty(PropertyType.PARAMETER_GRAMMAR, grammar);
    }

    t.setParameters(parameters);

    // Precondition: a DocType or DocTypeAspect must be open, since the property is added to
    // currentDocumentType.
    currentDocumentType.addProperty(name, t);
  }




  /**
   * Registers the given <code>DocumentType</code> instance. In case that a
   * document type is added that already has been added before it is replaced,
   * unless the replacing document type is a reference and the one in place
   * is a regular (non reference) document type. This allows freely
   * importing document types.
   *
   * @param newDocType the new document type to be added
   */
  private void registerDocumentType(DocumentType newDocType) {
    // Rules: if nothing is registered yet, or a reference is in place, the new type wins. A
    // definition is never replaced by a reference, and a later definition replaces an earlier one.
    // Example: ImportDocType A followed by DocType A keeps the definition, and so does the reverse
    // order.
    DocumentType oldDocType = (DocumentType) documentTypes.get(newDocType.getName());
    boolean register = false;

    // nothing to be replaced, always register
    if (oldDocType == null) {
      register = true;
    }

    // replaced a regular document type with a reference? no, thanks.
    else if (!oldDocType.isReference() && newDocType.isReference()) {
      register = false;
    }

    // replaced reference - always ok
    else if (oldDocType.isReference()) {
      getLogger().debug("Replacing documenttype reference '"+ newDocType.getName() +"': " + newDocType);
      register = true;
    }

    // document type definition replaced by another definition
    else if (!oldDocType.isReference()) {
      getLogger().debug("Replacing documenttype definition for '"+ newDocType.getName() +"': " + newDocType);
      register =  true;
    }

    if (register) {
      documentTypes.put(newDocType.getName(), newDocType);
      if (getLogger().isDebugEnabled()) {
        getLogger().debug("Registered documenttype " + newDocType.getName() +": " + newDocType);
      }
    }
  }


  /**
   * Registers the given <code>DocumentType</code> aspect instance. Two aspects
   * with the same name can exist, overriding properties. The resulting
   * documenttype has the same parent as the actual documenttype with the
   * given name.
   *
   * @param newDocType the new document type aspect to be added.
   */
  private void registerDocumentTypeAspect(DocumentType newDocType) {
    // Aspects for the same target are combined. Properties of the later aspect overwrite
    // same-named ones of the earlier aspect.
    DocumentType docType = (DocumentType) documentTypeAspects.get(newDocType.getName());

    if (docType == null) {
      docType = newDocType;
      documentTypeAspects.put(docType.getName(), docType);
    } else {
      merge(docType, newDocType);
    }
  }


  /**
   * Merges the given source into the target.
   * @param target the target document type
   * @param source the source document type
   */
  private void merge(DocumentType target, DocumentType source) {
    // Source properties win over target properties of the same name. Target properties absent from
    // source are kept.
    Iterator propertyNames = source.getPropertyNames().iterator();
    while (propertyNames.hasNext()) {
      String propertyName = (String) propertyNames.next();
      PropertyType type = source.getPropertyType(propertyName);

      if (target.getPropertyType(propertyName) != null) {
        getLogger().info("Overriding property " + propertyName + " for documenttype " + target.getName());
      }

      target.addProperty(propertyName, type);
    }
  }


  /**
   * Checks if the namespace URI is valid for the serialized document type.
   * Valid namespaces are
   *   "http://www.coremedia.com/2007/documenttypes"
   *   "http://www.coremedia.com/2008/documenttypes"
   *   "http://www.coremedia.com/2009/documenttypes"
   * @param uri the URI to check
   * @return <code>true</code> in case of a valid namespace
   */
  private boolean isValidNamespace(String uri) {
    return uri == null || uri.length() == 0 ||
            NAMESPACE.equals(uri) ||
            NAMESPACE_2008.equals(uri) ||
            NAMESPACE_2009.equals(uri);
  }

  private Log getLogger() {
    return logger;
  }
}
