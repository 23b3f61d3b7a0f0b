/*
 * Contract shared by notebook entities for id, title and note access by id; its JAXB annotations
 * match those on Book, so an implementation marshals id, title and note elements the same way.
 */
package dino.entity;

import dino.InternalFailureException;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public interface BookOperations {
  @XmlElement
  public String getId();

  public void setId( String id );

  @XmlElement
  public String getTitle();

  public void setTitle( String title );

  @XmlElement( name = "note" )
  public List<Note> getNotes();

  public Note getNote( String id );

  public void addNote( Note note );

  public void replaceNote( String id, String content )
    throws InternalFailureException;

  public void deleteNote( String id )
    throws InternalFailureException;

}
