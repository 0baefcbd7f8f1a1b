/*
 * Parses a request's Range header once, at construction, into a list of RangeSpec values and
 * records whether a range was asked for and whether the header cannot be satisfied. Callers then
 * read those flags, use isRangeCacheMiss against If-Range to decide whether the full entity must
 * be sent instead, and call the helpers that write the Accept-Ranges header, the 416 answer or the
 * 206 headers. The flags and the list do not change after the constructor.
 */
package com.coremedia.objectserver.web;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility for byte range web requests.
 */
class ByteRangeRequest {

  private static final String HTTP_REQUEST_HEADER_RANGE = "Range";
  private static final String HTTP_REQUEST_HEADER_IF_RANGE = "If-Range";
  private static final String HTTP_RESPONSE_HEADER_ACCEPT_RANGES = "Accept-Ranges";

  private static final Log LOG = LogFactory.getLog(ByteRangeRequest.class);
  private List<RangeSpec> ranges = new ArrayList<RangeSpec>();
  private HttpServletRequest request;
  private boolean rangeRequested = false;
  private boolean unsatisfiableRangeRequest = false;

  public ByteRangeRequest(HttpServletRequest request) {
    this.request = request;
    // parseRangeHeaders sets rangeRequested and unsatisfiableRangeRequest as side effects, so both
    // flags are final once the constructor returns.
    this.ranges = parseRangeHeaders();
  }

  public boolean isRangeRequested() {
    return rangeRequested;
  }

  public List<RangeSpec> getRangeSpecs() {
    return Collections.unmodifiableList(ranges);
  }

  public boolean isUnsatisfiableRangeRequest() {
    return unsatisfiableRangeRequest;
  }

  public String getRangeHeader() {
    return request.getHeader(HTTP_REQUEST_HEADER_RANGE);
  }

  public boolean isConditionalRangeRequest() {
    return request.getHeader(HTTP_REQUEST_HEADER_IF_RANGE) != null;
  }

  public boolean isRangeCacheMiss(String eTag, long lastModified) {
    boolean isCacheMiss = false;
    // Check against If-Range headers.
    String headerValue = request.getHeader(HTTP_REQUEST_HEADER_IF_RANGE);
    if (headerValue != null) {
      long headerValueTime = -1L;
      try {
        // getDateHeader returns -1 when the header is absent and throws when the value is not a
        // date; either way -1 remains and the value is compared as an entity tag.
        headerValueTime = request.getDateHeader(HTTP_REQUEST_HEADER_IF_RANGE);
      } catch (IllegalArgumentException iae) {
        // Ignore if unparseable as date.
      }
      if (headerValueTime == -1L) {
        // eTag must not be null when If-Range carries a tag rather than a date.
        if (!eTag.equals(headerValue.trim())) {
          isCacheMiss = true;
        }
      } else if (lastModified > headerValueTime + 1000) {
        isCacheMiss = true;
      }
    }
    return isCacheMiss;
  }

  protected List<RangeSpec> parseRangeHeaders() {
    ArrayList<RangeSpec> result = new ArrayList<RangeSpec>();
    String rangeHeader = request.getHeader(HTTP_REQUEST_HEADER_RANGE);
    if (LOG.isDebugEnabled() && rangeHeader != null) {
      LOG.debug(String.format("%s: Range requested: %s [%s] [%s]", request.getMethod(), request.getRequestURL(), rangeHeader, getHeadersMap(request)));
    }
    if (rangeHeader != null) {
      rangeRequested = true;
      // Only the "bytes" unit is supported. Any other unit, or none, marks the whole request as
      // unsatisfiable.
      if (!rangeHeader.startsWith("bytes=")) {
        unsatisfiableRangeRequest = true;
        return Collections.emptyList();
      }
      rangeHeader = rangeHeader.substring(6);
      StringTokenizer commaTokenizer = new StringTokenizer(rangeHeader, ",");
      try {
        while (commaTokenizer.hasMoreTokens()) {
          String rangeDefinition = commaTokenizer.nextToken().trim();
          int dashPos = rangeDefinition.indexOf('-');
          if (dashPos == -1) {
            unsatisfiableRangeRequest = true;
            return Collections.emptyList();
          }
          // A suffix range keeps its sign: "-500" parses to -500, which is the value
          // RangeSpec.endRange receives.
          if (dashPos == 0) {
            long offset = Long.parseLong(rangeDefinition);
            result.add(RangeSpec.endRange(offset));
          } else {
            long start = Long.parseLong(rangeDefinition.substring(0, dashPos));
            // With text after the dash "0-99" becomes newRange(0, 99); in "500-" the dash is last,
            // giving the open range newRange(500).
            if (dashPos < rangeDefinition.length() - 1) {
              result.add(RangeSpec.newRange(start, Long.parseLong(rangeDefinition.substring(dashPos + 1, rangeDefinition.length()))));
            } else {
              result.add(RangeSpec.newRange(start));
            }
          }
        }
      } catch (Exception e) {
        LOG.error("Error while parsing range header", e);
        unsatisfiableRangeRequest = true;
        return Collections.emptyList();
      }
    } else {
      return Collections.emptyList();
    }
    return result;
  }

  /**
   * Feeds only the debug log; getHeader yields the first value of a repeated header.
   */
  private Map<String, String> getHeadersMap(HttpServletRequest request) {
    Map<String, String> result = new HashMap<String, String>();
    for (Enumeration names = request.getHeaderNames(); names.hasMoreElements();) {
      String header = (String) names.nextElement();
      result.put(header, request.getHeader(header));
    }
    return result;
  }

  public static void addAcceptRangesResponseHeader(HttpServletResponse response) {
    response.setHeader(HTTP_RESPONSE_HEADER_ACCEPT_RANGES, "bytes");
  }

  public void sendUnsatisfiableError(HttpServletResponse response, long length) throws IOException {
    LOG.error("Unsatisfiable range request: Range=" + getRangeHeader());
    response.addHeader("Content-Range", "bytes */" + length);
    response.sendError(HttpServletResponse.SC_REQUESTED_RANGE_NOT_SATISFIABLE);
  }

  public void setPartialContentHeaders(HttpServletResponse response, Range range) {
    response.setStatus(HttpServletResponse.SC_PARTIAL_CONTENT);
    // A range from 0 to 99 of a 1000-byte entity gives "bytes 0-99/1000".
    response.addHeader("Content-Range", String.format("bytes %d-%d/%d", range.getStart(), range.getEnd(), range.getTotalLength()));
  }
}
