package com.coremedia.objectserver.dataviews;

/**
 * Is thrown for illegal data view definitions.
 */
public class IllegalDataViewDefinition extends RuntimeException {

  /**
   * Unchecked, so validation and reload need not declare it.
   */
  public IllegalDataViewDefinition( String message ) {
    super( message );
  }

  public IllegalDataViewDefinition( Throwable cause ) {
    super( cause );
  }

}
