/*
 * Stands in for a copy of a book held on another server. Each note change is passed on by a
 * manager from BookRequestManagerFactory.createForProxy, using this proxy's book id and secondary
 * base URL. addNote calls replicateNote, deleteNote calls deleteNoteReplica, and replaceNote calls
 * replaceNoteReplica. The proxy keeps no notes itself.
 */
package dino.manager;

import dino.InternalFailureException;
import dino.entity.Note;

import java.util.List;

/**
 * Stands for a secondary copy of a book held at another server; note changes are
 * forwarded there as replication requests.
 */
public class RemoteSecondaryBookProxy extends SecondaryBookProxy {

	public RemoteSecondaryBookProxy(final String id, final String title, final String secondaryBaseUrl) {
		setId(id);
		setTitle(title);
		this.secondaryBaseUrl = secondaryBaseUrl;
	}
	public String getSecondaryUrl() {
		return secondaryBaseUrl;
	}
    public void addNote(Note n) {
		// n must not be null, since its id and content are read here. Those replica methods send
		// nothing if any argument is reported missing.
		BookRequestManager brm = BookRequestManagerFactory.createForProxy();
		brm.replicateNote(getId(), n.getId(), n.getContent(), secondaryBaseUrl);
    }
    public void deleteNote(String noteId) throws InternalFailureException {
		BookRequestManager brm = BookRequestManagerFactory.createForProxy();
    	brm.deleteNoteReplica(getId(), noteId, secondaryBaseUrl);
    }
    public void replaceNote(String noteId, String content) throws InternalFailureException {
		BookRequestManager brm = BookRequestManagerFactory.createForProxy();
    	brm.replaceNoteReplica(getId(), noteId, content, secondaryBaseUrl);
    }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public Note getNote(String id) { return null; }
	public List<Note> getNotes() { return null; }
	
	private String id;
	private String title;
	private String secondaryBaseUrl;
}
