/* Stand-in for loading the content server's repository: reads a content file into memory. */
package com.coremedia.cap.content;

import com.coremedia.cap.common.CapConnection;
import com.coremedia.cap.common.IdHelper;
import com.coremedia.cap.content.publication.PublicationHelper;
import com.coremedia.cap.content.publication.results.PublicationResultItem;
import com.coremedia.cap.user.Member;
import com.coremedia.cap.workflow.Process;
import com.coremedia.cap.workflow.ProcessDefinition;
import com.coremedia.cap.workflow.WorkflowRepository;
import com.coremedia.xml.MarkupFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.activation.MimeType;
import javax.activation.MimeTypeParseException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.util.FileCopyUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Fills the repositories of a connection from a content file; the format is described at
 * {@link ContentRepository#load(Resource)}.
 */
class ContentFileReader {
  private final CapConnection connection;
  private final ContentRepository repository;
  private final Set explicitNumbers = new HashSet();
  private int lastNumber = 1;
  private final List documentElements = new ArrayList();
  private final List documents = new ArrayList();
  private final List toPublish = new ArrayList();

  ContentFileReader(CapConnection connection) {
    this.connection = connection;
    this.repository = connection.getContentRepository();
  }

  void read(Resource file) throws IOException {
    Element root = parse(file).getDocumentElement();
    if (!"repository".equals(root.getLocalName())) {
      throw invalid(root, "expected <repository>");
    }
    List elements = children(root);
    for (Iterator i = elements.iterator(); i.hasNext();) {
      Element e = (Element)i.next();
      String kind = e.getLocalName();
      if (kind.equals("type")) {
        readType(e);
      } else if (kind.equals("user")) {
        connection.getUserRepository().createMember(attribute(e, "name"));
      } else if (!kind.equals("folder") && !kind.equals("document") && !kind.equals("process-definition") && !kind.equals("process")) {
        throw invalid(e, "unexpected element");
      }
    }
    collectExplicitNumbers(root);
    readContents(root, repository.getRoot());
    for (int i = 0; i < documents.size(); i++) {
      readProperties((Element)documentElements.get(i), (Content)documents.get(i));
    }
    publish();
    readWorkflow(elements);
    if (root.hasAttribute("user")) {
      connection.setUser(member(root, root.getAttribute("user")));
    }
  }

  private Document parse(Resource file) throws IOException {
    InputStream in = file.getInputStream();
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      return factory.newDocumentBuilder().parse(in);
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException("no XML parser", e);
    } catch (SAXException e) {
      throw new IllegalArgumentException("content file " + file + ": " + e.getMessage(), e);
    } finally {
      in.close();
    }
  }

  private void readType(Element e) {
    String parent = e.hasAttribute("parent") ? e.getAttribute("parent") : ContentType.DOCUMENT;
    try {
      ContentType type = repository.createContentType(attribute(e, "name"), parent);
      for (Iterator i = children(e).iterator(); i.hasNext();) {
        Element property = (Element)i.next();
        type.declare(attribute(property, "name"), property.getLocalName());
      }
    } catch (IllegalArgumentException ex) {
      throw invalid(e, ex.getMessage());
    }
  }

  // --- folders and documents ---------------------------------------------------

  private void collectExplicitNumbers(Element e) {
    for (Iterator i = children(e).iterator(); i.hasNext();) {
      Element child = (Element)i.next();
      if (child.getLocalName().equals("folder") || child.getLocalName().equals("document")) {
        if (child.hasAttribute("id")) {
          explicitNumbers.add(Integer.valueOf(number(child)));
        }
        collectExplicitNumbers(child);
      }
    }
  }

  private void readContents(Element e, Content folder) {
    for (Iterator i = children(e).iterator(); i.hasNext();) {
      Element child = (Element)i.next();
      String kind = child.getLocalName();
      boolean isFolder = kind.equals("folder");
      if (!isFolder && !kind.equals("document")) {
        if (folder != repository.getRoot()) {
          throw invalid(child, "unexpected element in a folder");
        }
        continue;
      }
      ContentType type = repository.getContentTypeByName(isFolder && !child.hasAttribute("type") ? ContentType.FOLDER : attribute(child, "type"));
      if (type == null || type.isSubtypeOf(ContentType.FOLDER) != isFolder || type.getName().equals(ContentType.CONTENT)) {
        throw invalid(child, "no " + kind + " type " + child.getAttribute("type"));
      }
      int number;
      if (child.hasAttribute("id")) {
        number = number(child);
      } else {
        do {
          lastNumber++;
        } while (explicitNumbers.contains(Integer.valueOf(lastNumber)));
        number = lastNumber;
      }
      Content content;
      try {
        content = repository.createContent(number, folder, attribute(child, "name"), type);
      } catch (RuntimeException ex) {
        throw invalid(child, ex.getMessage());
      }
      if ("true".equals(child.getAttribute("published"))) {
        toPublish.add(content);
      }
      if (isFolder) {
        readContents(child, content);
      } else {
        documentElements.add(child);
        documents.add(content);
      }
    }
  }

  private int number(Element e) {
    try {
      return IdHelper.parseContentId(IdHelper.formatContentId(e.getAttribute("id")));
    } catch (RuntimeException ex) {
      throw invalid(e, "bad id " + e.getAttribute("id"));
    }
  }

  private void readProperties(Element e, Content document) throws IOException {
    int versions = e.hasAttribute("versions") ? Integer.parseInt(e.getAttribute("versions")) : 1;
    document.checkOut();
    for (Iterator i = children(e).iterator(); i.hasNext();) {
      Element property = (Element)i.next();
      String name = attribute(property, "name");
      String kind = property.getLocalName();
      PropertyDescriptor descriptor = document.getType().getDescriptor(name);
      if (descriptor == null || !descriptor.getType().equals(kind)) {
        throw invalid(property, "type " + document.getType().getName() + " has no " + kind + " property " + name);
      }
      Object value = value(property, kind);
      try {
        document.set(name, value);
      } catch (RuntimeException ex) {
        throw invalid(property, ex.toString());
      }
    }
    for (int v = 0; v < versions; v++) {
      if (v > 0) {
        document.checkOut();
      }
      document.checkIn();
    }
    if (versions > 0 && "true".equals(e.getAttribute("checked-out"))) {
      document.checkOut();
    }
  }

  private Object value(Element e, String kind) throws IOException {
    String text = e.getTextContent();
    if (kind.equals(PropertyDescriptor.STRING)) {
      return text;
    }
    if (kind.equals(PropertyDescriptor.INTEGER)) {
      return Integer.valueOf(text.trim());
    }
    if (kind.equals(PropertyDescriptor.DATE)) {
      try {
        return DatatypeFactory.newInstance().newXMLGregorianCalendar(text.trim()).toGregorianCalendar();
      } catch (DatatypeConfigurationException ex) {
        throw new IllegalStateException("no XML datatype factory", ex);
      }
    }
    if (kind.equals(PropertyDescriptor.MARKUP)) {
      List roots = children(e);
      if (roots.size() != 1) {
        throw invalid(e, "markup needs exactly one root element");
      }
      return MarkupFactory.fromInputSource(new InputSource(new StringReader(serialize((Node)roots.get(0)))), MarkupFactory.newParser());
    }
    if (kind.equals(PropertyDescriptor.BLOB)) {
      byte[] data;
      if (e.hasAttribute("resource")) {
        data = FileCopyUtils.copyToByteArray(new ClassPathResource(e.getAttribute("resource")).getInputStream());
      } else if ("base64".equals(e.getAttribute("encoding"))) {
        data = Base64.getMimeDecoder().decode(text.trim());
      } else {
        data = text.getBytes("UTF-8");
      }
      try {
        return connection.getBlobService().createBlob(data, new MimeType(attribute(e, "mime-type")));
      } catch (MimeTypeParseException ex) {
        throw invalid(e, ex.getMessage());
      }
    }
    List links = new ArrayList();
    for (Iterator i = children(e).iterator(); i.hasNext();) {
      Element link = (Element)i.next();
      if (!link.getLocalName().equals("link")) {
        throw invalid(link, "unexpected element in links");
      }
      Content target = link.hasAttribute("path")
              ? repository.getChild(link.getAttribute("path"))
              : repository.getContent(IdHelper.formatContentId(attribute(link, "id")));
      if (target == null) {
        throw invalid(link, "no such content");
      }
      links.add(target);
    }
    return links;
  }

  private static String serialize(Node node) {
    try {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      StringWriter out = new StringWriter();
      transformer.transform(new DOMSource(node), new StreamResult(out));
      return out.toString();
    } catch (TransformerException e) {
      throw new IllegalStateException("cannot serialize markup", e);
    }
  }

  private void publish() {
    PublicationHelper helper = new PublicationHelper(repository);
    for (Iterator i = toPublish.iterator(); i.hasNext();) {
      Content content = (Content)i.next();
      Iterator items = helper.publish(content, true).getResults().iterator();
      while (items.hasNext()) {
        PublicationResultItem item = (PublicationResultItem)items.next();
        if (item.getResultCode() == PublicationResultItem.NO_VERSION || item.getResultCode() == PublicationResultItem.DELETED) {
          throw new IllegalArgumentException("content file: cannot publish " + content + ", result code " + item.getResultCode());
        }
      }
    }
  }

  // --- workflow --------------------------------------------------------------

  private void readWorkflow(List elements) {
    WorkflowRepository workflow = connection.getWorkflowRepository();
    for (Iterator i = elements.iterator(); i.hasNext();) {
      Element e = (Element)i.next();
      if (e.getLocalName().equals("process-definition")) {
        try {
          workflow.createProcessDefinition(attribute(e, "name"));
        } catch (IllegalArgumentException ex) {
          throw invalid(e, ex.getMessage());
        }
      }
    }
    for (Iterator i = elements.iterator(); i.hasNext();) {
      Element e = (Element)i.next();
      if (e.getLocalName().equals("process")) {
        ProcessDefinition definition = workflow.getProcessDefinitionByName(attribute(e, "definition"));
        if (definition == null) {
          throw invalid(e, "no process definition " + e.getAttribute("definition"));
        }
        Process process = workflow.createProcess(definition);
        for (Iterator t = children(e).iterator(); t.hasNext();) {
          Element task = (Element)t.next();
          if (!task.getLocalName().equals("task")) {
            throw invalid(task, "unexpected element in a process");
          }
          List offeredTo = new ArrayList();
          String[] names = task.getAttribute("offered-to").trim().split("\\s+");
          for (int n = 0; n < names.length; n++) {
            if (names[n].length() > 0) {
              offeredTo.add(member(task, names[n]));
            }
          }
          workflow.createTask(process, attribute(task, "name"), offeredTo);
        }
      }
    }
  }

  private Member member(Element e, String name) {
    Member member = connection.getUserRepository().getMemberByName(name);
    if (member == null) {
      throw invalid(e, "no user " + name);
    }
    return member;
  }

  // --- DOM helpers -------------------------------------------------------------

  private static List children(Element e) {
    List result = new ArrayList();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() == Node.ELEMENT_NODE) {
        result.add(n);
      }
    }
    return result;
  }

  private static String attribute(Element e, String name) {
    if (!e.hasAttribute(name)) {
      throw invalid(e, "missing attribute " + name);
    }
    return e.getAttribute(name);
  }

  private static IllegalArgumentException invalid(Element e, String reason) {
    return new IllegalArgumentException("content file: <" + e.getTagName() + " name=\"" + e.getAttribute("name") + "\">: " + reason);
  }
}
