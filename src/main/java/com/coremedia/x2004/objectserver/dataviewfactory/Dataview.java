/*
 * XML Type:  dataview
 * Namespace: http://www.coremedia.com/2004/objectserver/dataviewfactory
 * Java type: com.coremedia.x2004.objectserver.dataviewfactory.Dataview
 *
 * Automatically generated - do not modify.
 */
package com.coremedia.x2004.objectserver.dataviewfactory;


/**
 * An XML dataview(@http://www.coremedia.com/2004/objectserver/dataviewfactory).
 *
 * This is a complex type.
 */
public interface Dataview extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Dataview.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s7B06C5515F2108A1B9B830C947C9AC21").resolveHandle("dataview9283type");
    
    /**
     * Gets array of all "property" elements
     */
    com.coremedia.x2004.objectserver.dataviewfactory.Property[] getPropertyArray();
    
    /**
     * Gets ith "property" element
     */
    com.coremedia.x2004.objectserver.dataviewfactory.Property getPropertyArray(int i);
    
    /**
     * Returns number of "property" element
     */
    int sizeOfPropertyArray();
    
    /**
     * Sets array of all "property" element
     */
    void setPropertyArray(com.coremedia.x2004.objectserver.dataviewfactory.Property[] propertyArray);
    
    /**
     * Sets ith "property" element
     */
    void setPropertyArray(int i, com.coremedia.x2004.objectserver.dataviewfactory.Property property);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "property" element
     */
    com.coremedia.x2004.objectserver.dataviewfactory.Property insertNewProperty(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "property" element
     */
    com.coremedia.x2004.objectserver.dataviewfactory.Property addNewProperty();
    
    /**
     * Removes the ith "property" element
     */
    void removeProperty(int i);
    
    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" attribute
     */
    org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * True if has "name" attribute
     */
    boolean isSetName();
    
    /**
     * Sets the "name" attribute
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(org.apache.xmlbeans.XmlString name);
    
    /**
     * Unsets the "name" attribute
     */
    void unsetName();
    
    /**
     * Gets the "appliesTo" attribute
     */
    java.lang.String getAppliesTo();
    
    /**
     * Gets (as xml) the "appliesTo" attribute
     */
    org.apache.xmlbeans.XmlString xgetAppliesTo();
    
    /**
     * Sets the "appliesTo" attribute
     */
    void setAppliesTo(java.lang.String appliesTo);
    
    /**
     * Sets (as xml) the "appliesTo" attribute
     */
    void xsetAppliesTo(org.apache.xmlbeans.XmlString appliesTo);
    
    /**
     * Gets the "baseClass" attribute
     */
    java.lang.String getBaseClass();
    
    /**
     * Gets (as xml) the "baseClass" attribute
     */
    org.apache.xmlbeans.XmlString xgetBaseClass();
    
    /**
     * True if has "baseClass" attribute
     */
    boolean isSetBaseClass();
    
    /**
     * Sets the "baseClass" attribute
     */
    void setBaseClass(java.lang.String baseClass);
    
    /**
     * Sets (as xml) the "baseClass" attribute
     */
    void xsetBaseClass(org.apache.xmlbeans.XmlString baseClass);
    
    /**
     * Unsets the "baseClass" attribute
     */
    void unsetBaseClass();
    
    /**
     * Gets the "dataViewClass" attribute
     */
    java.lang.String getDataViewClass();
    
    /**
     * Gets (as xml) the "dataViewClass" attribute
     */
    org.apache.xmlbeans.XmlString xgetDataViewClass();
    
    /**
     * True if has "dataViewClass" attribute
     */
    boolean isSetDataViewClass();
    
    /**
     * Sets the "dataViewClass" attribute
     */
    void setDataViewClass(java.lang.String dataViewClass);
    
    /**
     * Sets (as xml) the "dataViewClass" attribute
     */
    void xsetDataViewClass(org.apache.xmlbeans.XmlString dataViewClass);
    
    /**
     * Unsets the "dataViewClass" attribute
     */
    void unsetDataViewClass();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.coremedia.x2004.objectserver.dataviewfactory.Dataview newInstance() {
          return (com.coremedia.x2004.objectserver.dataviewfactory.Dataview) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.coremedia.x2004.objectserver.dataviewfactory.Dataview newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.coremedia.x2004.objectserver.dataviewfactory.Dataview) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.coremedia.x2004.objectserver.dataviewfactory.Dataview parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.coremedia.x2004.objectserver.dataviewfactory.Dataview) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.coremedia.x2004.objectserver.dataviewfactory.Dataview parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.coremedia.x2004.objectserver.dataviewfactory.Dataview) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.coremedia.x2004.objectserver.dataviewfactory.Dataview parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.coremedia.x2004.objectserver.dataviewfactory.Dataview) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.coremedia.x2004.objectserver.dataviewfactory.Dataview parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.coremedia.x2004.objectserver.dataviewfactory.Dataview) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.coremedia.x2004.objectserver.dataviewfactory.Dataview parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.coremedia.x2004.objectserver.dataviewfactory.Dataview) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.coremedia.x2004.objectserver.dataviewfactory.Dataview parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.coremedia.x2004.objectserver.dataviewfactory.Dataview) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.coremedia.x2004.objectserver.dataviewfactory.Dataview parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.coremedia.x2004.objectserver.dataviewfactory.Dataview) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.coremedia.x2004.objectserver.dataviewfactory.Dataview parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.coremedia.x2004.objectserver.dataviewfactory.Dataview) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.coremedia.x2004.objectserver.dataviewfactory.Dataview parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.coremedia.x2004.objectserver.dataviewfactory.Dataview) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.coremedia.x2004.objectserver.dataviewfactory.Dataview parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.coremedia.x2004.objectserver.dataviewfactory.Dataview) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.coremedia.x2004.objectserver.dataviewfactory.Dataview parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.coremedia.x2004.objectserver.dataviewfactory.Dataview) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.coremedia.x2004.objectserver.dataviewfactory.Dataview parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.coremedia.x2004.objectserver.dataviewfactory.Dataview) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.coremedia.x2004.objectserver.dataviewfactory.Dataview parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.coremedia.x2004.objectserver.dataviewfactory.Dataview) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.coremedia.x2004.objectserver.dataviewfactory.Dataview parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.coremedia.x2004.objectserver.dataviewfactory.Dataview) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.coremedia.x2004.objectserver.dataviewfactory.Dataview parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.coremedia.x2004.objectserver.dataviewfactory.Dataview) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.coremedia.x2004.objectserver.dataviewfactory.Dataview parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.coremedia.x2004.objectserver.dataviewfactory.Dataview) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
