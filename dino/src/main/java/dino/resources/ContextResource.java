/*
 * Exposes directory information under /context. It can list every notebook or one notebook as id,
 * title and primary URL, and it returns this server's book base URL. It also streams the help page
 * and deletes every notebook from the directory. Each request builds its own Environment to reach
 * the directory.
 */
package dino.resources;

import dino.api.Directory;
import dino.api.Notebook;
import dino.api.NotebookNotFoundException;
import dino.entity.BookAccessPoints;
import dino.entity.BookAccessPointsList;
import dino.manager.Environment;

import edu.franklin.comp655.util.Is;

import java.io.InputStream;
import java.util.List;

import javax.servlet.ServletContext;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("context")
public class ContextResource {
	@Context
	UriInfo uriInfo;
	
    @GET
    @Path("notebook")
	@Produces(MediaType.TEXT_XML)
    public Response getDirectoryDetails() {
		Environment env = new Environment(uriInfo);
		List<Notebook> nbList = env.getDirectory().getAllNotebooks();
		BookAccessPointsList bapl = new BookAccessPointsList();
		// Each directory Notebook is copied into a BookAccessPoints holding only id, title and
		// primary URL. An empty directory gives an empty list with status 200.
		for (Notebook nb : nbList) {
			BookAccessPoints bap = new BookAccessPoints();
			bap.setId(nb.getId());
			bap.setTitle(nb.getTitle());
			bap.setPrimaryUrl(nb.getPrimaryNotebookUrl());
			bapl.getBooks().add(bap);
		}
		return Response.ok(bapl).build();
    }

    @GET
    @Path("notebook/{id}")
	@Produces(MediaType.TEXT_XML)
    public Response getDirectoryDetails(@PathParam("id") String id) throws NotebookNotFoundException {
		Environment env = new Environment(uriInfo);
		Notebook nb = env.getDirectory().getNotebook(id);
		// An unknown id throws an exception whose message is notebook/<id>. The mapper returns
		// this as 404 "notebook not found".
		if (Is.missing(nb)) throw new NotebookNotFoundException("notebook/" + id);
		BookAccessPoints bap = new BookAccessPoints();
		bap.setId(nb.getId());
		bap.setTitle(nb.getTitle());
		bap.setPrimaryUrl(nb.getPrimaryNotebookUrl());
	    return Response.ok(bap).build();
    }

    @GET
    @Path("base-url")
	@Produces(MediaType.TEXT_PLAIN)
    public String getBaseUrl() {
		Environment env = new Environment(uriInfo);
        return env.getBookUrl(); 
    }

    @GET
    @Path("help")
	@Produces(MediaType.TEXT_HTML)
	public InputStream getHelp(@Context ServletContext servletContext) {
		// Streams /help.htm from the web application. If the resource is absent,
		// getResourceAsStream returns null.
		return servletContext.getResourceAsStream("/help.htm");
	}
	
    @DELETE
    @Path("notebook")
    public Response resetDirectory() {
		Environment env = new Environment(uriInfo);
		Directory dir = env.getDirectory();
		// Takes the list once, then deletes its entries by id. Each NotebookNotFoundException is
		// swallowed, so a notebook already gone does not stop the rest from being deleted. Only
		// the directory is cleared, not any manager's cached list.
		final List<Notebook> notebooks = dir.getAllNotebooks();
		for (Notebook nb : notebooks) {
			try {
				dir.deleteNotebook(nb.getId());
			} catch (NotebookNotFoundException e) {
			}
		}
		return Response.ok().build();
    }

}
