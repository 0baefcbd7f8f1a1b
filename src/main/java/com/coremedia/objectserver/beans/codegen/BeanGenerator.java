/*
 * Reads one or more document type XML definitions and writes Java source for every defined type
 * into package directories below an output directory. Each type always gets a base class, and also
 * an interface and an implementation class unless flags turn them off; a bean mapping XML file
 * listing all types can follow. All settings live in instance fields, filled either by the setters
 * or by parsing a command line, and generate() needs the output directory, the doctype URLs and
 * the package configuration set first. Parsing collects types through one DocumentTypeParser and
 * drops reference-only types, and the include and exclude sets narrow the rest before any file is
 * written.
 */
package com.coremedia.objectserver.beans.codegen;

import com.coremedia.xml.Markup;
import com.coremedia.xml.MarkupFactory;

import hox.util.StrictGnuParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.transform.TransformerException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.logging.Log;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Generates java classes from a CoreMedia Objectserver doctypes.xml file.
 */
public class BeanGenerator {

  // command line parameters of this generator
  public static final String OUT_PARAMETER = "o";
  /**
   * Short option names, used both to register the options and to read their values back from the
   * parsed command line.
   */
  public static final String PACKAGE_PARAMETER = "p";
  public static final String INCLUDE_PARAMETER = "i";
  public static final String EXCLUDE_PARAMETER = "e";
  public static final String OVERWRITE_PARAMETER = "f";
  public static final String ENCODING_PARAMETER = "enc";
  public static final String DOCTYPES_PARAMETER = "d";
  public static final String CONFIGURATION_PARAMETER = "c";
  public static final String NOIMPL_PARAMETER = "noimpl";
  public static final String BASEONLY_PARAMETER = "baseonly";
  public static final String DOCUMENT_PARAMETER = "document";
  public static final String GENSETTER_PARAMETER = "gensetter";
  public static final String BEANMAPPING_PARAMETER = "beanmapping";
  public static final String GENERICS_PARAMETER = "generics";

  /**
   * Marker searched for in DTD system ids; the part after its first occurrence names a classpath
   * resource under xml/. The field is not final, so reassigning it changes every later lookup.
   */
  public static String SYSTEM_ID_INFIX = "lib/xml/";
  /**
   * Key of the single property written by setPackage and setTargetPackage, and the prefix of the
   * keys shown in the -c help text.
   */
  private static final String PACKAGE_IDENTIFIER = "package";

  // variables set by the configuration, used for generator operation ----

  protected String outputDirectoryPath;

  /**
   * Names of types to generate and to skip; null means no restriction on that side. isIncluded
   * checks both, and exclusion wins when a name is in both sets.
   */
  Set includedTypes;
  Set excludedTypes;
  protected boolean overwriteFiles;
  /**
   * Entries are read as String URIs by parseDoctypes; generate rejects a null or empty list.
   */
  protected List doctypeDefinitionUrls;
  /**
   * Charset name for every written file; null writes with the platform default charset. An unknown
   * name fails only when the first file is opened.
   */
  protected String encoding;

  // ========

  boolean noimpl;
  /**
   * noimpl skips implementation classes; baseonly skips interfaces and implementations both, so it
   * takes precedence over noimpl.
   */
  boolean baseonly;
  /**
   * Handed to DocumentTypeParser when parsing starts, so it has to be set before generate is
   * called.
   */
  boolean generateCodeForDocument;
  /**
   * Passed to the base and interface generators only, not to the implementation generator.
   */
  boolean genSetter;
  /**
   * Path of the bean mapping file; while null, no mapping file is written.
   */
  String beanMapping;
  final static boolean verbose = false;
  boolean enableGenerics = false;

  /**
   * Every message of the generator, including those from DocumentTypeParser, goes through this
   * logger.
   */
  private Log log = new BeanGeneratorLog();

  public String getEncoding() {
    return encoding;
  }

  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }

  public void setGenSetter(boolean genSetter) {
    this.genSetter = genSetter;
  }

  public void setBeanMappingPath(String beanMapping) {
    this.beanMapping = beanMapping;
  }

  public void setEnableGenerics(boolean enableGenerics) {
    this.enableGenerics = enableGenerics;
  }


  /**
   * Generate java classes.
   *
   * @throws IOException if a required file can't be opened/created.
   * @throws ParserConfigurationException
   * @throws SAXException
   * @throws TransformerException
   */
  public void generate() throws IOException, ParserConfigurationException, SAXException, TransformerException {

    // Checked up front so a missing setting fails before any file is read or written; the package
    // configuration is not checked here and reaches the converter as the field stands.
    if (outputDirectoryPath == null) {
      throw new IllegalArgumentException("outputDirectoryPath must not be null");
    }
    if (doctypeDefinitionUrls == null || doctypeDefinitionUrls.size() == 0) {
      throw new IllegalArgumentException("no doctype definition");
    }

    // parseDoctypes throws when no non-reference type exists, but filtering can still leave an
    // empty set, in which case no source file is written.
    Collection types = parseDoctypes(doctypeDefinitionUrls);
    types = filterDocumentTypes(types);

    // One converter decides package and class names for all three generators, so file locations
    // and names used inside the generated code come from the same configuration.
    DocumentTypeConverter converter = new DocumentTypeConverter(configuration, enableGenerics);

    BaseJavaCodeGenerator baseGenerator = new BaseJavaCodeGenerator(converter, genSetter);
    InterfaceJavaCodeGenerator interfaceGenerator = new InterfaceJavaCodeGenerator(converter, genSetter);
    ImplementationJavaCodeGenerator implementationGenerator = new ImplementationJavaCodeGenerator(converter);

    // The types come from a HashSet, so the order of generation and of log output is not fixed.
    for (Iterator i = types.iterator(); i.hasNext();) {
      DocumentType type = (DocumentType) i.next();
      log.info(type.getName() + ":");

      String basePackage = converter.getBasePackageName(type);
      String baseClass = converter.getBaseClassName(type);
      // The base class is written for every type; its directory is created on demand. Example:
      // base package a.b and class XBase give out/a/b/XBase.java.
      generateTypeFile(directoryForPackage(basePackage), baseClass + ".java", type, baseGenerator);

      // The nesting means -baseonly suppresses both interface and implementation whatever -noimpl
      // says; with neither flag each type yields three files.
      if (!baseonly) {
        String interfacePackage = converter.getInterfacePackageName(type);
        String interfaceClass = converter.getInterfaceClassName(type);
        generateTypeFile(directoryForPackage(interfacePackage), interfaceClass + ".java", type, interfaceGenerator);
        if (!noimpl) {
          String implementationPackage = converter.getImplementationPackageName(type);
          String implementationClass = converter.getImplementationClassName(type);
          generateTypeFile(directoryForPackage(implementationPackage), implementationClass + ".java", type, implementationGenerator);
        }
      }
    }
    log.info("Generated java source files for " + types.size() + " document types");

    // Runs only after all source files are written, and does nothing unless a mapping path was
    // set.
    generateBeanMapping(types, converter);
  }

  private void generateBeanMapping(Collection types, DocumentTypeConverter converter) throws IOException, TransformerException {
    if (beanMapping != null) {
      File file = new File(beanMapping);
      // A path with no parent part writes relative to the working directory. The result of mkdirs
      // is not checked, so a failure surfaces when the file is opened.
      if (file.getParentFile() != null && !file.getParentFile().exists()) {
        file.getParentFile().mkdirs();
      }
      // Copied into a list and sorted so the mapping file lists types in a fixed order despite the
      // HashSet; Collections.sort needs DocumentType to be Comparable and throws
      // ClassCastException otherwise.
      List typesList = new ArrayList(types);
      Collections.sort(typesList);
      generateTypesFile(file, typesList, new BeanMappingGenerator(converter, true));
      log.info("Generated type mapping file");
    }
  }

  protected Collection filterDocumentTypes(Collection types) {
    // The set collapses types that are equal by DocumentType.equals, and the returned collection
    // has no defined order.
    Set result = new HashSet();
    for (Iterator i = types.iterator(); i.hasNext();) {
      DocumentType type = (DocumentType) i.next();
      // isIncluded throws IllegalArgumentException for a type whose name is null, which aborts the
      // whole run.
      if (isIncluded(type.getName())) {
        result.add(type);
      }
    }
    return result;
  }


  protected Collection parseDoctypes(final List doctypeDefinitionUrls) throws SAXException {
    // A single parser receives the markup of every file, so the types of all files accumulate in
    // one collection.
    final DocumentTypeParser parser = new DocumentTypeParser(generateCodeForDocument, log);

    for (int x = 0, n = doctypeDefinitionUrls.size(); x < n; x++) {
      String uri = (String) doctypeDefinitionUrls.get(x);
      log.trace("Loading doctypes from " + uri);

      // A fresh SAX parser per file, each with the resolver below, so DTDs whose system id
      // contains the infix are read from the classpath.
      SAXParser saxParser = MarkupFactory.newParser();
      saxParser.getXMLReader().setEntityResolver(new DoctypeDtdEntityResolver());

      Markup resultMarkup = MarkupFactory.fromInputSource(new InputSource((String) doctypeDefinitionUrls.get(x)), saxParser);

      // The parsed markup is handed to the DocumentTypeParser, which records the types it
      // declares; a SAXException here stops before later files are read.
      resultMarkup.writeOn(parser);
    }

    // keep only types that are not mere references
    final Collection result = new ArrayList();

    for (Iterator doctypes = parser.getDocumentTypes().iterator(); doctypes.hasNext();) {
      final DocumentType documentType = (DocumentType) doctypes.next();
      if (!documentType.isReference()) {
        result.add(documentType);
      }
    }

    // An empty result is an error even when every file parsed, so generate never continues without
    // types from parsing.
    if (result.isEmpty()) {
      throw new IllegalArgumentException("No documenttype definitions found");
    }

    return result;
  }

  /**
   * Maps DTD system ids onto classpath resources and otherwise hands the system id back unchanged.
   */
  private class DoctypeDtdEntityResolver implements EntityResolver {
    public InputSource resolveEntity(String publicId, String systemId) {
      if (systemId != null) {
        // Example: system id "x/lib/xml/doctypes.dtd" gives fileName "doctypes.dtd" and the
        // resource "xml/doctypes.dtd", loaded through the class loader of this resolver.
        int index = systemId.indexOf(SYSTEM_ID_INFIX);
        if (index != -1) {
          String fileName = systemId.substring(index + SYSTEM_ID_INFIX.length());
          InputStream resourceStream = getClass().getClassLoader().getResourceAsStream("xml/" + fileName);
          // Returning null lets the SAX parser open the system id itself, as SAX specifies for
          // resolvers.
          if (resourceStream == null) {
            return null;
          }
          return new InputSource(resourceStream);
        }
      }

      // System ids without the infix become a plain input source on the same id.
      return new InputSource(systemId);
    }
  }


  /**
   * Writes the java code for a documenttype to a file.
   *
   * @param outputDirectory the directory to put the java file in
   * @param outputFileName  the name of the java file
   * @param type            the documenttype to generate java code for
   * @param generator       the generator
   * @throws IOException        if a required file can't be opened/created.
   * @throws TransformerException
   */
  private void generateTypeFile(File outputDirectory, String outputFileName,
                                DocumentType type, JavaCodeGenerator generator)
          throws IOException, TransformerException {
    OutputStreamWriter writer;
    File outputFile = new File(outputDirectory, outputFileName);

    // Existing files are kept unless -f was given; the check is per file, so one run can leave a
    // mix of kept and freshly written files.
    if (!overwriteFiles && outputFile.exists()) {
      log.info("   Keeping existing file " + outputFile.getAbsolutePath());
      return;
    }

    // OutputStreamWriter without a charset uses the platform default.
    if (encoding == null) {
      writer = new OutputStreamWriter(new FileOutputStream(outputFile));
    } else {
      // The encoding is looked up before the file is opened, so an unknown one leaves it untouched.
      Charset charset = Charset.forName(encoding);
      writer = new OutputStreamWriter(new FileOutputStream(outputFile), charset);
    }
    log.info("   Writing file " + outputFile.getAbsolutePath());
    PrintWriter out = new PrintWriter(writer);
    // The finally closes the file even when the generator throws, so a partly written source file
    // stays on disk while the exception propagates to generate.
    try {
      generator.generate(type, out);
    } finally {
      out.flush();
      out.close();
    }
  }

  /**
   * Same keep and encoding rules as generateTypeFile, but the whole sorted type list goes to one
   * BeanMappingGenerator for a single file.
   */
  private void generateTypesFile(File file, List types, BeanMappingGenerator generator) throws IOException, TransformerException {
    OutputStreamWriter writer;
    if (!overwriteFiles && file.exists()) {
      log.info("Keeping existing file " + file.getAbsolutePath());
      return;
    }
    if (encoding == null) {
      writer = new OutputStreamWriter(new FileOutputStream(file));
    } else {
      Charset charset = Charset.forName(encoding);
      writer = new OutputStreamWriter(new FileOutputStream(file), charset);
    }
    log.info("Writing file " + file.getAbsolutePath());
    PrintWriter out = new PrintWriter(writer);
    try {
      generator.generate(types, out);
    } finally {
      out.flush();
      out.close();
    }
  }


  /**
   * Returns true if a documenttype is allowed to be generated.<br>
   *
   * @param typeName the name of the documenttype
   * @return boolean true if the type should be generated.
   */
  private boolean isIncluded(String typeName) {
    if (typeName == null) {
      throw new IllegalArgumentException("typeName must not be null");
    }

    // Example: included {A, B} and excluded {B}: A passes, B fails on exclusion, C fails on
    // inclusion; with both sets null every name passes.
    return ((includedTypes == null || includedTypes.contains(typeName))
            &&
            (excludedTypes == null || !excludedTypes.contains(typeName)));
  }


  /**
   * Returns the file.encoding system property.
   */
  private String getDefaultEncoding() {
    // Used only to show the default in the -enc help text; writing itself relies on
    // OutputStreamWriter's own default.
    return System.getProperty("file.encoding");
  }

  /**
   * Parses the command line and sets the object attributes accordingly.
   * If invalid values are passed it calls System.exit(5);
   *
   * @param args the command line parameters passed to main(String[])
   */
  protected void parseCommandLine(String[] args) {
    // create the command line parser
    Options options = new Options();

    // OptionBuilder keeps its settings in static state until create() is called, so each group of
    // calls must end in create before the next option starts, or settings would leak into the next
    // option.
    OptionBuilder.withArgName("output directory");
    OptionBuilder.hasArg();
    OptionBuilder.isRequired();
    OptionBuilder.withDescription("java source directory to create code in (required)");
    OptionBuilder.withLongOpt("out");
    options.addOption(OptionBuilder.create(OUT_PARAMETER));

    OptionBuilder.withArgName("target package");
    OptionBuilder.hasArg();
    OptionBuilder.withDescription("package name of generated beans");
    OptionBuilder.withLongOpt("package");
    options.addOption(OptionBuilder.create(PACKAGE_PARAMETER));

    // doctypes
    OptionBuilder.withArgName("documenttypes.xml file(s)");
    // hasArgs lets -d take more than one value; all of them become the list of doctype URLs.
    OptionBuilder.hasArgs();
    OptionBuilder.isRequired();
    OptionBuilder.withDescription("url of document types file(s) (at least one required)");
    OptionBuilder.withLongOpt("document-types");
    options.addOption(OptionBuilder.create(DOCTYPES_PARAMETER));

    // include types
    OptionBuilder.withArgName("included types");
    OptionBuilder.hasArg();
    OptionBuilder.withDescription("comma separated list of types to include in the code generation (default: all)");
    OptionBuilder.withLongOpt("include");
    options.addOption(OptionBuilder.create(INCLUDE_PARAMETER));

    // exclude types
    OptionBuilder.withArgName("excluded types");
    OptionBuilder.hasArg();
    OptionBuilder.withDescription("comma separated list of types to exclude from the code generation (default: none)");
    OptionBuilder.withLongOpt("exclude");
    options.addOption(OptionBuilder.create(EXCLUDE_PARAMETER));

    // encoding
    OptionBuilder.withArgName("encoding");
    OptionBuilder.hasArg();
    OptionBuilder.withDescription("encoding of the file output (default=" + getDefaultEncoding() + ")");
    OptionBuilder.withLongOpt("encoding");
    options.addOption(OptionBuilder.create(ENCODING_PARAMETER));

    // overwrite boolean flag
    OptionBuilder.withDescription("overwrite existing files");
    // Options built without hasArg are plain flags, read later with hasOption.
    options.addOption(OptionBuilder.create(OVERWRITE_PARAMETER));

    OptionBuilder.withDescription("only create base classes and interfaces");
    options.addOption(OptionBuilder.create(NOIMPL_PARAMETER));

    OptionBuilder.withDescription("only create base classes");
    options.addOption(OptionBuilder.create(BASEONLY_PARAMETER));

    OptionBuilder.withDescription("generate code for content type \"Document\"");
    options.addOption(OptionBuilder.create(DOCUMENT_PARAMETER));

    // -c takes the path of a properties file; the help text shows the key layouts: one package,
    // one per role, one per doctype, or per doctype and role.
    OptionBuilder.hasArg();
    OptionBuilder.withDescription(
            "use a properties file defining the classes' packages like\n\r"
                    + "\n\r"
                    + PACKAGE_IDENTIFIER + "=mypackage\n\r"
                    + "\n\r"
                    + "\n\r"
                    + "or\n\r"
                    + PACKAGE_IDENTIFIER + ".base=mypackage.base\n\r"
                    + PACKAGE_IDENTIFIER + ".implementation=mypackage.impl\n\r"
                    + PACKAGE_IDENTIFIER + ".interface=mypackage.iface\n\r"
                    + "\n\r"
                    + "\n\r"
                    + "or\n\r"
                    + "doctype.[DocType]." + PACKAGE_IDENTIFIER + "=mypackage.doctype\n\r"
                    + "\n\r"
                    + "\n\r"
                    + "or\n\r"
                    + "doctype.[DocType]." + PACKAGE_IDENTIFIER + ".base=mypackage.doctype.base\n\r"
                    + "doctype.[DocType]." + PACKAGE_IDENTIFIER + ".implementation=mypackage.doctype.impl\n\r"
                    + "doctype.[DocType]." + PACKAGE_IDENTIFIER + ".interface=mypackage.doctype.iface\n\r");
    options.addOption(OptionBuilder.create(CONFIGURATION_PARAMETER));

    OptionBuilder.withDescription("(DEPRECATED) generate code with public setter methods");
    options.addOption(OptionBuilder.create(GENSETTER_PARAMETER));

    OptionBuilder.withDescription("generate 'contentbeans.xml' bean mapping to specified file");
    OptionBuilder.withArgName("contentbeans.xml file");
    OptionBuilder.hasArg();
    options.addOption(OptionBuilder.create(BEANMAPPING_PARAMETER));

    OptionBuilder.withDescription("use java 1.5 generics");
    options.addOption(OptionBuilder.create(GENERICS_PARAMETER));


    // create the parser
    CommandLineParser parser = new StrictGnuParser();

    CommandLine line = null;

    try {
      // parse the command line arguments
      line = parser.parse(options, args);
    }
    catch (ParseException e) {
      // Unparsable input, including a missing required -o or -d, exits with status 10 after
      // printing usage; invalid values found afterwards exit with 5.
      log.error("Cannot parse command line: " + e.getMessage());
      printUsage(options);
      System.exit(10);
    }

    boolean success = parseCommandLine(line);
    if (!success) {
      printUsage(options);
      System.exit(5);
    }
  }

  protected boolean parseCommandLine(CommandLine line) {
    try {
      // When called directly with a line lacking -d, Arrays.asList receives null and throws, which
      // the catch below turns into false.
      setOutputDirectoryPath(line.getOptionValue(OUT_PARAMETER));
      setDoctypeDefinitionUrls(Arrays.asList(line.getOptionValues(DOCTYPES_PARAMETER)));
      String packageOption = line.getOptionValue(PACKAGE_PARAMETER);
      String configurationOption = line.getOptionValue(CONFIGURATION_PARAMETER);
      // Either -p or -c is needed; if both are given the properties file wins and -p is ignored.
      if (packageOption == null && configurationOption == null) {
        log.error("Specify either option -" + PACKAGE_PARAMETER + " or option -" + CONFIGURATION_PARAMETER);
        return false;
      }
      if (configurationOption != null) {
        Properties configuration = new Properties();
        File configurationFile = new File(configurationOption);
        if (!configurationFile.exists()) {
          log.error("File " + configurationFile + " not found");
          return false;
        }
        // Properties.load reads the stream as ISO 8859-1; the stream is closed even when loading
        // fails, and the exception becomes a false result through the catch below.
        InputStream in = new FileInputStream(configurationFile);
        try {
          configuration.load(in);
        } finally {
          in.close();
        }
        setConfiguration(configuration);
      } else {
        setPackage(packageOption);
      }
      // Absent flags set these fields to false, overriding earlier setter calls.
      setOverwriteFiles(line.hasOption(OVERWRITE_PARAMETER));
      setGenerateBaseClassesOnly(line.hasOption(BASEONLY_PARAMETER));
      setGenerateNoImplementationClasses(line.hasOption(NOIMPL_PARAMETER));
      setGenerateCodeForDocument(line.hasOption(DOCUMENT_PARAMETER));

      if (line.hasOption(INCLUDE_PARAMETER)) {
        // Example: "A,,B, C" yields A, B and " C": empty tokens vanish but spaces stay, so " C"
        // matches no type name.
        setIncludedTypes(Collections.list(new StringTokenizer(line.getOptionValue(INCLUDE_PARAMETER), ",")).toArray(new String[]{}));
      }

      if (line.hasOption(EXCLUDE_PARAMETER)) {
        setExcludedTypes(Collections.list(new StringTokenizer(line.getOptionValue(EXCLUDE_PARAMETER), ",")).toArray(new String[]{}));
      }

      // The charset name is not validated here; an unknown one only fails when the first file is
      // written.
      if (line.hasOption(ENCODING_PARAMETER)) {
        setEncoding(line.getOptionValue(ENCODING_PARAMETER));
      }

      // Unlike the other flags, absence leaves genSetter as it was.
      if (line.hasOption(GENSETTER_PARAMETER)) {
        setGenSetter(true);
      }

      if (line.hasOption(BEANMAPPING_PARAMETER)) {
        String locationPath = line.getOptionValue(BEANMAPPING_PARAMETER);
        // Example: -o gen and a -beanmapping without a value give gen/contentbeans.xml, using the
        // platform separator.
        if (locationPath == null) {
          setBeanMappingPath(new File(new File(outputDirectoryPath), "contentbeans.xml").getPath());
        } else {
          setBeanMappingPath(locationPath);
        }
      }

      setEnableGenerics(line.hasOption(GENERICS_PARAMETER));
    } catch (Exception ex) {
      log.error("Error parsing", ex);
      return false;
    }
    return true;
  }

  /**
   * parseCommandLine either fills the fields or exits; generate then runs, and the process ends
   * with 0 on success or 1 on any exception, including an unknown encoding.
   */
  protected void run(String[] args) {
    parseCommandLine(args);

    try {
      generate();
    } catch (Exception e) {
      log.error("Code generation failed", e);
      System.exit(1);
    }
    System.exit(0);
  }

  private static void printUsage(Options options) {
    // The usage line shows -noimpl/-baseonly and -p/-c as alternatives and -o and -d as required;
    // HelpFormatter lists the registered options below it.
    String usage = "java -jar beangenerator.jar [-" + NOIMPL_PARAMETER + " | -" + BASEONLY_PARAMETER + "] [-" + DOCUMENT_PARAMETER + "] [-" + INCLUDE_PARAMETER + " <types>] [-" +
            EXCLUDE_PARAMETER + " <types>] [-" + OVERWRITE_PARAMETER + "] [-" + ENCODING_PARAMETER + " <encoding>] [-" + PACKAGE_PARAMETER + " <target package> | -" + CONFIGURATION_PARAMETER + " <properties-file>] [-" + BEANMAPPING_PARAMETER + " <contentbeans.xml file>] -" + OUT_PARAMETER + " <output directory> -" + DOCTYPES_PARAMETER + " <doctype url> [-" + DOCTYPES_PARAMETER + " <doctype url 2> ...]";
    HelpFormatter formatter = new HelpFormatter();
    formatter.printHelp(usage, "available options:", options, "");
  }


  public String getOutputDirectoryPath() {
    return outputDirectoryPath;
  }

  public void setOutputDirectoryPath(String outputDirectoryPath) {
    this.outputDirectoryPath = outputDirectoryPath;
  }

  private File directoryForPackage(String packageName) throws IOException {
    final File outputDirectory = new File(getOutputDirectoryPath());

    // Example: output directory "gen" and package "a.b.c" give gen/a/b/c.
    File result = new File(outputDirectory, packageName.replace('.', File.separatorChar));

    // mkdirs runs only for a missing directory; a failure throws IOException, which stops generate
    // before any file for this type is written.
    if (!result.exists()) {
      if (!result.mkdirs()) {
        throw new IOException("Can't create directory " + result.getAbsolutePath());
      }
    }
    return result;
  }


  Properties configuration;

  public Properties getConfiguration() {
    // generate reads the field directly, so this null check only guards callers of the getter.
    if (configuration == null) {
      throw new NullPointerException("Missing configuration");
    }
    return configuration;
  }

  /**
   * Replaces the whole configuration with a single trimmed package property, so properties loaded
   * earlier are dropped; setTargetPackage below stores the name untrimmed.
   */
  public void setPackage(String packageName) {
    Properties configuration = new Properties();
    configuration.setProperty(PACKAGE_IDENTIFIER, packageName.trim());
    setConfiguration(configuration);
  }

  public void setConfiguration(Properties configuration) {
    this.configuration = configuration;
  }

  public void setTargetPackage(String packageName) {
    Properties configuration = new Properties();
    configuration.setProperty(PACKAGE_IDENTIFIER, packageName);
    setConfiguration(configuration);
  }

  public void setIncludedTypes(String[] includedTypes) {
    // The names are copied into a HashSet, so duplicates collapse and later changes to the array
    // leave the filter as it is; null removes the filter.
    this.includedTypes = includedTypes == null ? null : new HashSet(Arrays.asList(includedTypes));
  }

  public void setExcludedTypes(String[] excludedTypes) {
    this.excludedTypes = excludedTypes == null ? null : new HashSet(Arrays.asList(excludedTypes));
  }

  public boolean isOverwriteFiles() {
    return overwriteFiles;
  }

  public void setOverwriteFiles(boolean overwriteFiles) {
    this.overwriteFiles = overwriteFiles;
  }

  public List getDoctypeDefinitionUrls() {
    return doctypeDefinitionUrls;
  }

  public void setDoctypeDefinitionUrl(String doctypeDefinitionUrl) {
    // Replaces any earlier list with an immutable one-element list.
    this.doctypeDefinitionUrls = Collections.singletonList(doctypeDefinitionUrl);
  }

  public void setDoctypeDefinitionUrls(List doctypeDefinitionUrls) {
    this.doctypeDefinitionUrls = doctypeDefinitionUrls;
  }

  public boolean isGenerateNoImplemenationClasses() {
    return noimpl;
  }

  public void setGenerateNoImplementationClasses(boolean noimpl) {
    this.noimpl = noimpl;
  }

  public boolean isGenerateBaseClassesOnly() {
    return baseonly;
  }

  public void setGenerateBaseClassesOnly(boolean baseonly) {
    this.baseonly = baseonly;
  }

  public void setGenerateCodeForDocument(boolean generate) {
    generateCodeForDocument = generate;
  }

  public static void main(String[] args) {
    BeanGenerator generator = new BeanGenerator();
    generator.run(args);
  }

  /**
   * Prints info, warn, error and fatal messages with their stack traces to standard output and
   * routes trace and debug to fine; every isXxxEnabled answers true.
   */
  private class BeanGeneratorLog implements Log {
    public boolean isDebugEnabled() {
      return true;
    }

    public boolean isErrorEnabled() {
      return true;
    }

    public boolean isFatalEnabled() {
      return true;
    }

    public boolean isInfoEnabled() {
      return true;
    }

    public boolean isTraceEnabled() {
      return true;
    }

    public boolean isWarnEnabled() {
      return true;
    }

    public void trace(Object o) {
      fine(o, null);
    }

    public void trace(Object o, Throwable throwable) {
      fine(o, throwable);
    }

    public void debug(Object o) {
      fine(o, null);
    }

    public void debug(Object o, Throwable throwable) {
      fine(o, throwable);
    }

    public void info(Object o) {
      log(o, null);
    }

    public void info(Object o, Throwable throwable) {
      log(o, throwable);
    }

    public void warn(Object o) {
      log(o, null);
    }

    public void warn(Object o, Throwable throwable) {
      log(o, throwable);
    }

    public void error(Object o) {
      log(o, null);
    }

    public void error(Object o, Throwable throwable) {
      log(o, throwable);
    }

    public void fatal(Object o) {
      log(o, null);
    }

    public void fatal(Object o, Throwable throwable) {
      log(o, throwable);
    }

    /**
     * The stack trace goes to standard output as well, so messages and traces appear in one stream
     * in order.
     */
    private void log(Object object, Throwable t) {
      System.out.println(object);
      if (t != null) {
        t.printStackTrace(System.out);
      }
    }

    // trace and debug output is discarded
    private void fine(Object message, Throwable t) {
    }
  }
}
