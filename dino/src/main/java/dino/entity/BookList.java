/*
 * JAXB root element notebook-list holding Book entries as repeated notebook elements; getBooks
 * returns the live list for callers to fill.
 */
package dino.entity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement( name = "notebook-list" )
public class BookList {
  private List<Book> books = new ArrayList<Book>();

  @XmlElement( name = "notebook" )
  public List<Book> getBooks() {
    return books;
  }

}
