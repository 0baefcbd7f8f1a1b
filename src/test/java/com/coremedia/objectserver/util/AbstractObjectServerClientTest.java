/*
 * Runs a small command-line client that lists one folder of a repository loaded from the classpath
 * and turns the folder's children into beans. It then checks that the beans' contents are exactly
 * the folder's children. The subclass supplies the bean factory, an -f option and a run step.
 * start is given -r with the repository file and -f with the folder, and must return 0.
 */
package com.coremedia.objectserver.util;

import com.coremedia.objectserver.beans.ContentBean;
import com.coremedia.objectserver.beans.ContentBeanFactory;
import com.coremedia.objectserver.beans.GenericContentBean;
import com.coremedia.objectserver.beans.SimpleContentBeanFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AbstractObjectServerClientTest {
  static class Lister extends AbstractObjectServerClient {
    private String folder;
    private List beans;

    protected ContentBeanFactory createContentBeanFactory() {
      SimpleContentBeanFactory factory = new SimpleContentBeanFactory();
      // Maps the type name Content_ to GenericContentBean.
      factory.setImplementation("Content_", GenericContentBean.class);
      return factory;
    }

    protected void fillInOptions(Options options) {
      options.addOption("f", "folder", true, "folder to list");
    }

    protected boolean parseCommandLine(CommandLine commandLine) {
      folder = commandLine.getOptionValue("f");
      // Returning false when -f is absent marks the command line as incomplete.
      return folder != null;
    }

    protected void run() {
      // The folder's children are copied into a list before beans are made from them.
      beans = createBeansFor(new ArrayList(getContentRepository().getChild(folder).getChildren()));
    }
  }

  @Test
  public void parsesConnectsAndMakesBeans() {
    Lister lister = new Lister();
    assertEquals(0, lister.start(new String[]{"-r", "classpath:com/coremedia/objectserver/util/content.xml", "-f", "/site"}));
    // Compared as sets, so the order of beans does not matter.
    Set contents = new HashSet();
    for (Iterator i = lister.beans.iterator(); i.hasNext();) {
      contents.add(((ContentBean)i.next()).getContent());
    }
    assertEquals(lister.getContentRepository().getChild("/site").getChildren(), contents);
  }
}
