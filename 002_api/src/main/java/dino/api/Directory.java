package dino.api;

import java.util.List;

import javax.ejb.Remote;

@Remote
public interface Directory {
  List<Notebook> getAllNotebooks();

  Notebook getNotebook(String notebookName);

  String createNotebook(String notebookName, String localization)
          throws NotebookAlreadyExistsException, BadAddressException;

  void deleteNotebook(String notebookName) throws NotebookNotFoundException;
}
