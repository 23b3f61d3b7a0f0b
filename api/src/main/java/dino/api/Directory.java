/*
 * Remote EJB contract for listing, fetching, creating and deleting notebooks, each addressed by a
 * string id.
 */
package dino.api;

import java.util.List;

import javax.ejb.Remote;

@Remote
public interface Directory {
  List<Notebook> getAllNotebooks();

  Notebook getNotebook(String id);

  String createNotebook(String title, String primaryUrl)
          throws NotebookAlreadyExistsException, BadAddressException;

  void deleteNotebook(String id) throws NotebookNotFoundException;
}
