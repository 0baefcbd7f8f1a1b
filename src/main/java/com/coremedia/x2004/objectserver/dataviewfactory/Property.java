/*
 * XML Type:  property
 * Namespace: http://www.coremedia.com/2004/objectserver/dataviewfactory
 * Java type: com.coremedia.x2004.objectserver.dataviewfactory.Property
 *
 * Automatically generated - do not modify.
 */
package com.coremedia.x2004.objectserver.dataviewfactory;


/**
 * An XML property(@http://www.coremedia.com/2004/objectserver/dataviewfactory).
 *
 * This is a complex type.
 */
public interface Property extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, from the same type system as Dataview but under its own handle, through this
     * interface's class loader. Each Factory method below passes this value to the loader so that
     * what comes back is a property.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Property.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s7B06C5515F2108A1B9B830C947C9AC21").resolveHandle("property6e3dtype");
    
    /**
     * Gets the "dataview" element
     */
    com.coremedia.x2004.objectserver.dataviewfactory.Dataview getDataview();
    
    /**
     * True if has "dataview" element
     */
    boolean isSetDataview();
    
    /**
     * Sets the "dataview" element
     */
    void setDataview(com.coremedia.x2004.objectserver.dataviewfactory.Dataview dataview);
    
    /**
     * Appends and returns a new empty "dataview" element
     */
    com.coremedia.x2004.objectserver.dataviewfactory.Dataview addNewDataview();
    
    /**
     * Unsets the "dataview" element
     */
    void unsetDataview();
    
    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" attribute
     */
    org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * Sets the "name" attribute
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(org.apache.xmlbeans.XmlString name);
    
    /**
     * Gets the "associationType" attribute
     */
    com.coremedia.x2004.objectserver.dataviewfactory.AssociationType.Enum getAssociationType();
    
    /**
     * Gets (as xml) the "associationType" attribute
     */
    com.coremedia.x2004.objectserver.dataviewfactory.AssociationType xgetAssociationType();
    
    /**
     * True if has "associationType" attribute
     */
    boolean isSetAssociationType();
    
    /**
     * Sets the "associationType" attribute
     */
    void setAssociationType(com.coremedia.x2004.objectserver.dataviewfactory.AssociationType.Enum associationType);
    
    /**
     * Sets (as xml) the "associationType" attribute
     */
    void xsetAssociationType(com.coremedia.x2004.objectserver.dataviewfactory.AssociationType associationType);
    
    /**
     * Unsets the "associationType" attribute
     */
    void unsetAssociationType();
    
    /**
     * Gets the "dataview" attribute
     */
    java.lang.String getDataview2();
    
    /**
     * Gets (as xml) the "dataview" attribute
     */
    org.apache.xmlbeans.XmlString xgetDataview2();
    
    /**
     * True if has "dataview" attribute
     */
    boolean isSetDataview2();
    
    /**
     * Sets the "dataview" attribute
     */
    void setDataview2(java.lang.String dataview2);
    
    /**
     * Sets (as xml) the "dataview" attribute
     */
    void xsetDataview2(org.apache.xmlbeans.XmlString dataview2);
    
    /**
     * Unsets the "dataview" attribute
     */
    void unsetDataview2();
    
    /**
     * Gets the "declaredIn" attribute
     */
    java.lang.String getDeclaredIn();
    
    /**
     * Gets (as xml) the "declaredIn" attribute
     */
    org.apache.xmlbeans.XmlString xgetDeclaredIn();
    
    /**
     * True if has "declaredIn" attribute
     */
    boolean isSetDeclaredIn();
    
    /**
     * Sets the "declaredIn" attribute
     */
    void setDeclaredIn(java.lang.String declaredIn);
    
    /**
     * Sets (as xml) the "declaredIn" attribute
     */
    void xsetDeclaredIn(org.apache.xmlbeans.XmlString declaredIn);
    
    /**
     * Unsets the "declaredIn" attribute
     */
    void unsetDeclaredIn();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty property through the loader for the current thread's context class
         * loader. Neither the dataview element nor the dataview attribute is set yet; the
         * attribute's accessors carry the suffix 2 so they stay apart from the element's.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.Property newInstance() {
          // Passing null for the options makes the loader use its default settings.
          return (com.coremedia.x2004.objectserver.dataviewfactory.Property) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Same as the no-argument form, but the caller's options reach the loader unchanged.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.Property newInstance(org.apache.xmlbeans.XmlOptions options) {
          // The cast relies on the loader creating an object of the schema type passed as its
          // first argument.
          return (com.coremedia.x2004.objectserver.dataviewfactory.Property) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.coremedia.x2004.objectserver.dataviewfactory.Property parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Unlike the nested Dataviews factory, this one can parse a single property on its own.
          // Malformed text raises XmlException, and the result is not checked against the schema
          // until validate() is called.
          return (com.coremedia.x2004.objectserver.dataviewfactory.Property) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /**
         * Options adjust how the text is loaded; the result type stays fixed by the type field.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.Property parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // With null options this is the same call as the overload above.
          return (com.coremedia.x2004.objectserver.dataviewfactory.Property) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.coremedia.x2004.objectserver.dataviewfactory.Property parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file and parses it. IOException reports read failures; XmlException reports
          // content that cannot be parsed.
          return (com.coremedia.x2004.objectserver.dataviewfactory.Property) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        /**
         * Same file handling as above, with caller options passed through.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.Property parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Returns the loaded content cast to Property.
          return (com.coremedia.x2004.objectserver.dataviewfactory.Property) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /**
         * Opens and reads the content behind the URL, so access failures surface as IOException
         * before any parsing result exists.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.Property parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // null options means the loader's defaults.
          return (com.coremedia.x2004.objectserver.dataviewfactory.Property) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        /**
         * Same URL handling as above, with options.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.Property parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The options object is handed to the loader unchanged.
          return (com.coremedia.x2004.objectserver.dataviewfactory.Property) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * The parser decodes the bytes, so the encoding follows the XML declaration or the XML
         * default rather than any choice by the caller.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.Property parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The stream goes straight to the loader; this method neither opens nor wraps it.
          return (com.coremedia.x2004.objectserver.dataviewfactory.Property) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        /**
         * Same byte-stream parsing as above, with options.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.Property parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Returns the parsed content typed as Property.
          return (com.coremedia.x2004.objectserver.dataviewfactory.Property) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /**
         * A Reader delivers characters that are already decoded, so the encoding named in an XML
         * declaration does not change how they are read.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.Property parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // null options selects the defaults.
          return (com.coremedia.x2004.objectserver.dataviewfactory.Property) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        /**
         * Same character-stream parsing as above, with options.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.Property parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Options are passed through unchanged.
          return (com.coremedia.x2004.objectserver.dataviewfactory.Property) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * Builds the property from StAX reader events instead of raw text; only XmlException is
         * declared here.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.Property parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // null options selects the loader defaults.
          return (com.coremedia.x2004.objectserver.dataviewfactory.Property) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        /**
         * Same StAX parsing as above, with options.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.Property parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // The result is cast to Property like every other overload.
          return (com.coremedia.x2004.objectserver.dataviewfactory.Property) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        /**
         * Builds the property from an existing DOM node instead of serialized text.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.Property parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Passing null here keeps the loader's default options.
          return (com.coremedia.x2004.objectserver.dataviewfactory.Property) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        /**
         * Same DOM handling as above, with options.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.Property parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Returns the node's content typed as a property.
          return (com.coremedia.x2004.objectserver.dataviewfactory.Property) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.coremedia.x2004.objectserver.dataviewfactory.Property parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Reads from the older XmlBeans streaming interface that the tag above marks deprecated;
          // otherwise it behaves like the other parse overloads.
          return (com.coremedia.x2004.objectserver.dataviewfactory.Property) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.coremedia.x2004.objectserver.dataviewfactory.Property parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same deprecated-stream parsing as above, with caller options.
          return (com.coremedia.x2004.objectserver.dataviewfactory.Property) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Builds no Property. It returns a stream that passes on the events of xis while
          // checking them against the property type as they are read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same validating wrapper as above, with caller options given to the loader.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * With its only constructor private, Factory is a pure holder of static methods, and every
         * Property instance comes from the type loader.
         */
        private Factory() { } // No instance of this class allowed
    }
}
