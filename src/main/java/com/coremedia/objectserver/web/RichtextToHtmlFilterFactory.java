/*
 * Supplies the XML filter chain that turns rich text markup into XHTML. afterPropertiesSet
 * requires an id provider and a link formatter. createFilters then returns, in list order, a
 * UriFormatter built from the link formatter, id provider, request and response, an HtmlUriFilter,
 * a mapping of the rich text namespace onto XHTML, a mapping of the xlink namespace to null, and a
 * filter setting XHTML as the default namespace. Markup with an unexpected grammar still gets the
 * chain and only causes a warning.
 */
package com.coremedia.objectserver.web;

import com.coremedia.cap.common.XmlGrammar;
import com.coremedia.objectserver.ids.IdProvider;
import com.coremedia.objectserver.web.links.HtmlUriFilter;
import com.coremedia.objectserver.web.links.LinkFormatter;
import com.coremedia.objectserver.web.links.UriFormatter;
import com.coremedia.xml.DefaultNamespaceFilter;
import com.coremedia.xml.Markup;
import com.coremedia.xml.NamespaceMapper;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;
import org.xml.sax.XMLFilter;

public class RichtextToHtmlFilterFactory implements XmlFilterFactory, InitializingBean {
  private static final String RICHTEXT_NAMESPACE = "http://www.coremedia.com/2003/richtext-1.0";
  private static final String XHTML_NAMESPACE = "http://www.w3.org/1999/xhtml";
  /**
   * Using getClass means subclasses log under their own class name.
   */
  private Log log = LogFactory.getLog(getClass());
  private IdProvider idProvider;
  private LinkFormatter linkFormatter;

  public void setIdProvider(IdProvider idProvider) {
    this.idProvider = idProvider;
  }

  public void setLinkFormatter(LinkFormatter linkFormatter) {
    this.linkFormatter = linkFormatter;
  }

  public void afterPropertiesSet() throws Exception {
    if (getIdProvider() == null) throw new NullPointerException("IdProvider");
    if (getLinkFormatter() == null) throw new NullPointerException("LinkFormatter");
  }

  public List createFilters(HttpServletRequest req,
                            HttpServletResponse res,
                            Markup markup,String view) {
    if (markup == null) throw new NullPointerException("markup");
    // Two grammar names are accepted, and any other grammar, including null, only triggers the
    // warning.
    if (markup.getGrammar() == null
            || (!markup.getGrammar().equals("coremedia-richtext-1.0") && !markup.getGrammar().equals(XmlGrammar.RICH_TEXT_1_0_ID))) {
      if (getLog().isWarnEnabled()) {
        getLog().warn("Markup " + markup + " has unexpected grammar " + markup.getGrammar()
                      + ". Expecting " + XmlGrammar.RICH_TEXT_1_0_ID);
      }
    }
    // New filter instances are built on each call, so no filter instance is shared between calls.
    return Arrays.asList(new XMLFilter[]
            { new UriFormatter(linkFormatter, idProvider, req, res),
                    new HtmlUriFilter(),
                    new NamespaceMapper(RICHTEXT_NAMESPACE, XHTML_NAMESPACE),
                    new NamespaceMapper("http://www.w3.org/1999/xlink", null),
                    new DefaultNamespaceFilter(XHTML_NAMESPACE)
            });
  }

  protected IdProvider getIdProvider() {
    return idProvider;
  }

  protected LinkFormatter getLinkFormatter() {
    return linkFormatter;
  }

  protected Log getLog() {
    return log;
  }
}
