/*
 * Checked DiNoException for a note that cannot be found; each caller supplies its own message.
 */
package dino;

import dino.api.DiNoException;

public class NoteNotFoundException extends DiNoException {
  private static final long serialVersionUID = 1L;

  public NoteNotFoundException( String message ) {
    super( message );
  }

}
