/* Stand-in for the Spring extensions' ResourceUtil: resolves resource locations and patterns. */
package com.coremedia.springframework.io;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

public final class ResourceUtil {
  private ResourceUtil() {
  }

  /**
   * Resolves each location with the loader; locations may be Spring resource patterns such as
   * "classpath*:/x/*.xml" or "/WEB-INF/dataviews/**&#47;*.xml". A plain location gives its one
   * resource, whether it exists or not.
   *
   * @return the resources in the order of the locations
   */
  public static List<Resource> findAllResources(List<String> locations, ResourceLoader loader) throws IOException {
    PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver(loader);
    List<Resource> result = new ArrayList<Resource>();
    for (Iterator<String> i = locations.iterator(); i.hasNext();) {
      result.addAll(Arrays.asList(resolver.getResources(i.next())));
    }
    return result;
  }
}
