/*
 * JAXB bean for one directory entry, with setters so JAXB can fill it in. propOrder fixes the
 * element order as id, title, primaryUrl, and NodeIT depends on that order when it matches
 * "<id>…</id><title>…</title>" as plain text.
 */
package dino.entity;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

// Where a notebook lives, as the directory tells it.
@XmlRootElement( name = "notebook-access" )
@XmlType( propOrder = { "id", "title", "primaryUrl" } )
public class BookAccessPoints {
  private String id;
  private String title;
  private String primaryUrl;

  public String getId() {
    return id;
  }

  public void setId( String id ) {
    this.id = id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle( String title ) {
    this.title = title;
  }

  public String getPrimaryUrl() {
    return primaryUrl;
  }

  public void setPrimaryUrl( String primaryUrl ) {
    this.primaryUrl = primaryUrl;
  }

}
