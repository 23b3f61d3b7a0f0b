/*
 * Raised by createNotebook when another notebook already has that title.
 */
package dino.api;

public class NotebookAlreadyExistsException extends DiNoException {
  private static final long serialVersionUID = 1L;

  public NotebookAlreadyExistsException( String message ) {
    super( message );
  }

}
