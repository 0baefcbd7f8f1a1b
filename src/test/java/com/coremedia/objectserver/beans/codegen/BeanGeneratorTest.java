/*
 * Tests the BeanGenerator code generator, both as a separate JVM whose exit code is checked and
 * in-process through parseCommandLine followed by generate. Generated sources are checked by their
 * text and compiled with the system Java compiler. In one test they are also loaded with their
 * generated Spring mapping to make beans for repository contents. The static helpers are shared
 * with BeanGeneratorTaskTest.
 */
package com.coremedia.objectserver.beans.codegen;

import com.coremedia.cap.common.IdHelper;
import com.coremedia.cap.content.ContentRepository;
import com.coremedia.objectserver.beans.ContentBeanFactory;
import com.coremedia.objectserver.beans.SpringContentBeanFactory;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BeanGeneratorTest {
  /**
   * This is the path of package com.example.beans below an output folder, used to locate generated
   * files.
   */
  static final String BEANS = "com/example/beans/";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The command line: the generated beans compile and, with the generated mapping, a Spring
   * content bean factory makes them for contents.
   */
  @Test
  public void mainGeneratesBeansAndMapping() throws Exception {
    File out = tmp.newFolder("out");
    // The mapping goes into a subfolder of out; compile only picks up .java files, so the XML
    // there does no harm.
    File mapping = new File(out, "spring/contentbeans.xml");
    assertEquals(0, runMain("-o", out.getPath(), "-p", "com.example.beans", "-beanmapping", mapping.getPath(),
            "-d", resource("doctypes-plain.xml")));
    ClassLoader loader = compile(out);

    GenericApplicationContext context = new GenericApplicationContext();
    // The generated classes are visible only to the new loader, so both the context and the reader
    // must use it to resolve the classes named in the mapping.
    context.setClassLoader(loader);
    XmlBeanDefinitionReader reader = new XmlBeanDefinitionReader(context);
    reader.setBeanClassLoader(loader);
    reader.loadBeanDefinitions(new FileSystemResource(mapping));
    // The mapping's beans are named "contentBeanFactory:<type>", so the factory is registered
    // under that prefix.
    context.registerBeanDefinition("contentBeanFactory", new RootBeanDefinition(SpringContentBeanFactory.class));
    context.refresh();
    ContentBeanFactory factory = (ContentBeanFactory) context.getBean("contentBeanFactory");
    ContentRepository repository = ContentRepository.load(new ClassPathResource("content.xml", getClass()));

    // The article is read by reflection, because the generated types are not known when this test
    // compiles.
    Object article = factory.createBeanFor(repository.getContent(IdHelper.formatContentId(10)));
    assertEquals("com.example.beans.ArticleImpl", article.getClass().getName());
    assertEquals("Hello", article.getClass().getMethod("getTitle").invoke(article));
    List related = (List) article.getClass().getMethod("getRelated").invoke(article);
    assertEquals("com.example.beans.ImageImpl", related.get(0).getClass().getName());
  }

  @Test
  public void exitCodes() throws Exception {
    String out = tmp.newFolder("out").getPath();
    String doctypes = resource("doctypes-plain.xml");
    // syntax errors: 10
    assertEquals(10, runMain("-o", out, "-p", "x", "-d", doctypes, "-unknown"));
    assertEquals(10, runMain("-p", "x", "-d", doctypes));
    // parsed but rejected: 5
    assertEquals(5, runMain("-o", out, "-d", doctypes));
    assertEquals(5, runMain("-o", out, "-c", new File(out, "missing.properties").getPath(), "-d", doctypes));
    // generation failed: 1
    File unknownParent = write(tmp.newFile("unknown.xml"),
            "<DocumentTypeModel><DocType Name=\"A\" Parent=\"B\"/></DocumentTypeModel>");
    assertEquals(1, runMain("-o", out, "-p", "x", "-d", unknownParent.getPath()));
    // The failed run leaves the output folder empty.
    assertEquals(0, new File(out).list().length);
  }

  /**
   * Parents across files, a reference that keeps the definition, an aspect that adds to it, and
   * Parent="Document" taken as the root type: no parent, or with -document the generated Document.
   */
  @Test
  public void inheritanceAspectsAndRoot() throws Exception {
    File out = tmp.newFolder("out");
    File mapping = new File(out, "contentbeans.xml");
    generate("-o", out.getPath(), "-p", "com.example.beans", "-beanmapping", mapping.getPath(),
            "-d", resource("doctypes-base.xml"), "-d", resource("doctypes-aspect.xml"));
    String articleBase = read(new File(out, BEANS + "ArticleBase.java"));
    // Article's parent Page comes from the base file, and its teaser comes from the aspect file.
    assertTrue(articleBase.contains("class ArticleBase extends PageImpl {"));
    assertTrue(articleBase.contains("Markup getText()"));
    assertTrue(articleBase.contains("String getTeaser()"));
    // Without -generics, the element type appears only as a comment.
    assertTrue(articleBase.contains("List/*<? extends Image>*/ getPictures()"));
    assertTrue(read(new File(out, BEANS + "Article.java")).contains("interface Article extends Page  {"));
    // Image has Parent="Document"; without -document this is the root, so its base extends
    // AbstractContentBean and its interface extends nothing.
    assertTrue(read(new File(out, BEANS + "ImageBase.java")).contains("class ImageBase extends AbstractContentBean {"));
    assertTrue(read(new File(out, BEANS + "Image.java")).contains("interface Image  {"));
    String beans = read(mapping);
    // Page is abstract, so the mapping has only a comment for it and no bean.
    assertTrue(beans.contains("<!-- type 'Page' is abstract"));
    assertTrue(beans.contains("<bean name=\"contentBeanFactory:Image\" class=\"com.example.beans.ImageImpl\""));
    assertFalse(beans.contains("Document"));
    compile(out);

    File withRoot = tmp.newFolder("root");
    // With -document a Document type is generated, and types whose parent is Document extend its
    // implementation.
    generate("-o", withRoot.getPath(), "-p", "com.example.beans", "-document",
            "-d", resource("doctypes-base.xml"), "-d", resource("doctypes-aspect.xml"));
    assertTrue(read(new File(withRoot, BEANS + "ImageBase.java")).contains("class ImageBase extends DocumentImpl {"));
    assertTrue(read(new File(withRoot, BEANS + "PageBase.java")).contains("class PageBase extends DocumentImpl {"));
    assertTrue(read(new File(withRoot, BEANS + "DocumentBase.java")).contains("class DocumentBase extends AbstractContentBean {"));
    compile(withRoot);
  }

  /**
   * Package properties, generics, setters, files kept without -f, include/exclude, -noimpl,
   * -baseonly and -enc.
   */
  @Test
  public void options() throws Exception {
    File out = tmp.newFolder("out");
    File mapping = new File(out, "contentbeans.xml");
    // The properties file sets the default package and moves only Image's base class elsewhere;
    // ImageImpl stays in the default package.
    File packages = write(tmp.newFile("packages.properties"),
            "package=com.example.beans\ndoctype.Image.package.base=com.example.media\n");
    String doctypes = resource("doctypes-plain.xml");
    generate("-o", out.getPath(), "-c", packages.getPath(), "-generics", "-gensetter", "-beanmapping", mapping.getPath(),
            "-d", doctypes);
    assertTrue(new File(out, "com/example/media/ImageBase.java").exists());
    assertTrue(new File(out, BEANS + "ImageImpl.java").exists());
    File articleBase = new File(out, BEANS + "ArticleBase.java");
    assertTrue(read(articleBase).contains("public List<? extends Article> getRelated()"));
    assertTrue(read(articleBase).contains("public void setRelated(List<? extends Article> value)"));
    compile(out);

    // The marker text shows whether a later run overwrites existing files.
    write(articleBase, "kept");
    write(mapping, "kept");
    // Without -f, files that already exist, including the mapping, are left as they are.
    generate("-o", out.getPath(), "-p", "com.example.beans", "-beanmapping", mapping.getPath(), "-d", doctypes);
    assertEquals("kept", read(articleBase));
    assertEquals("kept", read(mapping));
    // With -f both files are rewritten, and without -generics this time the list type is only
    // commented.
    generate("-o", out.getPath(), "-p", "com.example.beans", "-beanmapping", mapping.getPath(), "-f", "-d", doctypes);
    assertTrue(read(articleBase).contains("public List/*<? extends Article>*/ getRelated()"));
    assertTrue(read(mapping).contains("contentBeanFactory:Article"));

    File filtered = tmp.newFolder("filtered");
    // The include list names Article and Image, the exclude list removes Image, and -noimpl drops
    // the Impl classes, leaving Article's interface and base.
    generate("-o", filtered.getPath(), "-p", "com.example.beans", "-i", "Article,Image", "-e", "Image", "-noimpl",
            "-d", doctypes);
    assertEquals(Arrays.asList("Article.java", "ArticleBase.java"), list(filtered));

    File baseOnly = tmp.newFolder("baseonly");
    // -baseonly writes neither interfaces nor mapping, -noimpl drops Impl classes, and -enc sets
    // the charset of the written sources.
    generate("-o", baseOnly.getPath(), "-p", "com.example.beans", "-baseonly", "-noimpl", "-enc", "UTF-16",
            "-d", doctypes);
    assertEquals(Arrays.asList("ArticleBase.java", "ImageBase.java"), list(baseOnly));
    // The text only decodes to "package " if the file really is UTF-16.
    assertTrue(read(new File(baseOnly, BEANS + "ImageBase.java"), StandardCharsets.UTF_16).startsWith("package "));
  }

  /**
   * Runs in this JVM, so any failure surfaces as an exception instead of an exit code.
   */
  static void generate(String... args) throws Exception {
    BeanGenerator generator = new BeanGenerator();
    generator.parseCommandLine(args);
    generator.generate();
  }

  /**
   * Starts a fresh java process with the test classpath so that BeanGenerator's main can exit with
   * its code. Output is merged and discarded, and waitFor returns the exit value.
   */
  static int runMain(String... args) throws Exception {
    List<String> command = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), BeanGenerator.class.getName()));
    command.addAll(Arrays.asList(args));
    return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD)
            .start().waitFor();
  }

  /** Compiles the sources below dir into dir and returns a class loader for them. */
  static ClassLoader compile(File dir) throws Exception {
    // The test classpath lets generated code compile against the bean library, and -d puts the
    // classes next to their sources.
    List<String> args = new ArrayList<>(Arrays.asList("-nowarn", "-cp", System.getProperty("java.class.path"),
            "-d", dir.getPath()));
    try (Stream<java.nio.file.Path> files = Files.walk(dir.toPath())) {
      files.filter(p -> p.toString().endsWith(".java")).forEach(p -> args.add(p.toString()));
    }
    // Null streams make the compiler use the standard ones; the run returns 0 only on success.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
    // The test's own loader is the parent, so generated classes share library classes such as the
    // factory types with the test.
    return new URLClassLoader(new URL[]{dir.toURI().toURL()}, BeanGeneratorTest.class.getClassLoader());
  }

  /** The names of the files generated below dir, sorted. */
  static List<String> list(File dir) throws IOException {
    try (Stream<java.nio.file.Path> files = Files.walk(dir.toPath())) {
      // Only file names are kept, so files from different packages merge into one sorted list;
      // equal names appear once per file.
      return files.filter(Files::isRegularFile).map(p -> p.getFileName().toString()).sorted().collect(Collectors.toList());
    }
  }

  static String resource(String name) throws Exception {
    return new File(BeanGeneratorTest.class.getResource(name).toURI()).getPath();
  }

  static String read(File file) throws IOException {
    return read(file, StandardCharsets.UTF_8);
  }

  static String read(File file, Charset charset) throws IOException {
    return new String(Files.readAllBytes(file.toPath()), charset);
  }

  static File write(File file, String text) throws IOException {
    // FileWriter writes in the platform default charset.
    try (FileWriter writer = new FileWriter(file)) {
      writer.write(text);
    }
    return file;
  }
}
