/*
 * Wraps one mutable string that any caller can read or reassign directly.
 */
package app.text;

public final class TextHolder {

  public String text;

  public TextHolder(String text) {
    this.text = text;
  }
}
