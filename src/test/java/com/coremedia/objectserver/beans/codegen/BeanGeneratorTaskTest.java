/*
 * Runs the bean generator's Ant task through targets of the build.xml that sits next to this
 * class. Each test gets a fresh Ant project whose "out" property points to a new temporary folder.
 * The list, read and compile helpers from BeanGeneratorTest then check the generated files.
 */
package com.coremedia.objectserver.beans.codegen;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static com.coremedia.objectserver.beans.codegen.BeanGeneratorTest.BEANS;
import static com.coremedia.objectserver.beans.codegen.BeanGeneratorTest.compile;
import static com.coremedia.objectserver.beans.codegen.BeanGeneratorTest.list;
import static com.coremedia.objectserver.beans.codegen.BeanGeneratorTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class BeanGeneratorTaskTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private Project project;
  private File out;

  @Before
  public void setUp() throws Exception {
    out = tmp.newFolder("out");
    project = new Project();
    project.init();
    // build.xml writes all generated files below this property, so each test sees only its own
    // output.
    project.setProperty("out", out.getPath());
    // The options target puts Image's base class in this package, as checked in
    // nestedElementsAndAttributes.
    project.setProperty("imagepackage", "com.example.media");
    File buildFile = new File(getClass().getResource("build.xml").toURI());
    // Set as a user property, basedir wins over any value in the build file, so the relative
    // resource paths in build.xml resolve against its own folder.
    project.setUserProperty("basedir", buildFile.getParent());
    ProjectHelper.configureProject(project, buildFile);
  }

  @Test
  public void taskGeneratesBeansAndMapping() throws Exception {
    project.executeTarget("generate");
    assertEquals(Arrays.asList("Article.java", "ArticleBase.java", "ArticleImpl.java", "Image.java", "ImageBase.java",
            "ImageImpl.java", "contentbeans.xml"), list(out));
    assertTrue(read(new File(out, "contentbeans.xml")).contains(
            "<bean name=\"contentBeanFactory:Article\" class=\"com.example.beans.ArticleImpl\""));
    // compile asserts that javac returns 0, so the generated sources must build against the test
    // classpath.
    compile(out);
  }

  /** Nested packages with Ant properties, includebase, exclude, and the attributes. */
  @Test
  public void nestedElementsAndAttributes() throws Exception {
    project.executeTarget("options");
    assertEquals(Arrays.asList("Document.java", "DocumentBase.java", "Image.java", "ImageBase.java"), list(out));
    // The options target sets the UTF-16 encoding, so the file must be decoded with that charset.
    String imageBase = read(new File(out, "com/example/media/ImageBase.java"), StandardCharsets.UTF_16);
    assertTrue(imageBase.contains("class ImageBase extends DocumentImpl {"));
    assertTrue(imageBase.contains("import com.example.beans.DocumentImpl;"));
    // Only Image's base class moves to the media package; Document's stays in com.example.beans.
    assertTrue(new File(out, BEANS + "DocumentBase.java").exists());
  }

  @Test
  public void rejectsMissingPackageOrDoctypes() {
    // Each target lacks a required setting, and Ant reports the task's failure as a
    // BuildException.
    for (String target : new String[]{"nopackage", "nodoctypes"}) {
      try {
        project.executeTarget(target);
        fail(target);
      } catch (BuildException expected) {
      }
    }
    // No target wrote any file before failing.
    assertEquals(0, out.list().length);
  }
}
