/* Stand-in for the content server client API's QueryService (in-memory repository replacement). */
package com.coremedia.cap.content.query;

import com.coremedia.cap.common.CapException;
import com.coremedia.cap.common.IdHelper;
import com.coremedia.cap.content.Content;
import com.coremedia.cap.content.ContentRepository;
import com.coremedia.cap.content.ContentType;
import com.coremedia.cap.content.PropertyDescriptor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Evaluates content queries over the contents in production of a repository:
 * <pre>
 * query     := [ "TYPE" type { "," type } ":" ] [ condition ] [ "ORDER BY" order { "," order } ]
 * condition := term { "OR" term }
 * term      := factor { "AND" factor }
 * factor    := "NOT" factor | "(" condition ")" | "BELOW PATH" string | "isToBeDeleted"
 *            | property "=" ( string | integer | "?" index )
 * order     := property [ "ASC" | "DESC" ]
 * </pre>
 * Keywords are case insensitive, strings are quoted with ' (doubled inside), and "?0" is the
 * first parameter. TYPE admits subtypes. BELOW PATH admits the contents below that folder. A
 * string, integer or date property equals a value of its kind (a date parameter is a Calendar or
 * a Date); a link list property equals a Content it links to. Contents whose type lacks the
 * property do not match. Results are in id order unless ordered otherwise. Anything else is
 * rejected with a CapException that names it.
 */
public class QueryService {
  private final ContentRepository repository;

  public QueryService(ContentRepository repository) {
    this.repository = repository;
  }

  public List poseContentQuery(String query) {
    return poseContentQuery(query, new Object[0], 0);
  }

  public List poseContentQuery(String query, Object[] parameters) {
    return poseContentQuery(query, parameters, 0);
  }

  /**
   * @param limit the most contents to return; 0 or less for all
   */
  public List poseContentQuery(String query, Object[] parameters, int limit) {
    Query q = new Parser(query, parameters).parse();
    List result = new ArrayList();
    collect(repository.getRoot(), q, result);
    Collections.sort(result, new Comparator() {
      public int compare(Object a, Object b) {
        return IdHelper.parseContentId(((Content)a).getId()) - IdHelper.parseContentId(((Content)b).getId());
      }
    });
    if (!q.order.isEmpty()) {
      Collections.sort(result, q);
    }
    return limit > 0 && result.size() > limit ? new ArrayList(result.subList(0, limit)) : result;
  }

  private static void collect(Content content, Query q, List result) {
    if (q.admits(content)) {
      result.add(content);
    }
    for (Iterator i = content.getChildren().iterator(); i.hasNext();) {
      collect((Content)i.next(), q, result);
    }
  }

  // --- conditions ------------------------------------------------------------

  private interface Condition {
    boolean matches(Content content);
  }

  private static class Query implements Comparator {
    List types;
    Condition condition;
    final List order = new ArrayList();
    final List descending = new ArrayList();

    boolean admits(Content content) {
      if (types != null) {
        boolean typeMatches = false;
        for (Iterator i = types.iterator(); i.hasNext() && !typeMatches;) {
          typeMatches = content.getType().isSubtypeOf((String)i.next());
        }
        if (!typeMatches) {
          return false;
        }
      }
      return condition == null || condition.matches(content);
    }

    public int compare(Object a, Object b) {
      for (int i = 0; i < order.size(); i++) {
        String property = (String)order.get(i);
        int c = compareValues(value((Content)a, property), value((Content)b, property));
        if (c != 0) {
          return ((Boolean)descending.get(i)).booleanValue() ? -c : c;
        }
      }
      return 0;
    }

    private static int compareValues(Comparable a, Comparable b) {
      if (a == null || b == null) {
        return a == null ? (b == null ? 0 : -1) : 1;
      }
      return a.compareTo(b);
    }

    private static Comparable value(Content content, String property) {
      PropertyDescriptor descriptor = content.getType().getDescriptor(property);
      if (descriptor == null) {
        return null;
      }
      String kind = descriptor.getType();
      if (kind.equals(PropertyDescriptor.STRING)) {
        return content.getString(property);
      }
      if (kind.equals(PropertyDescriptor.INTEGER)) {
        return Integer.valueOf(content.getInt(property));
      }
      return kind.equals(PropertyDescriptor.DATE) ? content.getDate(property) : null;
    }
  }

  private static class Equals implements Condition {
    private final String property;
    private final String kind;
    private final Object value;

    Equals(String property, String kind, Object value) {
      this.property = property;
      this.kind = kind;
      this.value = value;
    }

    public boolean matches(Content content) {
      PropertyDescriptor descriptor = content.getType().getDescriptor(property);
      if (descriptor == null || !descriptor.getType().equals(kind)) {
        return false;
      }
      if (kind.equals(PropertyDescriptor.STRING)) {
        return value.equals(content.getString(property));
      }
      if (kind.equals(PropertyDescriptor.INTEGER)) {
        return ((Integer)value).intValue() == content.getInt(property);
      }
      if (kind.equals(PropertyDescriptor.DATE)) {
        Calendar date = content.getDate(property);
        return date != null && date.getTime().equals(value);
      }
      return content.getLinks(property).contains(value);
    }
  }

  // --- parsing -----------------------------------------------------------------

  private static final int WORD = 0, STRING = 1, NUMBER = 2, PARAMETER = 3, SYMBOL = 4, END = 5;

  private class Parser {
    private final String query;
    private final Object[] parameters;
    private final List kinds = new ArrayList();
    private final List texts = new ArrayList();
    private int position;

    Parser(String query, Object[] parameters) {
      this.query = query;
      this.parameters = parameters == null ? new Object[0] : parameters;
      tokenize();
    }

    Query parse() {
      Query q = new Query();
      if (isWord("TYPE")) {
        next();
        q.types = new ArrayList();
        do {
          q.types.add(typeName());
        } while (accept(","));
        expect(":");
      }
      if (kind() != END && !isWord("ORDER")) {
        q.condition = condition();
      }
      if (isWord("ORDER")) {
        next();
        if (!isWord("BY")) {
          throw error("expected BY");
        }
        next();
        do {
          q.order.add(text());
          property(new String[]{PropertyDescriptor.STRING, PropertyDescriptor.INTEGER, PropertyDescriptor.DATE});
          boolean descending = isWord("DESC");
          if (descending || isWord("ASC")) {
            next();
          }
          q.descending.add(Boolean.valueOf(descending));
        } while (accept(","));
      }
      if (kind() != END) {
        throw error("unsupported");
      }
      return q;
    }

    private Condition condition() {
      final Condition first = term();
      if (!isWord("OR")) {
        return first;
      }
      next();
      final Condition second = condition();
      return new Condition() {
        public boolean matches(Content content) {
          return first.matches(content) || second.matches(content);
        }
      };
    }

    private Condition term() {
      final Condition first = factor();
      if (!isWord("AND")) {
        return first;
      }
      next();
      final Condition second = term();
      return new Condition() {
        public boolean matches(Content content) {
          return first.matches(content) && second.matches(content);
        }
      };
    }

    private Condition factor() {
      if (isWord("NOT")) {
        next();
        final Condition negated = factor();
        return new Condition() {
          public boolean matches(Content content) {
            return !negated.matches(content);
          }
        };
      }
      if (accept("(")) {
        Condition inner = condition();
        expect(")");
        return inner;
      }
      if (isWord("isToBeDeleted")) {
        next();
        return new Condition() {
          public boolean matches(Content content) {
            return content.isToBeDeleted();
          }
        };
      }
      if (isWord("BELOW")) {
        next();
        if (!isWord("PATH")) {
          throw error("expected PATH");
        }
        next();
        if (kind() != STRING) {
          throw error("expected a quoted path");
        }
        String path = text();
        next();
        while (path.endsWith("/")) {
          path = path.substring(0, path.length() - 1);
        }
        final String prefix = path + "/";
        return new Condition() {
          public boolean matches(Content content) {
            String p = content.getPath();
            return p != null && p.length() > prefix.length() && p.startsWith(prefix);
          }
        };
      }
      String name = kind() == WORD ? text() : null;
      String kind = property(new String[]{PropertyDescriptor.STRING, PropertyDescriptor.INTEGER, PropertyDescriptor.DATE, PropertyDescriptor.LINKS});
      // Only '=' is accepted here, so an operator word such as LIKE fails with "expected '='" in
      // this stub, whereas CoreMedia's query language accepts it.
      expect("=");
      return new Equals(name, kind, value(name, kind));
    }

    /**
     * Reads a property name declared by some content type with a kind among the given ones.
     *
     * @return the kind the property has
     */
    private String property(String[] allowedKinds) {
      if (kind() != WORD) {
        throw error("expected a property");
      }
      String name = text();
      String found = null;
      for (Iterator i = repository.getContentTypes().iterator(); i.hasNext() && found == null;) {
        PropertyDescriptor descriptor = ((ContentType)i.next()).getDescriptor(name);
        for (int k = 0; descriptor != null && k < allowedKinds.length; k++) {
          if (descriptor.getType().equals(allowedKinds[k])) {
            found = allowedKinds[k];
          }
        }
      }
      if (found == null) {
        throw error("unknown property or property of unsupported kind");
      }
      next();
      return found;
    }

    private Object value(String property, String kind) {
      Object value;
      if (kind() == STRING) {
        value = text();
      } else if (kind() == NUMBER) {
        value = Integer.valueOf(number());
      } else if (kind() == PARAMETER) {
        int index = number();
        if (index >= parameters.length) {
          throw error("no such parameter");
        }
        value = parameters[index];
      } else {
        throw error("expected a value");
      }
      if (kind.equals(PropertyDescriptor.INTEGER) && value instanceof Number) {
        value = Integer.valueOf(((Number)value).intValue());
      } else if (kind.equals(PropertyDescriptor.DATE) && value instanceof Calendar) {
        value = ((Calendar)value).getTime();
      } else if (!(kind.equals(PropertyDescriptor.STRING) && value instanceof String
                   || kind.equals(PropertyDescriptor.DATE) && value instanceof Date
                   || kind.equals(PropertyDescriptor.LINKS) && value instanceof Content)) {
        throw error("value does not fit property " + property + " of kind " + kind);
      }
      next();
      return value;
    }

    private int number() {
      try {
        return Integer.parseInt(text());
      } catch (NumberFormatException e) {
        throw error("number out of range");
      }
    }

    private String typeName() {
      if (kind() != WORD || repository.getContentType(IdHelper.formatContentTypeId(text())) == null) {
        throw error("unknown content type");
      }
      String name = text();
      next();
      return name;
    }

    // --- tokens ----------------------------------------------------------------

    private void tokenize() {
      int i = 0;
      while (i < query.length()) {
        char c = query.charAt(i);
        if (Character.isWhitespace(c)) {
          i++;
        } else if (Character.isLetter(c) || c == '_') {
          int start = i;
          while (i < query.length() && (Character.isLetterOrDigit(query.charAt(i)) || query.charAt(i) == '_' || query.charAt(i) == '.')) {
            i++;
          }
          add(WORD, query.substring(start, i));
        } else if (Character.isDigit(c) || c == '-' && i + 1 < query.length() && Character.isDigit(query.charAt(i + 1))) {
          int start = i++;
          while (i < query.length() && Character.isDigit(query.charAt(i))) {
            i++;
          }
          add(NUMBER, query.substring(start, i));
        } else if (c == '?' && i + 1 < query.length() && Character.isDigit(query.charAt(i + 1))) {
          int start = ++i;
          while (i < query.length() && Character.isDigit(query.charAt(i))) {
            i++;
          }
          add(PARAMETER, query.substring(start, i));
        } else if (c == '\'') {
          StringBuffer s = new StringBuffer();
          for (i++; ; i++) {
            if (i >= query.length()) {
              throw new CapException("query", "unterminated string", new Object[]{query}, null);
            }
            if (query.charAt(i) == '\'') {
              if (i + 1 < query.length() && query.charAt(i + 1) == '\'') {
                i++;
              } else {
                break;
              }
            }
            s.append(query.charAt(i));
          }
          i++;
          add(STRING, s.toString());
        } else if ("(),:=".indexOf(c) >= 0) {
          add(SYMBOL, String.valueOf(c));
          i++;
        } else {
          // Only ( ) , : and = are symbols in this stub, so a comparison such as < or > fails here
          // with a CapException, whereas CoreMedia's query language accepts comparisons.
          throw new CapException("query", "unsupported character '" + c + "'", new Object[]{query}, null);
        }
      }
      add(END, "end of query");
    }

    private void add(int kind, String text) {
      kinds.add(Integer.valueOf(kind));
      texts.add(text);
    }

    private int kind() {
      return ((Integer)kinds.get(position)).intValue();
    }

    private String text() {
      return (String)texts.get(position);
    }

    private void next() {
      position++;
    }

    private boolean isWord(String word) {
      return kind() == WORD && text().equalsIgnoreCase(word);
    }

    private boolean accept(String symbol) {
      if (kind() == SYMBOL && text().equals(symbol)) {
        next();
        return true;
      }
      return false;
    }

    private void expect(String symbol) {
      if (!accept(symbol)) {
        throw error("expected '" + symbol + "'");
      }
    }

    private CapException error(String reason) {
      return new CapException("query", reason + " at '" + text() + "'", new Object[]{query}, null);
    }
  }
}
