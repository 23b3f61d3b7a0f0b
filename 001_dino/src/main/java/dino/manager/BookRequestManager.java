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
    public BookOperations createBook( String id )
      throws NotebookAlreadyExistsException, BadAddressException,
        InternalFailureException;

    public BookOperations createSecondary( BookOperations primary, String secondaryBaseUrl )
      throws NotebookNotFoundException, ConflictException,
        InternalFailureException, BadAddressException;

    public void  deleteBook( String id  )
      throws NotebookNotFoundException, InternalFailureException;

    public void deleteSecondary( String primaryId, boolean cascade )
      throws NotebookNotFoundException, SecondaryNotFoundException,
        ConflictException, InternalFailureException;

    public void deleteSecondary( String primaryId )
      throws NotebookNotFoundException, SecondaryNotFoundException,
        ConflictException, InternalFailureException;

    public void registerSecondary( SecondaryBookProxy secondary )
      throws NotebookNotFoundException, ConflictException,
        InternalFailureException;

    public void unRegisterSecondary( String primaryUrl, String id )
      throws NotebookNotFoundException, SecondaryNotFoundException,
        InternalFailureException;

    public BookOperations getBook( String id )
      throws NotebookNotFoundException;

    public BookList getAllBooks();

    public BookList getAllBooksInSystem();

    public Note addNote( String id, String content )
      throws NotebookNotFoundException, InternalFailureException;

    public void replicateNote( String bookId, String noteId, String content, String seq );

    public Note getNote( String noteId, String primaryId )
      throws NotebookNotFoundException, NoteNotFoundException;

    public Note replaceNote( String primaryId, String noteId, String content )
      throws NotebookNotFoundException, NoteNotFoundException, InternalFailureException;

    public void replaceNoteReplica( String primaryId, String noteId, String content, String seq );

    public void deleteNote( String primaryId, String noteId )
      throws NotebookNotFoundException, NoteNotFoundException, InternalFailureException;

    public void deleteNoteReplica( String primaryId, String noteId, String seq );

    public void reset();

}
