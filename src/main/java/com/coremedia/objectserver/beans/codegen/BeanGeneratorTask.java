/*
 * Ant task that gathers generator settings from attributes and nested elements and then runs a
 * BeanGenerator in execute. Ant calls the setters and add methods while it parses the build file,
 * and they store values in fields. execute then checks the required ones and copies every set
 * option onto a new generator. It also parses the nested packages text as a properties file and
 * turns each file matched by the documenttypes fileset into a URL before calling generate. Options
 * left unset stay null and are not passed on, and any failure is rethrown as a BuildException.
 */
package com.coremedia.objectserver.beans.codegen;

import java.io.File;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;

/**
 * Ant interface for the {@link BeanGenerator}.
 */
public class BeanGeneratorTask extends Task {
  /**
   * Boolean wrappers rather than primitives, so null can mean the attribute was absent from the
   * build file; execute forwards only non-null values.
   */
  private Boolean overwrite;
  private Boolean generics;
  private Boolean implementation;
  private Boolean baseOnly;

  private String encoding;
  private String packageName;
  private String beanMappingFile;
  private String codeDir;
  /**
   * Holds the raw properties text from the nested packages element; execute requires either this
   * or packageName to be present.
   */
  private Packages packages;
  private DocumentTypes documentTypes;

  // internal states for attributes --------------------------------

  public void setOverwrite(boolean overwrite) {
    this.overwrite = new Boolean(overwrite);
  }

  /**
   * Enable/generate generified beans?
   */
  public void setGenerics(boolean generics) {
    this.generics = new Boolean(generics);
  }

  /**
   * Generate base classes only?
   */
  public void setBaseOnly(boolean baseOnly) {
    this.baseOnly = new Boolean(baseOnly);
  }

  /**
   * Generate default implementation classes for the content beans?
   */
  public void setImplementation(boolean implementation) {
    this.implementation = new Boolean(implementation);
  }

  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }

  public void setPackage(String packageName) {
    this.packageName = packageName;
  }

  public void setBeanMappingFile(String mappingFile) {
    this.beanMappingFile = mappingFile;
  }

  public void setCodeDir(String codeDir) {
    this.codeDir = codeDir;
  }

  // internal states for elements --------------------------------

  public void addPackages(Packages packages) {
    this.packages = packages;
  }

  /**
   * Ant calls addConfigured methods after the nested element's own attributes and children are
   * set, so validate can already check that its fileset exists.
   */
  public void addConfiguredDocumenttypes(DocumentTypes documentTypes) {
    documentTypes.validate();
    this.documentTypes = documentTypes;
  }

  // internal implementation --------------------------------

  /**
   * Validates the internal states and generates the beans.
   *
   * @throws BuildException if the settings are invalid or generation fails.
   */
  public void execute() throws BuildException {
    if (packageName == null && packages == null) {
      throw new BuildException("Neither property 'package' nor element 'packages' set");
    }
    if (documentTypes == null) {
      throw new BuildException("Element 'documenttypes' not set");
    }

    BeanGenerator generator = new BeanGenerator();

    if (generics != null) generator.setEnableGenerics(generics.booleanValue());
    if (overwrite != null) generator.setOverwriteFiles(overwrite.booleanValue());
    if (implementation != null) {
      // Inverted: implementation=true means the generator must not skip implementation classes,
      // and false means it should skip them.
      generator.setGenerateNoImplementationClasses(!implementation.booleanValue());
    }
    if (baseOnly != null) generator.setGenerateBaseClassesOnly(baseOnly.booleanValue());
    if (encoding != null) generator.setEncoding(encoding);

    // set properties
    if (packageName != null) {
      generator.setPackage(packageName);
    }
    if (codeDir == null) {
      throw new BuildException("Property 'codeDir' not set");
    }
    generator.setOutputDirectoryPath(codeDir);
    if (beanMappingFile != null) {
      generator.setBeanMappingPath(beanMappingFile);
    }

    // set package properties
    if (packages != null) {
      // DocumentTypeConverter reads keys of this form, such as package, package.base or
      // doctype.<name>.package.interface.
      Properties configuration = new Properties();
      // Ant ${...} references are expanded before the text is parsed as a properties file.
      String text = getProject().replaceProperties(packages.getText());
      try {
        configuration.load(new StringReader(text));
      } catch (Exception e) {
        // The whole expanded text goes into the message to show what failed to parse.
        throw new BuildException("Error reading packages from " + text + ": " + e, e);
      }
      generator.setConfiguration(configuration);
    }

    // set filters
    if (documentTypes.getIncludeBase() != null) generator.setGenerateCodeForDocument(documentTypes.getIncludeBase().booleanValue());
    // getIncludes and getExcludes return null for empty lists, so an absent filter leaves the
    // generator's setting untouched.
    String[] includes = documentTypes.getIncludes();
    if (includes != null) generator.setIncludedTypes(includes);
    String[] excludes = documentTypes.getExcludes();
    if (excludes != null) generator.setExcludedTypes(excludes);

    // set documenttype definitions
    String[] files = documentTypes.getFileSet().
            getDirectoryScanner(getProject()).
            getIncludedFiles();

    File baseDir = documentTypes.getFileSet().getDir(getProject());

    // An empty match is rejected before any generator call that uses type definitions.
    if (files.length == 0) throw new BuildException("No documenttype definitions found below " + documentTypes.getFileSet().getDir(getProject()));

    List urls = new ArrayList();
    // Each relative path from the scanner is resolved against the fileset's base directory and
    // turned into a file URL string; e.g. base /defs with match a/types.xml gives
    // file:/defs/a/types.xml.
    for (int x = 0; x < files.length; x++) {
      String url;
      try {
        url = new File(baseDir, files[x]).toURL().toExternalForm();
      } catch (MalformedURLException e) {
        throw new BuildException("Error creating url for file " + files[x]);
      }
      urls.add(url);
    }
    log("Using doctype definitions from " + urls);
    generator.setDoctypeDefinitionUrls(urls);

    // generate that beans
    try {
      generator.generate();
    } catch (Exception e) {
      throw new BuildException("Error generating code: " + e, e);
    }
  }

  // nested beans --------------------------------


  public static class Packages {
    /**
     * Ant may pass the element's character content in several chunks through addText; each chunk
     * is trimmed and ends with a newline, so lines stay separate for Properties.load.
     */
    private StringBuffer text = new StringBuffer();

    public void addText(String t) {
      text.append(t.trim());
      text.append("\n");
    }

    protected String getText() {
      return text.toString();
    }
  }

  /**
   * Nested documenttypes element: a required fileset of type definition files, an optional
   * includeBase flag and any number of include and exclude children, each naming one type.
   */
  public static class DocumentTypes {
    private FileSet fileSet;
    private Boolean root;
    private List includes = new ArrayList();
    private List excludes = new ArrayList();

    public void setIncludeBase(boolean root) {
      this.root = new Boolean(root);
    }

    public void addFileset(FileSet fileSet) {
      this.fileSet = fileSet;
    }

    public void addConfiguredInclude(Type type) {
      type.validate();
      includes.add(type.getType());
    }

    public void addConfiguredExclude(Type type) {
      type.validate();
      excludes.add(type.getType());
    }

    // internals -------------------------------

    protected FileSet getFileSet() {
      return fileSet;
    }

    protected Boolean getIncludeBase() {
      return root;
    }

    protected String[] getIncludes() {
      // Returns null rather than an empty array, so execute can tell that no include was given.
      if (includes.size() == 0) return null;
      return (String[]) includes.toArray(new String[includes.size()]);
    }

    protected String[] getExcludes() {
      if (excludes.size() == 0) return null;
      return (String[]) excludes.toArray(new String[excludes.size()]);
    }

    protected void validate() {
      if (fileSet == null) throw new BuildException("Element 'fileset' not set");
    }
  }

  /**
   * Nested include or exclude element carrying a single type name, which validate requires.
   */
  public static class Type {
    private String type;

    public void setType(String type) {
      this.type = type;
    }

    protected String getType() {
      return type;
    }

    protected void validate() {
      if (type == null) throw new BuildException("Missing property 'type'");
    }
  }
}
