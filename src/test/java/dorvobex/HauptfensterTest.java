package dorvobex;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.security.Permission;

import org.junit.After;
import org.junit.Test;

public class HauptfensterTest {
  Hauptfenster fenster = new Hauptfenster();

  @After
  public void aufraeumen() {
    for (Frame f : Frame.getFrames()) f.dispose();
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
  public void beendenUndSchliessenBeendenDasProgramm() {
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
