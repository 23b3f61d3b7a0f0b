package dino.manager;

import dino.ConflictException;
import dino.InternalFailureException;
import dino.NoteNotFoundException;
import dino.SecondaryNotFoundException;
import dino.api.BadAddressException;
import dino.api.Directory;
import dino.api.Notebook;
import dino.api.NotebookAlreadyExistsException;
import dino.api.NotebookNotFoundException;
import dino.entity.Book;
import dino.entity.BookList;
import dino.entity.BookOperations;
import dino.entity.Note;
import dino.entity.PrimaryBook;
import dino.entity.SecondaryBook;

import edu.franklin.comp655.util.Is;

import java.util.List;

/**
 * <code>LocalBookRequestManager</code> manages the local representation of notebooks and notes.
 * The notebook falls into three categories:
 * <ul>
 * <li><i>Primary</i> - The notebook was created locally and changes to its notes are made here.</li>
 * <li><i>Secondary</i> - A copy of the notebook is hosted here and is registered with the
 * primary location.</li>
 * <li><i>Not Present</i> - A copy of the notebook is not hosted here</li>
 * </ul>
 * Whenever a notebook or its notes are required, they are cloned and that clone
 * delivered.
 *
 */

public class LocalBookRequestManager implements BookRequestManager {

    /**
     * Each iteration here (find, getAllBooks) locks this list, so other code iterating it should
     * do the same.
     */
    private List<Book> books;
    private Directory dir;
    private String bookUrl;
    private Environment env;

    /**
     * env is kept only for BookRequestManagerFactory.createForProxy. The three-argument
     * constructor leaves it null.
     */
    public LocalBookRequestManager(Environment env) {
        this(env.getBooks(), env.getDirectory(), env.getBookUrl());
        this.env = env;
    }


    public LocalBookRequestManager(List<Book> books, Directory dir, String bookUrl) {
        super();
        this.books = books;
        this.dir = dir;
        this.bookUrl = bookUrl;
    }


    @Override
    public BookOperations createBook(String title) throws NotebookAlreadyExistsException,
            BadAddressException, InternalFailureException {
        // The directory comes first, so a duplicate title or bad URL throws before anything is
        // added here.
        String id = dir.createNotebook(title, bookUrl);
        Book newBook = new PrimaryBook(id, title);
        books.add(newBook);
        Environment.unCache(newBook.getId());
        return newBook;
    }


    @Override
    public BookOperations createSecondary(BookOperations primary, String secondaryBaseUrl)
            throws NotebookNotFoundException, ConflictException, InternalFailureException, BadAddressException {
        // A null primary returns null instead of throwing.
        if (Is.missing(primary))
            return null;
        String bookId = primary.getId();
        BookOperations existing = find(bookId);
        // A host holds at most one copy of a notebook, either primary or secondary.
        if (Is.present(existing)) {
            if (existing instanceof PrimaryBook)
                throw new ConflictException("the primary copy of notebook/" + bookId + " is hosted here");
            else
                throw new ConflictException("a secondary copy of notebook/" + bookId + " already exists here");
        }
        // The primary URL comes from the directory entry, not from the primary object passed in.
        Notebook accessPoints = dir.getNotebook(bookId);
        if (Is.missing(accessPoints)) {
            throw new NotebookNotFoundException("notebook/" + bookId);
        }
        SecondaryBook newBook = new SecondaryBook(accessPoints);
        newBook.setSecondaryUrl(secondaryBaseUrl);
        books.add(newBook);
        // Notes are cloned, so the secondary shares no Note objects with primary.
        for (Note n : primary.getNotes()) {
            newBook.addNote(clone(n));
        }
        System.out.println("adding secondary for notebook/" + bookId + " with secondary url = " + secondaryBaseUrl);
        Environment.unCache(bookId);
        // Tell the primary about this new secondary
        BookRequestManager brm = PersistentRequestManagerRegistry.get(newBook.getPrimaryUrl());
        // A primary held by a local manager in this JVM is registered directly. Any other primary
        // is told over HTTP through a proxy manager.
        if (Is.present(brm) && (brm instanceof LocalBookRequestManager)) {
            brm.registerSecondary(new LocalSecondaryBookProxy(newBook));
        } else {
            brm = BookRequestManagerFactory.createForProxy(env);
            // The primary will send replication requests for this notebook to secondaryBaseUrl.
            SecondaryBookProxy sbp = new RemoteSecondaryBookProxy(newBook.getId(), newBook.getTitle(), secondaryBaseUrl);
            // This will only work if the registration method is NOT on an instance of LocalBookRequestManager
            brm.registerSecondary(sbp);
        }
        return newBook;
    }

    @Override
    public void deleteBook(String id) throws NotebookNotFoundException, InternalFailureException {
        // A missing id does nothing.
        if (Is.missing(id))
            return;
        BookOperations b = find(id);
        // The secondaries are told before the directory entry is removed.
        if (Is.present(b) && (b instanceof PrimaryBook)) {
            ((PrimaryBook) b).preDelete();
        }
        // A secondary copy here is removed only locally, because the directory entry belongs to
        // the primary. For an id not held here, the directory throws NotebookNotFoundException if
        // it has no entry.
        if (Is.missing(b) || (b instanceof PrimaryBook)) {
            // Where b is not here, only try to delete from the directory
            dir.deleteNotebook(id);
        }
        if (Is.present(b))
            books.remove(b);
        Environment.unCache(id);
    }


    @Override
    public void deleteSecondary(String bookId) throws NotebookNotFoundException, SecondaryNotFoundException, ConflictException, InternalFailureException {
        // By default a remote primary is told as well.
        deleteSecondary(bookId, false);
    }


    @Override
    public void deleteSecondary(String bookId, boolean localDeleteOnly) throws NotebookNotFoundException, SecondaryNotFoundException, ConflictException, InternalFailureException {
        if (Is.missing(bookId))
            return;
        // Throws SecondaryNotFoundException if nothing is held here, and ConflictException if the
        // copy here is not a secondary.
        BookOperations doomed = find(bookId);
        if (Is.missing(doomed)) {
            throw new SecondaryNotFoundException("notebook/" + bookId);
        }
        if (!(doomed instanceof SecondaryBook)) {
            throw new ConflictException("notebook/" + bookId + " is not a secondary copy");
        }
        SecondaryBook secondary = (SecondaryBook) doomed;
        // The copy is removed here before the primary is told, so a failure there still leaves it
        // gone locally.
        books.remove(doomed);
        System.out.println("removing secondary for notebook/" + bookId + " with secondary url = " +
                bookUrl);
        // Tell the primary about this deleted secondary
        BookRequestManager brm = PersistentRequestManagerRegistry.get(secondary.getPrimaryUrl());
        // A primary in this JVM is always told, and is given this host's bookUrl. A remote primary
        // is told only when localDeleteOnly is false.
        if (Is.present(brm) && (brm instanceof LocalBookRequestManager)) {
            brm.unRegisterSecondary(bookId, bookUrl);
        } else if (!localDeleteOnly) {
            brm = BookRequestManagerFactory.createForProxy(env);
            // This will only work if the unRegister method is NOT on an instance of LocalBookRequestManager
            brm.unRegisterSecondary(bookId, secondary.getSecondaryUrl());
        }
    }

    /*
     * Only a PrimaryBook can have secondaries registered with it
     */
    @Override
    public void registerSecondary(SecondaryBookProxy sbp) throws NotebookNotFoundException, ConflictException, InternalFailureException {
        // A null proxy is ignored.
        if (Is.missing(sbp))
            return;
        String bookId = sbp.getId();
        BookOperations existing = find(bookId);
        // Only a primary copy held here may take the registration.
        if (Is.present(existing) && !(existing instanceof PrimaryBook)) {
            throw new InternalFailureException("attempt to add a secondary copy of notebook/" + bookId + " to a secondary copy with baseUrl = " + ((SecondaryBook) existing).getSecondaryUrl());
        } else {
            PrimaryBook primary = (PrimaryBook) existing;
            primary.addSecondary(sbp);
            System.out.println("registering secondary for notebook/" + bookId + " with secondary url = " + sbp.getSecondaryUrl());
        }
    }

    @Override
    public void unRegisterSecondary(String bookId, String secondaryBaseUrl)
            throws NotebookNotFoundException, SecondaryNotFoundException, InternalFailureException {
        if (Is.missing(bookId) || Is.missing(secondaryBaseUrl))
            return;
        BookOperations existing = find(bookId);
        // Only a primary copy held here may drop a registration.
        if (Is.present(existing) && !(existing instanceof PrimaryBook)) {
            throw new InternalFailureException("attempt to remove a secondary copy of notebook/" + bookId + " from a secondary copy with baseUrl = " + ((SecondaryBook) existing).getSecondaryUrl());
        } else {
            PrimaryBook primary = (PrimaryBook) existing;
            primary.removeSecondary(secondaryBaseUrl);
            System.out.println("un-registering secondary for notebook/" + primary.getId() + " with secondary url = " + secondaryBaseUrl);
        }
    }


    @Override
    public BookOperations getBook(String id) throws NotebookNotFoundException {
        if (Is.missing(id))
            return null;
        // Returns a deep copy, so callers cannot change the stored book or its notes.
        BookOperations b = find(id);
        if (Is.missing(b))
            throw new NotebookNotFoundException("notebook/" + id);
        return clone(b);
    }

    /**
     * Retrieves a list of all notebooks held by this manager.  Notebooks of
     * all types are returned, including notebooks which are secondary here.
     * @return  a list of all the notebooks held by this manager, without their notes.
     */
    @Override
    public BookList getAllBooks() {
        BookList result = new BookList();
        // The lock is held for the whole copy, so the result is a consistent snapshot.
        synchronized (books) {
            for (BookOperations b : books) {
                result.getBooks().add(clone(b, false));
            }
            return result;
        }
    }

    /**
     * Retrieves a list of all notebooks which are known <em>in the whole system</em>.  This
     * consults the directory to pick up information about all the notebooks (on any host)
     * in this system.
     * @return  a list of all the notebooks in the system.
     */
    @Override
    public BookList getAllBooksInSystem() {
        BookList result = new BookList();
        List<Notebook> allNotebooks = dir.getAllNotebooks();
        for (Notebook nb : allNotebooks) {
            // Built from directory entries only, so each result has no notes and is a plain Book.
            BookOperations b = new Book(nb.getId(), nb.getTitle());
            result.getBooks().add(clone(b, false));
        }
        return result;
    }

    /*
     * Only a PrimaryBook can have a new note added.
     */
    @Override
    public Note addNote(String bookId, String content) throws NotebookNotFoundException, InternalFailureException {
        // A missing book id or content returns null before any lookup.
        if (Is.missing(bookId) || Is.missing(content))
            return null;
        Note newNote = null;
        BookOperations b = find(bookId);
        if (Is.missing(b)) {
            throw new NotebookNotFoundException("notebook/" + bookId);
        }
        // On a secondary copy nothing is added, and clone(null) returns null.
        if (b instanceof PrimaryBook) {
            PrimaryBook pb = (PrimaryBook) b;
            newNote = pb.addNote(content);
        }
        return clone(newNote);
    }

    @Override
    public Note getNote(String bookId, String noteId) throws NotebookNotFoundException, NoteNotFoundException {
        if (Is.missing(bookId) || Is.missing(noteId))
            return null;
        BookOperations b = find(bookId);
        if (Is.missing(b)) {
            throw new NotebookNotFoundException("notebook/" + bookId);
        }
        Note n = findNote(b, noteId);
        if (Is.missing(n))
            throw new NoteNotFoundException("notes/" + bookId + "/" + noteId);
        return clone(n);
    }

    /*
     * Only a PrimaryBook can have a note replaced
     */
    @Override
    public Note replaceNote(String bookId, String noteId, String content) throws NotebookNotFoundException, NoteNotFoundException, InternalFailureException {
        if (Is.missing(bookId) || Is.missing(noteId) || Is.missing(content))
            return null;
        BookOperations b = find(bookId);
        if (Is.missing(b)) {
            throw new NotebookNotFoundException("notebook/" + bookId);
        }
        // The existence check also runs for secondary copies, so an unknown note fails there with
        // NoteNotFoundException.
        Note n = b.getNote(noteId);
        if (Is.missing(n))
            throw new NoteNotFoundException("note/" + noteId + " in notebook/" + bookId);
        // On a secondary copy the note is left unchanged, and its current content is returned.
        if (b instanceof PrimaryBook) {
            b.replaceNote(n.getId(), content);
        }
        // The clone is made after the change, so on a primary it holds the new content.
        return clone(n);
    }

    /*
     * Only a PrimaryBook can have a note deleted
     */
    @Override
    public void deleteNote(String bookId, String noteId) throws NotebookNotFoundException, NoteNotFoundException, InternalFailureException {
        if (Is.missing(bookId) || Is.missing(noteId))
            return;
        BookOperations b = find(bookId);
        if (Is.missing(b)) {
            throw new NotebookNotFoundException("notebook/" + bookId);
        }
        Note doomedNote = b.getNote(noteId);
        if (Is.missing(doomedNote))
            throw new NoteNotFoundException("note/" + noteId + " in notebook/" + bookId);
        // On a secondary copy the call returns normally without deleting anything.
        if (b instanceof PrimaryBook) {
            b.deleteNote(doomedNote.getId());
        }
    }

    /*
     * secondaryBaseUrl is not used; only a secondary copy held by this manager is changed
     */
    @Override
    public void deleteNoteReplica(String bookId, String noteId, String secondaryBaseUrl) {
        if (Is.missing(bookId) || Is.missing(noteId))
            return;
        BookOperations bo = find(bookId);
        // instanceof is false for null, so an unknown book is ignored too.
        if (!(bo instanceof SecondaryBook))
            return;
        try {
            bo.deleteNote(noteId);
        } catch (InternalFailureException e) {
            e.printStackTrace();
        }
    }

    /*
     * secondaryBaseUrl is not used; only a secondary copy held by this manager is changed
     */
    @Override
    public void replaceNoteReplica(String bookId, String noteId, String content, String secondaryBaseUrl) {
        if (Is.missing(bookId) || Is.missing(noteId) || Is.missing(content))
            return;
        BookOperations bo = find(bookId);
        // instanceof is false for null, so an unknown book is ignored too.
        if (!(bo instanceof SecondaryBook))
            return;
        try {
            bo.replaceNote(noteId, content);
        } catch (InternalFailureException e) {
            e.printStackTrace();
        }
    }


    /*
     * secondaryBaseUrl is not used; only a secondary copy held by this manager is changed
     */
    @Override
    public void replicateNote(String bookId, String noteId, String content, String secondaryBaseUrl) {
        if (Is.missing(bookId) || Is.missing(noteId) || Is.missing(content))
            return;
        BookOperations bo = find(bookId);
        if (!(bo instanceof SecondaryBook))
            return;
        Note n = new Note();
        // Keeps the primary's note id, so later replace and delete replicas can find the note.
        n.setId(noteId);
        n.setContent(content);
        bo.addNote(n);
    }

    public String getBookUrl() {
        return bookUrl;
    }

    /**
     * Linear search under the list lock. Returns null for a missing or unknown id.
     */
    private BookOperations find(String id) {
        if (Is.present(id)) {
            synchronized (books) {
                for (BookOperations b : books) {
                    if (id.equals(b.getId()))
                        return b;
                }
            }
        }
        return null;
    }

    private BookOperations clone(BookOperations b) {
        return clone(b, true);
    }

    /**
     * The copy is always a plain Book, so callers cannot tell primary from secondary by its type.
     */
    private Book clone(BookOperations b, boolean includeNotes) {
        if (Is.missing(b))
            return null;
        Book cl = new Book(b.getId(), b.getTitle());
        if (includeNotes)
            synchronized (b.getNotes()) {
                for (Note n : b.getNotes()) {
                    cl.getNotes().add(clone(n));
                }
            }
        return cl;
    }


    private Note clone(Note n) {
        if (Is.missing(n))
            return null;
        // eventSeq is not copied.
        return new Note(n.getId(), n.getContent());
    }

    private Note findNote(BookOperations b, String noteId) {
        if (Is.present(b) && Is.present(noteId)) {
            synchronized (b.getNotes()) {
                for (Note n : b.getNotes()) {
                    if (noteId.equals(n.getId()))
                        return n;
                }
            }
        }
        return null;
    }

    /**
     * True for any book held here that is not a SecondaryBook; false when the book is absent.
     */
    public boolean hasPrimary(String bookId) {
        BookOperations b = find(bookId);
        if (Is.missing(b))
            return false;
        if (b instanceof SecondaryBook)
            return false;
        return true;
    }

    public boolean hasBook(String bookId) {
        BookOperations b = find(bookId);
        if (Is.missing(b))
            return false;
        return true;
    }

    @Override
    public void reset() {
        // Clears only the local list; the directory keeps its entries.
        books.clear();
    }

}
