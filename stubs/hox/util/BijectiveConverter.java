/* Stand-in for the utility library's BijectiveConverter: a two-way conversion of objects. */
package hox.util;

public interface BijectiveConverter {
  Object convert(Object o);

  /** The inverse of convert. */
  Object unconvert(Object o);

  /** Whether o can be unconverted, i.e. may be a result of convert. */
  boolean canUnconvert(Object o);
}
