/*
 * Serves /notebook: listing all books, reading one by id, creating one from an XML Book, and
 * deleting one by id. Each handler asks BookRequestManagerFactory for a manager, passing the HTTP
 * method name, the book id when there is one, and a new Environment. It then calls the matching
 * manager method. Exceptions from the manager go to DiNoExceptionMapper.
 */
package dino.resources;

import dino.InternalFailureException;
import dino.api.BadAddressException;
import dino.api.NotebookAlreadyExistsException;
import dino.api.NotebookNotFoundException;
import dino.entity.Book;
import dino.manager.BookRequestManager;
import dino.manager.BookRequestManagerFactory;
import dino.manager.Environment;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("notebook")
public class NotebookResource {
	@Context
	UriInfo uriInfo;

    @GET
	@Produces(MediaType.TEXT_XML)
	public Response getAll() {
		BookRequestManager brm = BookRequestManagerFactory.create(BookRequestManagerFactory.MethodName.GET, null, null, false, new Environment(uriInfo));
		return Response.ok(brm.getAllBooks()).build();
	}
	
    @GET
    @Path("{id}")
	@Produces(MediaType.TEXT_XML)
	public Response getNotebook(@PathParam("id") String id) throws NotebookNotFoundException {
		// The id goes to the factory as well as to getBook, so the factory sees which book is
		// wanted.
		BookRequestManager brm = BookRequestManagerFactory.create(BookRequestManagerFactory.MethodName.GET, id, null, false, new Environment(uriInfo));
		return Response.ok(brm.getBook(id)).build();
    }

    @POST
	@Produces(MediaType.TEXT_XML)
    public Response create(Book b) throws NotebookAlreadyExistsException, BadAddressException, InternalFailureException {
		BookRequestManager brm = BookRequestManagerFactory.create(BookRequestManagerFactory.MethodName.POST, null, null, false, new Environment(uriInfo));
		// Only the title of the posted Book is used. Any id or notes in the body are ignored.
		return Response.ok(brm.createBook(b.getTitle())).build();
    }

    @DELETE
    @Path("{id}")
    public Response delete(@PathParam("id") String id) throws NotebookNotFoundException, InternalFailureException {
		// Returns 200 with no body once deleteBook returns.
		BookRequestManager brm = BookRequestManagerFactory.create(BookRequestManagerFactory.MethodName.DELETE, id, null, false, new Environment(uriInfo));
		brm.deleteBook(id);
        return Response.ok().build();
    }
}
