/*
 * Manages secondary copies of notebooks under the secondary path, and the request headers decide
 * what each call does. A POST or DELETE that carries a Location header registers or unregisters a
 * secondary at that base URL, through a replication manager, once the book is confirmed to exist
 * here. A POST without that header builds a local secondary: it looks up the book's primary URL in
 * the directory, fetches the book from that server with a Jersey client, and hands it to the
 * manager. A DELETE without Location removes the local secondary, passing localDelete as true only
 * when a valid DiNo replication header is sent.
 */
package dino.resources;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.WebResource;

import dino.ConflictException;
import dino.InternalFailureException;
import dino.SecondaryNotFoundException;
import dino.api.BadAddressException;
import dino.api.Directory;
import dino.api.Notebook;
import dino.api.NotebookNotFoundException;
import dino.entity.Book;
import dino.entity.BookOperations;
import dino.manager.BookRequestManager;
import dino.manager.BookRequestManagerFactory;
import dino.manager.BookRequestManagerFactory.MethodName;
import dino.manager.Environment;
import dino.manager.RemoteSecondaryBookProxy;

import edu.franklin.comp655.util.Is;

import javax.ws.rs.DELETE;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("secondary")
public class SecondaryResource {
    
    @Context
    UriInfo uriInfo;
    
    @POST
    @Path("{bookId}")
    public Response addSecondary(@PathParam("bookId") String bookId,
            @HeaderParam("Location") String location)
            throws NotebookNotFoundException, ConflictException,
            InternalFailureException, BadAddressException {
        Environment env = new Environment(uriInfo);
        // Location is checked first, so a request that carries it never reaches the
        // local-secondary steps; its value is taken as the secondary's base URL.
        if (Is.present(location)) {
            System.out.println("At primary: " + env.getBookUrl()
                    + " got a secondary location: " + location);
            return registerSecondary(bookId, location, env);
        }
        BookRequestManager brm = BookRequestManagerFactory.create(MethodName.POST,
                                                                  bookId,
                                                                  null,
                                                                  true,
                                                                  env);
        /*
         * Step 1. Who is the primary for the book designated by bookId?
         */
        Directory dir = env.getDirectory();
        // The directory returns a Notebook record that holds the primary's URL; with no record,
        // the request fails with NotebookNotFoundException.
        Notebook nb = dir.getNotebook(bookId);
        // This is the book's relative path on the primary: bookId 7 gives notebook/7, which is
        // appended to the primary URL for the fetch and also used as the not-found message.
        String primaryUri = "notebook/" + bookId;
        if (Is.missing(nb)) {
            throw new NotebookNotFoundException(primaryUri);
        }
        /*
         * Step 2. Fetch the book from the primary.
         */
        Client client = Client.create();
        WebResource wr = client.resource(nb.getPrimaryNotebookUrl());
        // If the primary answers with an error status, get throws Jersey's
        // UniformInterfaceException, which UniformInterfaceExceptionMapper turns into a response
        // with that status; otherwise the fetched Book is passed to createSecondary together with
        // this server's own book URL.
        BookOperations primary = wr.path(primaryUri).get(Book.class);
        /*
         * Step 3. Create the local secondary from the primary's book.
         */
        brm.createSecondary(primary, env.getBookUrl());
        return Response.ok().build();
    }
    
    @DELETE
    @Path("{bookId}")
    public Response deleteSecondary(@PathParam("bookId") String bookId,
            @HeaderParam("Location") String location,
            @HeaderParam("DiNo") String replication)
            throws NotebookNotFoundException, SecondaryNotFoundException,
            ConflictException, InternalFailureException {
        Environment env = new Environment(uriInfo);
        // This stays false unless a valid DiNo header is seen below, so an ordinary client DELETE
        // passes false.
        boolean localDelete = false;
        if (Is.present(location)) {
            return unRegisterSecondary(bookId, location, env);
        }
        if (Is.present(replication)) {
            // Unlike the notes endpoints, this comparison ignores case; an unrecognised value is
            // logged and answered with 200 without deleting anything.
            if ( ! "replication".equalsIgnoreCase(replication)) {
                System.out.println("Bad secondary-related header 'DiNo: " +
                        replication);
                return Response.ok().build();
            }
            localDelete = true;
        }
        BookRequestManager brm = BookRequestManagerFactory.create(MethodName.DELETE,
                                                                  bookId,
                                                                  null,
                                                                  true,
                                                                  env);
        // The same call serves both cases, and only the localDelete flag tells them apart.
        brm.deleteSecondary(bookId, localDelete);
        return Response.ok().build();
    }
    
    /**
     * The book is first confirmed to exist locally, then a proxy built from its id, its title and
     * the secondary's base URL is registered with the manager.
     */
    private Response registerSecondary(String bookId, String secondaryBaseUrl,
            Environment env) throws NotebookNotFoundException,
            ConflictException, InternalFailureException, BadAddressException {
        BookRequestManager brm = BookRequestManagerFactory.createForReplication(env);
        BookOperations bo = brm.getBook(bookId);
        if (Is.missing(bo)) {
            throw new NotebookNotFoundException("notebook/" + bookId);
        }
        RemoteSecondaryBookProxy rsbp = new RemoteSecondaryBookProxy(bookId,
                bo.getTitle(), secondaryBaseUrl);
        brm.registerSecondary(rsbp);
        return Response.ok().build();
    }
    
    /**
     * Like registerSecondary, this first requires the book to exist here, then removes the
     * secondary by book id and base URL.
     */
    private Response unRegisterSecondary(String bookId, String secondaryBaseUrl,
            Environment env) throws NotebookNotFoundException,
            SecondaryNotFoundException, ConflictException,
            InternalFailureException {
        BookRequestManager brm = BookRequestManagerFactory.createForReplication(env);
        BookOperations bo = brm.getBook(bookId);
        if (Is.missing(bo)) {
            throw new NotebookNotFoundException("notebook/" + bookId);
        }
        brm.unRegisterSecondary(bookId, secondaryBaseUrl);
        return Response.ok().build();
    }
    
}
