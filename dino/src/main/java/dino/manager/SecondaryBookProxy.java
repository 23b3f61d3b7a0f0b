/*
 * Abstract type for a secondary copy of a book. It adds getSecondaryUrl to BookOperations, so code
 * holding one can learn where the copy lives. registerSecondary in RemoteBookRequestManager reads
 * getId and getSecondaryUrl from it.
 */
package dino.manager;

import dino.InternalFailureException;
import dino.entity.BookOperations;
import dino.entity.Note;

import java.util.List;

/**
 * Base for proxies that stand for a secondary copy of a book.
 */
public abstract class SecondaryBookProxy implements BookOperations {

	public abstract String getSecondaryUrl();
	
    public abstract void addNote(Note n);
    public abstract void deleteNote(String noteId) throws InternalFailureException;
	public abstract String getId();
	public abstract Note getNote(String id);
	public abstract List<Note> getNotes();
	public abstract String getTitle();
    public abstract void replaceNote(String noteId, String content) throws InternalFailureException;

	public abstract void setId(String id);
	public abstract void setTitle(String title);
}
