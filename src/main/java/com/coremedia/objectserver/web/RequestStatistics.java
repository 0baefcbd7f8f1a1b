/*
 * Accumulates counts and processing times of Spring RequestHandledEvents and exposes them through
 * RequestStatisticsMBean. Updates and reset are synchronized, while getters read volatile fields
 * without locking.
 */
package com.coremedia.objectserver.web;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.web.context.support.RequestHandledEvent;

public class RequestStatistics implements ApplicationListener, RequestStatisticsMBean {
  volatile int requests = 0;
  volatile int errors;
  volatile long totalRequestTime = 0;

  public synchronized void onApplicationEvent(ApplicationEvent event) {
    if (event instanceof RequestHandledEvent) {
      RequestHandledEvent rhe = (RequestHandledEvent)event;
      requests++;
      totalRequestTime += rhe.getProcessingTimeMillis();
      if (rhe.wasFailure()) {
        errors++;
      }
    }
  }

  public int getRequests() {
    return requests;
  }

  public int getErrors() {
    return errors;
  }

  public long getTotalRequestTime() {
    return totalRequestTime;
  }

  public long getAverageRequestTime() {
    // Integer division: 3 requests totalling 10 ms give 3; with zero requests it returns 0.
    return requests == 0 ? 0 : totalRequestTime / requests;
  }

  public synchronized void reset() {
    requests = 0;
    errors = 0;
    totalRequestTime = 0;
  }
}
