package edu.franklin.comp655.util;

// Stand-in for the course utility library's Is: null, and a blank string, count as missing.
public final class Is {

  private Is() {
  }

  public static boolean missing( Object o ) {
    return o == null || ( o instanceof String && ( (String) o ).trim().isEmpty() );
  }

  public static boolean present( Object o ) {
    return !missing( o );
  }

}
