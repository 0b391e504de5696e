/*
 * Starts the program by creating a Hauptfenster and making it visible.
 */
package dorvobex;

public class BbZap {
  public static void main(String[] args) {
    new Hauptfenster().setVisible(true);
  }
}
