/*
 * Gives a primary manager in the same JVM direct access to a secondary copy:
 * LocalBookRequestManager.createSecondary wraps its new SecondaryBook in this proxy and registers
 * it with the primary. Every note, id and title call is forwarded to that book, and only the
 * secondary base URL is held here.
 */
package dino.manager;

import dino.InternalFailureException;
import dino.entity.BookOperations;
import dino.entity.Note;
import dino.entity.SecondaryBook;

import java.util.List;

/*
 * A SecondaryBookProxy that works with a real secondary book in the same VM, so that
 * the primary's BookRequestManager can reach the secondary copy directly instead of
 * through a remote proxy.
 */
public class LocalSecondaryBookProxy extends SecondaryBookProxy {

    private BookOperations realBook;
    private String secondaryBaseUrl;

    /**
     * The URL is copied once here, so createSecondary calls setSecondaryUrl on the book before
     * building the proxy; later URL changes on the book are not seen.
     */
    public LocalSecondaryBookProxy(SecondaryBook realBook) {
        this.realBook = realBook;
        this.secondaryBaseUrl = realBook.getSecondaryUrl();
    }

    /**
     * Accepts any BookOperations, with the URL given explicitly rather than read from the book.
     */
    public LocalSecondaryBookProxy(BookOperations realBook, String secondaryBaseUrl) {
        this.realBook = realBook;
        this.secondaryBaseUrl = secondaryBaseUrl;
    }

    @Override
    public String getSecondaryUrl() {
        return secondaryBaseUrl;
    }

    @Override
    public void addNote(Note n) {
        realBook.addNote(n);
    }

    @Override
    public void deleteNote(String id) throws InternalFailureException {
        realBook.deleteNote(id);
    }

    @Override
    public String getId() {
        return realBook.getId();
    }

    @Override
    public Note getNote(String id) {
        return realBook.getNote(id);
    }

    @Override
    public List<Note> getNotes() {
        return realBook.getNotes();
    }

    @Override
    public String getTitle() {
        return realBook.getTitle();
    }

    @Override
    public void replaceNote(String id, String content) throws InternalFailureException {
        realBook.replaceNote(id, content);
    }

    /**
     * This renames the real book, which changes how LocalBookRequestManager.find matches it.
     */
    @Override
    public void setId(String id) {
        realBook.setId(id);
    }

    @Override
    public void setTitle(String title) {
        realBook.setTitle(title);
    }

}
