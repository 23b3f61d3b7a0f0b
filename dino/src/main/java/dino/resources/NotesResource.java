/*
 * Serves notes under the notes path through JAX-RS: reads return a whole book or a single note as
 * XML, and writes create, replace or delete notes. Each handler wraps the injected request URI
 * info in an Environment, gets a BookRequestManager from BookRequestManagerFactory for that HTTP
 * method and those ids, and hands the work to it. The three write handlers also read a DiNo
 * header. When it holds exactly the value replication, they take a separate branch that calls the
 * manager's replica methods instead of the ordinary ones.
 */
package dino.resources;

import dino.InternalFailureException;
import dino.NoteNotFoundException;
import dino.api.NotebookNotFoundException;
import dino.entity.Note;
import dino.manager.BookRequestManager;
import dino.manager.BookRequestManagerFactory;
import dino.manager.BookRequestManagerFactory.MethodName;
import dino.manager.Environment;

import edu.franklin.comp655.util.Is;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * A path with only {bookId} addresses a whole book, and {bookId}/{noteId} addresses one note in
 * it; for example, notes/7/3 names note 3 of book 7.
 */
@Path("notes")
public class NotesResource {
    
    /**
     * JAX-RS injects this for the current request, and each handler builds a fresh Environment
     * from it rather than keeping one.
     */
    @Context
    UriInfo uriInfo;
    
    @GET
    @Path("{bookId}")
    @Produces(MediaType.TEXT_XML)
    public Response getAllNotes(@PathParam("bookId") String bookId)
            throws NotebookNotFoundException {
        // noteId is null here because the whole book is requested; the same bookId is passed again
        // to getBook below.
        BookRequestManager brm = BookRequestManagerFactory.create(MethodName.GET,
                                                                  bookId,
                                                                  null,
                                                                  false,
                                                                  new Environment(uriInfo));
        // The object getBook returns becomes the body of a 200 response, serialized as text/xml.
        return Response.ok(brm.getBook(bookId)).build();
    }
    
    @GET
    @Path("{bookId}/{noteId}")
    @Produces(MediaType.TEXT_XML)
    public Response getNote(@PathParam("bookId") String bookId,
            @PathParam("noteId") String noteId) throws NotebookNotFoundException,
            NoteNotFoundException {
        BookRequestManager brm = BookRequestManagerFactory.create(MethodName.GET,
                                                                  bookId,
                                                                  noteId,
                                                                  false,
                                                                  new Environment(uriInfo));
        // Only the note is returned as the body, not the book that holds it.
        return Response.ok(brm.getNote(bookId, noteId)).build();
    }
    
    @POST
    @Path("{bookId}")
    @Produces(MediaType.TEXT_XML)
    public Response addNote(@PathParam("bookId") String bookId,
            @HeaderParam("DiNo") String dinoHeader, Note incoming)
            throws NotebookNotFoundException, InternalFailureException {
        Environment env = new Environment(uriInfo);
        // A replication request is recognised only by the exact, case-sensitive value replication;
        // any other DiNo value, or none, falls through to the ordinary add below.
        if (Is.present(dinoHeader) && "replication".equals(dinoHeader)) {
            System.out.println("At secondary: " + env.getBookUrl()
                    + " replicating notes/" + bookId + "/" + incoming.getId());
            // This factory method takes only the environment, with no HTTP method or ids.
            BookRequestManager brm = BookRequestManagerFactory.createForReplication(env);
            // The replica keeps the id sent in the request body, and the incoming note is echoed
            // back unchanged as the response.
            brm.replicateNote(bookId, incoming.getId(), incoming.getContent(), null);
            return Response.ok(incoming).build();
        }
        BookRequestManager brm = BookRequestManagerFactory.create(MethodName.POST,
                                                                  bookId,
                                                                  null,
                                                                  false,
                                                                  env);
        // An ordinary add uses only the incoming note's content and ignores any id it carries; the
        // response body is whatever addNote returns.
        return Response.ok(brm.addNote(bookId, incoming.getContent())).build();
    }
    
    @PUT
    @Path("{bookId}/{noteId}")
    public Response replaceNote(@PathParam("bookId") String bookId,
            @PathParam("noteId") String noteId,
            @HeaderParam("DiNo") String dinoHeader, Note incoming)
            throws NotebookNotFoundException, NoteNotFoundException,
            InternalFailureException {
        Environment env = new Environment(uriInfo);
        // This uses the same exact-match test as addNote, but the replica's id comes from the path
        // rather than from the body.
        if (Is.present(dinoHeader) && "replication".equals(dinoHeader)) {
            System.out.println("At secondary: " + env.getBookUrl()
                    + " replacing replica of notes/" + bookId + "/" + noteId);
            BookRequestManager brm = BookRequestManagerFactory.createForReplication(env);
            brm.replaceNoteReplica(bookId, noteId, incoming.getContent(), null);
            // Both branches answer 200 with no body, and failures surface as exceptions from the
            // manager.
            return Response.ok().build();
        }
        BookRequestManager brm = BookRequestManagerFactory.create(MethodName.PUT,
                                                                  bookId,
                                                                  noteId,
                                                                  false,
                                                                  env);
        brm.replaceNote(bookId, noteId, incoming.getContent());
        return Response.ok().build();
    }
    
    @DELETE
    @Path("{bookId}/{noteId}")
    public Response deleteNote(@PathParam("bookId") String bookId,
            @PathParam("noteId") String noteId,
            @HeaderParam("DiNo") String dinoHeader)
            throws NotebookNotFoundException, NoteNotFoundException,
            InternalFailureException {
        Environment env = new Environment(uriInfo);
        // A replicated delete carries no body, so only the path ids are passed to the replica
        // delete.
        if (Is.present(dinoHeader) && "replication".equals(dinoHeader)) {
            BookRequestManager brm = BookRequestManagerFactory.createForReplication(env);
            brm.deleteNoteReplica(bookId, noteId, null);
            return Response.ok().build();
        }
        // A non-replicated delete goes through a manager created for DELETE with both ids.
        BookRequestManager brm = BookRequestManagerFactory.create(MethodName.DELETE,
                                                                  bookId,
                                                                  noteId,
                                                                  false,
                                                                  env);
        brm.deleteNote(bookId, noteId);
        return Response.ok().build();
    }
    
    
}
