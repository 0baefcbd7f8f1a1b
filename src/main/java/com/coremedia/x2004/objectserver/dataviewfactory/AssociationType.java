/*
 * An XMLBeans string type limited to four association values: static, aggregation, composition and
 * dynamic. The type field resolves the schema type when the interface is initialized, and Factory
 * creates and parses instances against that type. Enum holds the value objects and their int codes
 * 1 to 4. Instances expose their value through enumValue and set, and callers compare against the
 * STATIC to DYNAMIC constants or the INT_ codes, for example by switching on
 * enumValue().intValue().
 */
package com.coremedia.x2004.objectserver.dataviewfactory;

/**
 * An XML enumeration of association types.
 */
public interface AssociationType extends org.apache.xmlbeans.XmlString {
    /**
     * Resolution happens once, during interface initialization. The AssociationType class is
     * looked up by name through ClassLookup, and its static field keeps the class so a later read
     * reuses it. That class's loader then locates the type system by name and resolves this type's
     * handle within it. If the class cannot be found, ClassLookup's NoClassDefFoundError
     * propagates out of the initialization.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                    (ClassLookup.associationTypeClass == null
                            ? (ClassLookup.associationTypeClass =
                                    ClassLookup.classForName("com.coremedia.x2004.objectserver.dataviewfactory.AssociationType"))
                            : ClassLookup.associationTypeClass)
                    .getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s7B06C5515F2108A1B9B830C947C9AC21").resolveHandle(
                    "associationtype4329type");

    /**
     * Gets the "enum" value
     */
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();

    /**
     * Sets the "enum" value
     */
    void set(org.apache.xmlbeans.StringEnumAbstractBase e);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        /**
         * Converts an arbitrary Java value into an instance through SchemaType.newValue on this
         * type. Unlike the other factory methods, it goes through the type itself rather than the
         * context type loader.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.AssociationType newValue(Object obj) {
            return (com.coremedia.x2004.objectserver.dataviewfactory.AssociationType)
                    type.newValue(obj);
        }

        /**
         * Creates a new instance through the context type loader with default options, because
         * null is passed for options.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.AssociationType newInstance() {
            return (com.coremedia.x2004.objectserver.dataviewfactory.AssociationType)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, null);
        }

        /**
         * options is handed to the loader unchanged. The no-argument form passes null instead.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.AssociationType newInstance(
                org.apache.xmlbeans.XmlOptions options) {
            return (com.coremedia.x2004.objectserver.dataviewfactory.AssociationType)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.AssociationType parse(java.lang.String xmlAsString)
                throws org.apache.xmlbeans.XmlException {
            // Parses XML text and returns the result typed as AssociationType. Every parse
            // overload follows this pattern: null options unless an XmlOptions argument is given,
            // and XmlException on parse failure.
            return (com.coremedia.x2004.objectserver.dataviewfactory.AssociationType)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.AssociationType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            // Same as the text form, but with caller-supplied options passed straight through.
            return (com.coremedia.x2004.objectserver.dataviewfactory.AssociationType)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.AssociationType parse(java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Loads from a file. I/O failures surface as IOException and parse failures as
            // XmlException.
            return (com.coremedia.x2004.objectserver.dataviewfactory.AssociationType)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, type, null);
        }

        public static com.coremedia.x2004.objectserver.dataviewfactory.AssociationType parse(java.io.File file,
                                                                                             org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.coremedia.x2004.objectserver.dataviewfactory.AssociationType)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, type, options);
        }

        /**
         * Reads from a URL, with the same split of exceptions as the file form.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.AssociationType parse(java.net.URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.coremedia.x2004.objectserver.dataviewfactory.AssociationType)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, type, null);
        }

        public static com.coremedia.x2004.objectserver.dataviewfactory.AssociationType parse(java.net.URL u,
                                                                                             org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.coremedia.x2004.objectserver.dataviewfactory.AssociationType)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, type, options);
        }

        /**
         * Reads from an InputStream supplied by the caller.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.AssociationType parse(java.io.InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.coremedia.x2004.objectserver.dataviewfactory.AssociationType)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, type, null);
        }

        public static com.coremedia.x2004.objectserver.dataviewfactory.AssociationType parse(java.io.InputStream is,
                                                                                             org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.coremedia.x2004.objectserver.dataviewfactory.AssociationType)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, type, options);
        }

        /**
         * Character-based counterpart of the stream form, reading from a Reader.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.AssociationType parse(java.io.Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.coremedia.x2004.objectserver.dataviewfactory.AssociationType)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, type, null);
        }

        public static com.coremedia.x2004.objectserver.dataviewfactory.AssociationType parse(java.io.Reader r,
                                                                                             org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.coremedia.x2004.objectserver.dataviewfactory.AssociationType)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, type, options);
        }

        /**
         * Reads from a StAX XMLStreamReader. Only XmlException is declared for this form.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.AssociationType parse(
                javax.xml.stream.XMLStreamReader sr)
                throws org.apache.xmlbeans.XmlException {
            return (com.coremedia.x2004.objectserver.dataviewfactory.AssociationType)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, type, null);
        }

        public static com.coremedia.x2004.objectserver.dataviewfactory.AssociationType parse(
                javax.xml.stream.XMLStreamReader sr,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.coremedia.x2004.objectserver.dataviewfactory.AssociationType)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, type, options);
        }

        /**
         * Builds the instance from a DOM node.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.AssociationType parse(org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException {
            return (com.coremedia.x2004.objectserver.dataviewfactory.AssociationType)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, type, null);
        }

        public static com.coremedia.x2004.objectserver.dataviewfactory.AssociationType parse(org.w3c.dom.Node node,
                                                                                             org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.coremedia.x2004.objectserver.dataviewfactory.AssociationType)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, type, options);
        }

        /**
         * Parses from an XMLBeans XMLInputStream, which can also throw that package's
         * XMLStreamException.
         */
        public static com.coremedia.x2004.objectserver.dataviewfactory.AssociationType parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.coremedia.x2004.objectserver.dataviewfactory.AssociationType)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, type, null);
        }

        public static com.coremedia.x2004.objectserver.dataviewfactory.AssociationType parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.coremedia.x2004.objectserver.dataviewfactory.AssociationType)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, type, options);
        }

        /**
         * Wraps an XMLInputStream in one that validates its events against this type, again
         * through the context type loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
        }

        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() {
        } // No instance of this class allowed
    }

    /**
     * Value objects of the enumeration, each pairing one string with one int code. The constructor
     * is private, so the four instances in table are the only ones created here. Deserialized
     * copies are mapped back to them by readResolve.
     */
    public static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase {
        /**
         * Enum constant for value: static
         */
        static final int INT_STATIC = 1;
        /**
         * Enum constant for value: aggregation
         */
        static final int INT_AGGREGATION = 2;
        /**
         * Enum constant for value: composition
         */
        static final int INT_COMPOSITION = 3;
        /**
         * Enum constant for value: dynamic
         */
        static final int INT_DYNAMIC = 4;

        /**
         * Indexes the four instances both by string and by int, and forString, forInt and the
         * interface constants all read from it. The INT_ codes are compile-time constants, so they
         * are available while the table is built.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                new org.apache.xmlbeans.StringEnumAbstractBase.Table(
                        new Enum[]
                                {
                                        new Enum("static", INT_STATIC),
                                        new Enum("aggregation", INT_AGGREGATION),
                                        new Enum("composition", INT_COMPOSITION),
                                        new Enum("dynamic", INT_DYNAMIC),
                                }
                );
        /**
         * Version id for serializing Enum values.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Looks up the instance for a string. For example, "composition" gives the instance with
         * code 3.
         */
        public static Enum forString(String s) {
            return (Enum) table.forString(s);
        }

        /**
         * Looks up the instance by code. For example, forInt(4) gives the instance for "dynamic".
         */
        public static Enum forInt(int i) {
            return (Enum) table.forInt(i);
        }

        private Enum(String s, int i) {
            super(s, i);
        }

        /**
         * Deserialization returns the table instance for the int code that was read. Identity
         * comparison with STATIC and the other constants therefore still works after a round trip.
         */
        private Object readResolve() {
            return forInt(intValue());
        }
    }

    /**
     * These constants are the same instances held in Enum's table, so == matches them against
     * forString and forInt results.
     */
    public static final Enum STATIC = Enum.forString("static");
    public static final Enum AGGREGATION = Enum.forString("aggregation");
    public static final Enum COMPOSITION = Enum.forString("composition");
    public static final Enum DYNAMIC = Enum.forString("dynamic");

    /**
     * Public copies of Enum's package-private codes. They are compile-time constants, so they can
     * be used as switch case labels.
     */
    public static final int INT_STATIC = Enum.INT_STATIC;
    public static final int INT_AGGREGATION = Enum.INT_AGGREGATION;
    public static final int INT_COMPOSITION = Enum.INT_COMPOSITION;
    public static final int INT_DYNAMIC = Enum.INT_DYNAMIC;


}
