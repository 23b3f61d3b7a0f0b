/*
 * Exception subclass of DiNoException declared by createSecondary, deleteSecondary and
 * registerSecondary; each constructor only forwards its message and cause to the superclass.
 */
package dino;

import dino.api.DiNoException;

public class ConflictException extends DiNoException {
  private static final long serialVersionUID = -4949448696215817943L;

  public ConflictException() {
    super();
  }

  public ConflictException( String message, Throwable cause ) {
    super( message, cause );
  }

  public ConflictException( String message ) {
    super( message );
  }

  public ConflictException( Throwable cause ) {
    super( cause );
  }

}
