package dorvobex;

import static org.junit.Assert.*;

import dbox2.Dbox2;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import javax.swing.ListModel;

import org.junit.After;
import org.junit.Test;

public class HauptfensterTest {
  Hauptfenster fenster = new Hauptfenster();
  Dbox2 box;

  @After
  public void aufraeumen() {
    if (box != null) box.stop();
    for (Frame f : Frame.getFrames()) f.dispose();
  }

  void starteBox() throws IOException {
    Path senderliste = Files.createTempFile("sender", ".txt");
    // Each line holds a service id and a name; Dbox2 reads the file as UTF-8, so the umlaut in the
    // third name is kept.
    Files.write(senderliste, "6dca Das Erste\n6dcf ZDF\n6ea3 BR S\u00fcd\n".getBytes(StandardCharsets.UTF_8));
    box = new Dbox2(senderliste);
  }

  void aktualisiere() {
    fenster.jTextField1.setText("127.0.0.1");
    fenster.jButton2.doClick();
  }

  void zappe(int index) {
    fenster.jList1.setSelectedIndex(index);
    // The row is selected before a single-click release at (1,1) is dispatched, so the mouse
    // handling finds the chosen entry.
    fenster.jList1.dispatchEvent(new MouseEvent(fenster.jList1, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
  }

  Object[] liste() {
    ListModel model = fenster.jList1.getModel();
    Object[] namen = new Object[model.getSize()];
    for (int i = 0; i < namen.length; i++) namen[i] = model.getElementAt(i);
    return namen;
  }

  @Test
  public void startOeffnetHauptfenster() {
    BbZap.main(new String[0]);
    Frame offen = null;
    for (Frame f : Frame.getFrames()) if (f.isVisible()) offen = f;
    assertTrue(offen instanceof Hauptfenster);
    assertEquals("bbZap V0.1", offen.getTitle());
    assertEquals("Programm gestartet\n", ((Hauptfenster) offen).jTextArea1.getText());
  }

  @Test
  public void senderlisteAktualisieren() throws IOException {
    starteBox();
    aktualisiere();
    assertArrayEquals(new Object[] {"das erste", "zdf", "br s\u00fcd"}, liste());
    assertEquals("Programm gestartet\nSenderliste aktualisiert\n", fenster.jTextArea1.getText());
  }

  @Test
  public void zapSchaltetDieBoxUm() throws IOException {
    starteBox();
    aktualisiere();
    zappe(1);
    // Row 1 is the second file line, because Dbox2 keeps file order: id 6dcf, listed as zdf.
    assertEquals("6dcf", box.aktuell);
    assertTrue(fenster.jTextArea1.getText().endsWith("zap: zdf\n"));
  }

  @Test
  public void ohneBoxWederListeNochZap() throws IOException {
    aktualisiere();
    assertTrue(fenster.jTextArea1.getText().startsWith("Falsche URL:"));
    assertEquals(0, liste().length);
    starteBox();
    aktualisiere();
    // Stopping the server after the list is loaded makes the switch request fail, so no zap line
    // may be logged.
    box.stop();
    zappe(0);
    assertFalse(fenster.jTextArea1.getText().contains("zap:"));
  }

  @Test
  public void beendenUndSchliessenBeendenDasProgramm() {
    // checkPermission allows everything, including removing the manager again, while checkExit
    // turns System.exit into a SecurityException whose message carries the status.
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission p) {}
      public void checkExit(int status) { throw new SecurityException("exit " + status); }
    });
    try {
      assertEquals("exit 0", beendet(() -> fenster.jButton1.doClick()));
      assertEquals("exit 0", beendet(() -> fenster.processWindowEvent(new WindowEvent(fenster, WindowEvent.WINDOW_CLOSING))));
    } finally {
      System.setSecurityManager(null);
    }
  }

  String beendet(Runnable aktion) {
    try {
      aktion.run();
      return "nicht beendet";
    } catch (SecurityException e) {
      return e.getMessage();
    }
  }
}
