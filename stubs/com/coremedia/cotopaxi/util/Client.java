/* Stand-in for the content server client's command-line Client base (in-memory repository replacement). */
package com.coremedia.cotopaxi.util;

import com.coremedia.cap.content.ContentRepository;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.io.FileSystemResourceLoader;

/**
 * Base of command-line clients. {@link #start(String[])} parses the arguments, connects to the
 * repository read from the content file named by <code>-r</code> (<code>--repository</code>; a
 * file path, a URL or a <code>classpath:</code> location, see
 * {@link ContentRepository#load}) and runs the client. Subclasses add their own options and
 * read them back.
 * <pre>
 * public static void main(String[] args) {
 *   System.exit(new MyClient().start(args));
 * }
 * </pre>
 */
public abstract class Client {
  private static final Log log = LogFactory.getLog(Client.class);

  private ContentRepository contentRepository;

  protected Client() {
  }

  /**
   * Adds the client's own options.
   */
  protected abstract void fillInOptions(Options options);

  /**
   * Reads the client's own options.
   *
   * @return false if the command line is not acceptable
   */
  protected abstract boolean parseCommandLine(CommandLine commandLine);

  /**
   * Does the client's work once connected.
   */
  protected abstract void run() throws Exception;

  /**
   * @return the repository connected to, null before {@link #start(String[])} connects
   */
  public ContentRepository getContentRepository() {
    return contentRepository;
  }

  /**
   * @return the exit status: 0 when the client ran, 1 for a bad command line, 2 when connecting
   *         or running failed
   */
  public int start(String[] args) {
    Options options = new Options();
    Option repository = new Option("r", "repository", true, "content file to connect to");
    repository.setRequired(true);
    options.addOption(repository);
    fillInOptions(options);

    CommandLine commandLine;
    try {
      commandLine = new GnuParser().parse(options, args);
    } catch (ParseException e) {
      System.err.println("bad command line: " + e.getMessage());
      new HelpFormatter().printHelp(getClass().getName(), options);
      return 1;
    }
    if (!parseCommandLine(commandLine)) {
      new HelpFormatter().printHelp(getClass().getName(), options);
      return 1;
    }

    try {
      contentRepository = ContentRepository.load(new FileSystemResourceLoader().getResource(commandLine.getOptionValue("r")));
      run();
      return 0;
    } catch (Exception e) {
      log.error(getClass().getName() + " failed", e);
      return 2;
    }
  }
}
