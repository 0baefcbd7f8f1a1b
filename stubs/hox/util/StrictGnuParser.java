/* Stand-in for the utility library's StrictGnuParser: a GNU-style command line parser that rejects unknown options. */
package hox.util;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.UnrecognizedOptionException;

/**
 * Parses like {@link GnuParser}, but unless it is to stop at the first non-option, every token
 * before "--" that looks like an option must be one, even where an option argument is expected
 * (GnuParser takes "-x" as the value of a preceding option with arguments).
 */
public class StrictGnuParser extends GnuParser {

  public CommandLine parse(Options options, String[] arguments, boolean stopAtNonOption) throws ParseException {
    if (!stopAtNonOption) {
      String[] tokens = flatten(options, arguments, false);
      for (int i = 0; i < tokens.length && !"--".equals(tokens[i]); i++) {
        String token = tokens[i];
        if (token.startsWith("-") && token.length() > 1 && !options.hasOption(token)) {
          throw new UnrecognizedOptionException("Unrecognized option: " + token);
        }
      }
    }
    return super.parse(options, arguments, stopAtNonOption);
  }
}
