/*
 * Produces XML markup for a source object under a named data view. load stores the source and
 * fills result in one of two ways. With a template URI, it reads the markup at that URI and
 * transforms it with a stylesheet shared by all instances, passing the source object and the
 * factory as stylesheet parameters. Without one, it builds a placeholder document naming the
 * object's type and the data view. getResult returns the markup from the latest load, so it is
 * null until load has run.
 */
package com.coremedia.objectserver.dataviews.xml;

import com.coremedia.dispatch.Types;
import com.coremedia.objectserver.dataviews.DataView;
import com.coremedia.objectserver.dataviews.DataViewFactory;
import com.coremedia.xml.Markup;
import com.coremedia.xml.MarkupFactory;
import com.coremedia.xml.MarkupResult;
import com.coremedia.xml.XmlException;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XmlDataView implements DataView {
  /**
   * The stylesheet is compiled once, when the class is initialised, from a resource loaded
   * relative to XmlDataViewFactory. Every instance shares it.
   */
  static final Templates templates = MarkupFactory.newTemplates(new StreamSource(
          XmlDataViewFactory.class.getResourceAsStream("xmldataview.xsl")));

  Object source;
  String dataView;
  String templateUri;
  /**
   * Stays null until load succeeds, and is replaced by each later call.
   */
  Markup result;

  public XmlDataView(String dataView, String templateUri) {
    this.dataView = dataView;
    this.templateUri = templateUri;
  }

  public String getDataView() {
    return dataView;
  }

  public void setDataView(String dataView) {
    this.dataView = dataView;
  }

  public String getTemplateUri() {
    return templateUri;
  }

  public void setTemplateUri(String templateUri) {
    this.templateUri = templateUri;
  }

  public void load(Object source, DataViewFactory dataViewFactory) {
    try {
      this.source = source;
      // A null template URI means no template was found for this type and view. The result is then
      // a single empty doesNotUnderstand element.
      if (templateUri == null) {
        MarkupResult mr = new MarkupResult();
        ContentHandler handler = mr.getHandler();
        try {
          handler.startDocument();
          AttributesImpl atts = new AttributesImpl();
          atts.addAttribute("", "", "type", "CDATA", Types.getTypeOf(source).getName());
          atts.addAttribute("", "", "dataView", "CDATA", dataView);
          handler.startElement("", "", "doesNotUnderstand", atts);
          handler.endElement("", "", "doesNotUnderstand");
          handler.endDocument();
        } catch (SAXException e) {
          throw new XmlException(e);
        }
        result = mr.getMarkup();
      } else {
        Markup input = MarkupFactory.fromUri(templateUri);
        // A new Transformer is made per call from the shared Templates. The parameters set below
        // therefore belong to this load only.
        Transformer transformer = templates.newTransformer();
        transformer.setParameter("source", source);
        transformer.setParameter("factory", dataViewFactory);
        result = input.transform(transformer);
      }
    } catch (TransformerConfigurationException e) {
      throw new XmlException(e);
    }
  }

  public Markup getResult() {
    return result;
  }
}
