/*
 * An include tag's params set request attributes while the include runs, and doFinally restores
 * what was there before. A param whose parent tag is not the include throws IllegalStateException.
 */
package com.coremedia.objectserver.web.taglib;

import javax.servlet.jsp.tagext.TagSupport;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class ParamSupportTest {
  @Test
  public void paramsOfAnIncludeAreRestoredAndNeedTheirTagAsParent() throws Exception {
    MockPageContext page = new MockPageContext();
    page.getRequest().setAttribute("alt", "before");
    IncludeTag20 include = new IncludeTag20();
    include.setPageContext(page);
    ParamTag20 param = new ParamTag20();
    param.setPageContext(page);
    param.setParent(include);
    param.setName("alt");
    param.setValue("inside");
    param.doEndTag();
    param.setValue("again");
    // The second value replaces the first. Restoring still yields "before", so only the value from
    // before the first param is kept.
    param.doEndTag();
    assertEquals("again", page.getRequest().getAttribute("alt"));
    include.doFinally();
    assertEquals("before", page.getRequest().getAttribute("alt"));

    // a param in another tag, e.g. a loop inside the include
    param.setParent(new TagSupport());
    try {
      param.doEndTag();
      fail();
    } catch (IllegalStateException expected) {
    }
  }
}
