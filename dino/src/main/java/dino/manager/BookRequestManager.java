/*
 * Contract for carrying out notebook and note requests, implemented by the local and remote
 * managers that BookRequestManagerFactory chooses between. It covers creating and deleting
 * primaries and secondaries, registering and unregistering a secondary's proxy, reading one
 * notebook or lists of notebooks, and creating, reading, replacing and deleting notes.
 * replicateNote, replaceNoteReplica and deleteNoteReplica take a secondary base URL, return
 * nothing and declare no checked exceptions, so callers get no not-found or failure signal from
 * them. A missing notebook is reported through NotebookNotFoundException and a missing note
 * through NoteNotFoundException rather than by null returns.
 */
package dino.manager;

import dino.ConflictException;
import dino.InternalFailureException;
import dino.NoteNotFoundException;
import dino.SecondaryNotFoundException;
import dino.api.BadAddressException;
import dino.api.NotebookAlreadyExistsException;
import dino.api.NotebookNotFoundException;
import dino.entity.BookList;
import dino.entity.BookOperations;
import dino.entity.Note;

public interface BookRequestManager {
    public BookOperations createBook( String title )
      throws NotebookAlreadyExistsException, BadAddressException,
        InternalFailureException;

    /**
     * Takes the primary entity itself rather than its id, together with the secondary base URL.
     */
    public BookOperations createSecondary( BookOperations primary, String secondaryBaseUrl )
      throws NotebookNotFoundException, ConflictException,
        InternalFailureException, BadAddressException;

    public void deleteBook( String id )
      throws NotebookNotFoundException, InternalFailureException;

    /**
     * Same exceptions as the one-argument overload, plus a flag selecting a local-only delete.
     */
    public void deleteSecondary( String bookId, boolean localDeleteOnly )
      throws NotebookNotFoundException, SecondaryNotFoundException,
        ConflictException, InternalFailureException;

    public void deleteSecondary( String bookId )
      throws NotebookNotFoundException, SecondaryNotFoundException,
        ConflictException, InternalFailureException;

    public void registerSecondary( SecondaryBookProxy secondary )
      throws NotebookNotFoundException, ConflictException,
        InternalFailureException;

    public void unRegisterSecondary( String bookId, String secondaryBaseUrl )
      throws NotebookNotFoundException, SecondaryNotFoundException,
        InternalFailureException;

    public BookOperations getBook( String id )
      throws NotebookNotFoundException;

    public BookList getAllBooks();

    public BookList getAllBooksInSystem();

    /**
     * Takes only the content; the returned Note carries whatever id the implementation assigns.
     */
    public Note addNote( String bookId, String content )
      throws NotebookNotFoundException, InternalFailureException;

    public void replicateNote( String bookId, String noteId, String content, String secondaryBaseUrl );

    public Note getNote( String bookId, String noteId )
      throws NotebookNotFoundException, NoteNotFoundException;

    public Note replaceNote( String bookId, String noteId, String content )
      throws NotebookNotFoundException, NoteNotFoundException, InternalFailureException;

    public void replaceNoteReplica( String bookId, String noteId, String content, String secondaryBaseUrl );

    public void deleteNote( String bookId, String noteId )
      throws NotebookNotFoundException, NoteNotFoundException, InternalFailureException;

    public void deleteNoteReplica( String bookId, String noteId, String secondaryBaseUrl );

    public void reset();

}
