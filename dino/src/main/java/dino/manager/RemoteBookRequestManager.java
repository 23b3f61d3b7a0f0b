/*
 * Sends notebook and note requests over HTTP to the primary server of a book, and sends replica
 * changes straight to a given secondary base URL. Each primary-bound call checks its arguments,
 * then calls getPrimary, which finds the book in the cached list or else in the directory, caches
 * it, and returns a Jersey resource at the book's primary URL. The call then appends a path such
 * as notes/<bookId>/<noteId>. Replica calls skip the lookup and mark each request with the DiNo:
 * replication header. The cached list is shared state that find reads under its own lock and reset
 * clears.
 */
package dino.manager;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.WebResource;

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
import dino.entity.SecondaryBook;

import edu.franklin.comp655.util.Is;

import java.util.List;

import javax.ws.rs.core.MediaType;

/**
 * This implementation directly invokes HTTP requests at the primary endpoint of a notebook,
 * and sends replication requests to secondary endpoints.
 */
public class RemoteBookRequestManager implements BookRequestManager {
	/**
	 * Takes the cached notebook list and the directory from the given Environment, so lookups
	 * share that environment's list.
	 */
	public RemoteBookRequestManager(Environment env) {
		this(env.getCachedBooks(), env.getDirectory());
	}
	public RemoteBookRequestManager(List<Notebook> cachedBooks, Directory dir) {
		this.cachedBooks = cachedBooks;
		this.dir = dir;
	}
	/**
	 * With this constructor cachedBooks and dir stay null, so only the replica methods work; they
	 * build their own client from the URL they are given.
	 */
	public RemoteBookRequestManager() {
		// for use only as proxy!
	}
	
	/**
	 * Path segments appended to a primary or secondary base URL; for example, notes plus book b1
	 * and note n2 gives notes/b1/n2.
	 */
	public static final String notebookUri = "notebook";
	public static final String notesUri = "notes";
	public static final String secondaryUri = "secondary";

	/**
	 * Registration requests carry the secondary's base URL in the Location header. Replica
	 * requests carry DiNo: replication.
	 */
	public static final String locationHeaderName = "Location";
	public static final String dinoHeaderName = "DiNo";
	public static final String dinoHeaderReplicationValue = "replication";

	@Override
	public Note addNote(String bookId, String content) throws NotebookNotFoundException, InternalFailureException {
		// If either argument is reported missing, nothing is sent and null is returned. Otherwise
		// the note is posted as XML to notes/<bookId> on the primary, and the Note the primary
		// returns is passed back to the caller.
		if (! Is.missing(bookId) && ! Is.missing(content)) {
			Note n = new Note();
			n.setContent(content);
			WebResource primary = getPrimary(bookId);
			return primary.path(notesUri + "/" + bookId).accept(MediaType.TEXT_XML).type(MediaType.TEXT_XML).entity(n).post(Note.class);
		}
		return null;
	}

	@Override
	public BookOperations createBook(String title)	throws NotebookAlreadyExistsException, BadAddressException, InternalFailureException {
		return null;
	}

	@Override
	public BookOperations createSecondary(BookOperations primary, String baseUrl) throws NotebookNotFoundException, ConflictException, InternalFailureException, BadAddressException {
		return null;
	}

	@Override
	public void registerSecondary(SecondaryBookProxy sbp) throws NotebookNotFoundException, ConflictException, InternalFailureException {
		// The book id and the secondary URL both come from the proxy. The primary learns the
		// secondary's address only from the Location header.
		if (Is.missing(sbp)) 	return;
		String bookId = sbp.getId();
		WebResource primary = getPrimary(bookId);
		primary.path(secondaryUri + "/" + bookId).header(locationHeaderName, sbp.getSecondaryUrl()).post();
	}

	@Override
	public void deleteBook(String id) throws NotebookNotFoundException, InternalFailureException {
		// A missing id returns without a request. A book not found in the cache or the directory
		// throws NotebookNotFoundException from getPrimary before anything is sent.
		if (Is.missing(id)) return;
		WebResource primary = getPrimary(id);
		primary.path(notebookUri + "/" + id).delete();
	}

	@Override
	public void deleteNote(String bookId, String noteId) throws NotebookNotFoundException, NoteNotFoundException,
			InternalFailureException {
		if (Is.missing(bookId) || Is.missing(noteId)) return;
		WebResource primary = getPrimary(bookId);
		primary.path(notesUri + "/" + bookId + "/" + noteId).accept(MediaType.TEXT_XML).delete();
	}

	@Override
	public void deleteSecondary(String bookId) throws NotebookNotFoundException,
			SecondaryNotFoundException, ConflictException, InternalFailureException {
		// Delegates with localDeleteOnly set to false.
		deleteSecondary(bookId, false);
	}

	@Override
	public void deleteSecondary(String bookId, boolean localDeleteOnly)	throws NotebookNotFoundException, SecondaryNotFoundException, ConflictException, InternalFailureException {
	}

	@Override
	public void unRegisterSecondary(String bookId, String secondaryBaseUrl)	throws NotebookNotFoundException, SecondaryNotFoundException, InternalFailureException {
		// Sends a DELETE to secondary/<bookId> on the primary, with the secondary's base URL in
		// the Location header, so the primary knows which secondary to drop.
		if (Is.missing(bookId) || Is.missing(secondaryBaseUrl)) return;
		WebResource primary = getPrimary(bookId);
		primary.path(secondaryUri + "/" + bookId).header(locationHeaderName, secondaryBaseUrl).delete();
	}

	@Override
	public BookList getAllBooks() {
		return null;
	}

	@Override
	public BookList getAllBooksInSystem() {
		return null;
	}

	@Override
	public BookOperations getBook(String id) throws NotebookNotFoundException {
		if (Is.missing(id)) {
			return null;
		}
		WebResource primary = getPrimary(id);
        // Fetches notebook/<id> from the primary as XML and unmarshals it into a Book.
        return primary.path(notebookUri + "/" + id).accept(MediaType.TEXT_XML).get(Book.class);
	}

	@Override
	public Note getNote(String bookId, String noteId) throws NotebookNotFoundException, NoteNotFoundException {
		if (Is.missing(bookId) || Is.missing(noteId)) return null;
		WebResource primary = getPrimary(bookId);
        return primary.path(notesUri + "/" + bookId + "/" + noteId).accept(MediaType.TEXT_XML).get(Note.class);
	}

	public void removeSecondaryLocally(SecondaryBook doomed) throws InternalFailureException {
	}

	@Override
	public Note replaceNote(String bookId, String noteId, String content)	throws NotebookNotFoundException, NoteNotFoundException, InternalFailureException {
		// The PUT response is not read. The returned Note is the one built here from the
		// arguments, not what the primary stored.
		if (Is.missing(bookId) || Is.missing(noteId) || Is.missing(content)) return null;
		Note n = new Note();
		n.setId(noteId);
		n.setContent(content);
		WebResource primary = getPrimary(bookId);
		primary.path(notesUri + "/" + bookId + "/" + noteId).accept(MediaType.TEXT_XML).type(MediaType.TEXT_XML).entity(n).put();
		return n;
	}

	@Override
	public void deleteNoteReplica(String bookId, String noteId, String secondaryBaseUrl) {
		if (Is.missing(bookId) || Is.missing(noteId) || Is.missing(secondaryBaseUrl)) return;
		// A new Jersey Client is created on every replica call and addressed directly to the
		// secondary, without consulting the cache or the directory.
		Client client = Client.create();
		WebResource secondary = client.resource(secondaryBaseUrl);
		secondary.path(notesUri + "/" + bookId + "/" + noteId).header(dinoHeaderName, dinoHeaderReplicationValue).delete();
	}

	@Override
	public void replaceNoteReplica(String bookId, String noteId, String content, String secondaryBaseUrl) {
		// No id is set on the Note. The secondary finds the note from the noteId in the path.
		if (Is.missing(bookId) || Is.missing(noteId) || Is.missing(content) || Is.missing(secondaryBaseUrl)) return;
		Note n = new Note();
		n.setContent(content);
		Client client = Client.create();
		WebResource secondary = client.resource(secondaryBaseUrl);
		secondary.path(notesUri + "/" + bookId + "/" + noteId).type(MediaType.TEXT_XML).entity(n).header(dinoHeaderName, dinoHeaderReplicationValue).put();
	}

	@Override
	public void replicateNote(String bookId, String noteId, String content, String secondaryBaseUrl) {
		// The note id is set so the secondary stores the replica under the same id as the primary
		// copy. The request is a POST to notes/<bookId>.
		if (Is.missing(bookId) || Is.missing(noteId) || Is.missing(content) || Is.missing(secondaryBaseUrl)) return;
		Note n = new Note();
		n.setId(noteId);
		n.setContent(content);
		Client client = Client.create();
		WebResource secondary = client.resource(secondaryBaseUrl);
		secondary.path(notesUri + "/" + bookId).type(MediaType.TEXT_XML).entity(n).header(dinoHeaderName, dinoHeaderReplicationValue).post(Note.class);
	}

	private WebResource getPrimary(String id) throws NotebookNotFoundException {
		// A missing id yields null rather than an exception, but every caller checks its id first.
		if (Is.missing(id)) {
			return null;
		}
		// The cache is checked first, so a book already seen needs no directory round trip. The
		// directory is queried only on a cache miss.
		Notebook nb = find(id);		
		if (Is.missing(nb)) {
			nb = dir.getNotebook(id);		
		}
		if (Is.missing(nb)) {
			// The message is the resource path, for example notebook/b1. DiNoExceptionMapper turns
			// this exception into a 404.
			throw new NotebookNotFoundException(notebookUri + "/" + id);
		}
		// Adds the book to the cache only if it is absent, which keeps the cache free of
		// duplicates when two lookups of the same book both miss.
		if (!cachedBooks.contains(nb)) {
			cachedBooks.add(nb);
		}
		Client client = Client.create();
		return client.resource(nb.getPrimaryNotebookUrl());
	}
	
	private Notebook find(String id) {
		// The scan holds the list's monitor so it does not iterate while another thread locking
		// the same list changes it. It returns the first entry whose id matches.
		if (Is.present(id)) {
			synchronized(cachedBooks) {
				for (Notebook nb : cachedBooks) {
					if (id.equals(nb.getId())) {
						return nb;
					}
				}
			}
		}
		return null;
	}

	@Override
	public void reset() {
		// Clears the list passed to the constructor, so every later lookup goes back to the
		// directory.
		cachedBooks.clear();
	}

	private List<Notebook> cachedBooks;
	private Directory dir;

}
