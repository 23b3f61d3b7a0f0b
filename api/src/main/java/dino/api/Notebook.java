/*
 * Immutable, serializable directory record, so the directory host can write it back to a node as a
 * call's result; the constructor stores its arguments without checks.
 */
package dino.api;

import java.io.Serializable;

// A directory entry: where the primary copy of a notebook lives.
public class Notebook implements Serializable {
  private static final long serialVersionUID = 1L;

  private final String id;
  private final String title;
  private final String primaryNotebookUrl;

  public Notebook( String id, String title, String primaryNotebookUrl ) {
    this.id = id;
    this.title = title;
    this.primaryNotebookUrl = primaryNotebookUrl;
  }

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getPrimaryNotebookUrl() {
    return primaryNotebookUrl;
  }

}
