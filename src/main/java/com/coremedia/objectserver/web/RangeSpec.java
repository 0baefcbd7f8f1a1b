/*
 * Models HTTP byte-range specifications and resolves them into Range objects against an entity
 * length. newRange builds a start or start–end spec, endRange builds a suffix spec from a negative
 * offset, and toRanges resolves a whole list into an unmodifiable list.
 */
package com.coremedia.objectserver.web;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Range specifications as found in HTTP requests.
 */
abstract class RangeSpec {
  public static RangeSpec newRange(long start) {
    return new DefaultRangeSpec(start);
  }

  public static RangeSpec newRange(long start, long end) {
    return new DefaultRangeSpec(start, end);
  }

  public static RangeSpec endRange(long offsetFromEnd) {
    return new SuffixRangeSpec(offsetFromEnd);
  }

  public static List<Range> toRanges(List<RangeSpec> rangeSpecs, long length) {
    ArrayList<Range> ranges = new ArrayList<Range>(rangeSpecs.size());
    for (RangeSpec rangeSpec : rangeSpecs) {
      ranges.add(rangeSpec.toRange(length));
    }
    return Collections.unmodifiableList(ranges);
  }

  public abstract Range toRange(long totalLength);

  private static class DefaultRangeSpec extends RangeSpec {
    private long start;
    private long end;

    {
      // -1 marks an open end, which toRange replaces with totalLength-1.
      this.end = -1;
    }

    private DefaultRangeSpec(long start) {
      if (start < 0)
        throw new IllegalArgumentException("negative offset");
      this.start = start;
    }

    private DefaultRangeSpec(long start, long end) {
      this(start);
      if (end < 0 || end < start)
        throw new IllegalArgumentException("invalid end value");
      this.end = end;
    }

    public Range toRange(long totalLength) {
      if (start >= totalLength)
        throw new IllegalArgumentException("range does not overlap entity");
      // With total 1000, start 100 and end 5000 resolves to Range(100, 999, 1000); an open-ended
      // start 100 gives the same range.
      return new Range(start, Math.min(end==-1?totalLength-1:end, totalLength-1), totalLength);
    }
  }

  private static class SuffixRangeSpec extends RangeSpec {
    private long offsetFromEnd;

    private SuffixRangeSpec(long offsetFromEnd) {
      // The suffix is passed as a negative offset, for example -500 for the last 500 bytes.
      if (offsetFromEnd >= 0) throw new IllegalArgumentException("negative offset expected");
      this.offsetFromEnd = offsetFromEnd;
    }

    public Range toRange(long totalLength) {
      // With total 1000, offset -500 gives start 500 and end 999; offset -2000 gives a start
      // clamped to 0.
      return new Range(Math.max(totalLength + offsetFromEnd, 0), totalLength-1, totalLength);
    }
  }
}
