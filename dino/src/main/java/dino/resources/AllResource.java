/*
 * Serves GET /all. It builds a manager from the factory with a per-request Environment and returns
 * getAllBooksInSystem as XML with status 200.
 */
package dino.resources;

import dino.manager.BookRequestManager;
import dino.manager.BookRequestManagerFactory;
import dino.manager.Environment;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("all")
public class AllResource {
	@Context
	UriInfo uriInfo;
	
    @GET
	@Produces(MediaType.TEXT_XML)
	public Response getAllInSystem() {
		BookRequestManager brm = BookRequestManagerFactory.create(BookRequestManagerFactory.MethodName.GET, null, null, false, new Environment(uriInfo));
		return Response.ok(brm.getAllBooksInSystem()).build();
	}
}
