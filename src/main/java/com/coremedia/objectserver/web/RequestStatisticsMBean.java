package com.coremedia.objectserver.web;

/**
 * JMX interface exposed by request statistics.
 */
public interface RequestStatisticsMBean {
  /**
   * Returns the number requests handled.
   *
   * @return the number requests handled
   */
  int getRequests();

  /**
   * Returns the number failed requests.
   *
   * @return the number failed requests
   */
  int getErrors();

  /**
   * Returns the total time spent in request handling.
   *
   * @return the total time spent in request handling
   */
  long getTotalRequestTime();

  /**
   * Returns average request time.
   *
   * @return average request time
   */
  long getAverageRequestTime();

  /**
   * Resets the statistics.
   */
  void reset();
}
