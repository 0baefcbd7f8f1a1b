/* Stand-in for the Spring extensions' DispatcherServlet: Spring's DispatcherServlet does all the work. */
package com.coremedia.springframework.web.servlet;

public class DispatcherServlet extends org.springframework.web.servlet.DispatcherServlet {
}
