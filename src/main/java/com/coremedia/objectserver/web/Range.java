package com.coremedia.objectserver.web;

/**
 * A satisfiable byte range of an entity: first and last byte (both inclusive) and the entity's
 * total length.
 */
public class Range {
  private final long start;
  private final long end;
  private final long totalLength;

  public Range(long start, long end, long totalLength) {
    this.start = start;
    this.end = end;
    this.totalLength = totalLength;
  }

  public long getStart() {
    return start;
  }

  public long getEnd() {
    return end;
  }

  public long getTotalLength() {
    return totalLength;
  }

  /**
   * The number of bytes in the range.
   */
  public long getLength() {
    return end - start + 1;
  }

  public boolean equals(Object o) {
    if (!(o instanceof Range)) return false;
    Range range = (Range)o;
    return start == range.start && end == range.end && totalLength == range.totalLength;
  }

  public int hashCode() {
    return (int)(31 * (31 * start + end) + totalLength);
  }
}
