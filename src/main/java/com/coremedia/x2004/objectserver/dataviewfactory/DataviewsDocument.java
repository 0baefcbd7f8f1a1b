/*
 * An XML document type.
 * Localname: dataviews
 * Namespace: http://www.coremedia.com/2004/objectserver/dataviewfactory
 * Java type: com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument
 *
 * Automatically generated - do not modify.
 */
package com.coremedia.x2004.objectserver.dataviewfactory;


/**
 * A document containing one dataviews(@http://www.coremedia.com/2004/objectserver/dataviewfactory) element.
 *
 * This is a complex type.
 */
public interface DataviewsDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is first initialized, by looking up the named type system
     * through this interface's own class loader. Every Factory method below passes this value to
     * the loader, and that is what makes each returned object a dataviews document rather than
     * some other type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(DataviewsDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s7B06C5515F2108A1B9B830C947C9AC21").resolveHandle("dataviews80b0doctype");
    
    /**
     * Gets the "dataviews" element
     */
    com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument.Dataviews getDataviews();
    
    /**
     * Sets the "dataviews" element
     */
    void setDataviews(com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument.Dataviews dataviews);
    
    /**
     * Appends and returns a new empty "dataviews" element
     */
    com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument.Dataviews addNewDataviews();
    
    /**
     * An XML dataviews(@http://www.coremedia.com/2004/objectserver/dataviewfactory).
     *
     * This is a complex type.
     */
    public interface Dataviews extends org.apache.xmlbeans.XmlObject
    {
        /**
         * The element type gets its own SchemaType from the same type system under a different
         * handle. A Dataviews value and the DataviewsDocument that holds it are therefore separate
         * types, and getDataviews() on the document is the way from one to the other.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Dataviews.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s7B06C5515F2108A1B9B830C947C9AC21").resolveHandle("dataviews3b40elemtype");
        
        /**
         * Gets array of all "dataview" elements
         */
        com.coremedia.x2004.objectserver.dataviewfactory.Dataview[] getDataviewArray();
        
        /**
         * Gets ith "dataview" element
         */
        com.coremedia.x2004.objectserver.dataviewfactory.Dataview getDataviewArray(int i);
        
        /**
         * Returns number of "dataview" element
         */
        int sizeOfDataviewArray();
        
        /**
         * Sets array of all "dataview" element
         */
        void setDataviewArray(com.coremedia.x2004.objectserver.dataviewfactory.Dataview[] dataviewArray);
        
        /**
         * Sets ith "dataview" element
         */
        void setDataviewArray(int i, com.coremedia.x2004.objectserver.dataviewfactory.Dataview dataview);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "dataview" element
         */
        com.coremedia.x2004.objectserver.dataviewfactory.Dataview insertNewDataview(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "dataview" element
         */
        com.coremedia.x2004.objectserver.dataviewfactory.Dataview addNewDataview();
        
        /**
         * Removes the ith "dataview" element
         */
        void removeDataview(int i);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates an empty dataviews value through the loader that XmlBeans builds on the
             * current thread's context class loader. Its entries can then be added with
             * addNewDataview() before it is passed to setDataviews().
             */
            public static com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument.Dataviews newInstance() {
              // A null options argument makes the loader fall back to its default settings.
              return (com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument.Dataviews) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Same as the no-argument form, but the caller's options reach the loader unchanged.
             */
            public static com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument.Dataviews newInstance(org.apache.xmlbeans.XmlOptions options) {
              // The cast relies on the loader building an object of the schema type given as its
              // first argument.
              return (com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument.Dataviews) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * This Factory has no parse methods, so dataviews markup read from text or a stream
             * goes through DataviewsDocument.Factory.parse and then getDataviews().
             */
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds a document with no dataviews element yet; addNewDataviews() has to create that
         * root before any dataview entries can be added.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument newInstance() {
          // null options means the loader's defaults.
          return (com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * The one-argument form above is this call with null options.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          // The returned object is typed by the document's own type field, not by the nested
          // element's.
          return (com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Reads the whole string as XML text. Malformed markup raises XmlException. Parsing
          // alone does not check the content against the schema; that needs a separate validate()
          // call on the result.
          return (com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /**
         * Options change how the text is loaded; the result type stays fixed by the type field.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // With null options this is the same call as the overload above.
          return (com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file and parses it. IOException reports a failure to read it; XmlException
          // reports content that cannot be parsed.
          return (com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        /**
         * Same file handling as above, with caller options passed through.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // As with every overload here, a null options value selects the defaults.
          return (com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /**
         * Fetches the content behind the URL and parses it, so failures to open or read it surface
         * as IOException.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The URL is handed over as given; no checks are made here before loading.
          return (com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        /**
         * Same as the URL overload above, with options.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Returns the parsed document cast to this interface.
          return (com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * The parser decodes the bytes itself, so the character encoding comes from the XML
         * declaration or the XML default, not from the caller.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The stream is read through the loader; nothing in this method opens or wraps it.
          return (com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        /**
         * Same byte-stream parsing as above, with options.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Options travel to the loader unchanged.
          return (com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /**
         * A Reader supplies characters that are already decoded, so an encoding named in the XML
         * declaration does not change how the text is read.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The characters are read through the loader into a dataviews document.
          return (com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        /**
         * Same character-stream parsing as above, with options.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The result is cast to the document interface.
          return (com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * Builds the document from the events of a StAX reader instead of raw text or bytes.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Only XmlException is declared here; unlike the stream overloads, IOException is not.
          return (com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        /**
         * Same StAX parsing as above, with options.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // The options are passed to the loader unchanged.
          return (com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        /**
         * Builds the document from an existing DOM node rather than from serialized text.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // null options selects the loader defaults.
          return (com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        /**
         * Same DOM handling as above, with options.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Returns the loaded content typed as a dataviews document.
          return (com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Reads from the XmlBeans streaming interface that the tag above marks deprecated;
          // otherwise it behaves like the other parse overloads.
          return (com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same deprecated-stream parsing as above, with caller options.
          return (com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Builds no object. It returns a stream that yields the events of xis while checking
          // them against the dataviews document type as they are read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same validating wrapper as above, with options passed to the loader.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Because the only constructor is private, Factory serves purely as a holder of static
         * methods; instances always come from the type loader.
         */
        private Factory() { } // No instance of this class allowed
    }
}
