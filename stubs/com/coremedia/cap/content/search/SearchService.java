/* Stand-in for the content server client API's SearchService (in-memory repository replacement). */
package com.coremedia.cap.content.search;

/**
 * Full text search over contents. The project only hands it on, so it offers no operations here.
 */
public class SearchService {
}
