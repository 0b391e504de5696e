/*
 * Swing window that loads a channel list from a receiver's web interface and switches channels
 * when an entry is clicked. The refresh button calls holeSenderDaten, which downloads the
 * listServices page from the address in the text field on port 7575, cuts out the table rows and
 * fills two parallel arrays: senderdaten with each link's service value and senderliste with the
 * lowercased names shown in the list. Releasing the mouse on the list sends switchService with the
 * senderdaten entry at the selected index, so a refresh must come before any click. Closing the
 * window or pressing the quit button ends the JVM.
 */
package dorvobex;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

public class Hauptfenster extends JFrame {
  String quelle;
  /**
   * Parallel arrays: index i of both belongs to the same row, and senderliste is the list's data,
   * so a list index maps directly into senderdaten.
   */
  String[] senderliste , senderdaten;
  JPanel contentPane;
  JLabel jLabel1 = new JLabel();
  JTextField jTextField1 = new JTextField();
  JLabel jLabel2 = new JLabel();
  JList jList1 = new JList();
  JScrollPane jScrollPane1 = new JScrollPane();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  JToolBar jToolBar1 = new JToolBar();
  JScrollPane jScrollPane2 = new JScrollPane();
  JTextArea jTextArea1 = new JTextArea();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  public Hauptfenster() {
    // Without this mask processWindowEvent would not see WINDOW_CLOSING, and closing would not
    // exit.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception   {
    jLabel1.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 24));
    jLabel1.setText("bbZap V0.1");
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(gridBagLayout1);
    this.setSize(new Dimension(508, 489));
    this.setTitle("bbZap V0.1");
    jTextField1.setText("192.168.0.202");
    jLabel2.setText("dBox2-IP");
    jButton1.setText("Beenden");
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jButton2.setText("Senderliste aktualisieren");
    jButton2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });
    jTextArea1.setText("Programm gestartet\n");
    jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jList1.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        jList1_mouseReleased(e);
      }
    });
    contentPane.add(jLabel1,
                    new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 36, 20));
    contentPane.add(jLabel2,
                    new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 87, 0));
    contentPane.add(jTextField1,
                    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 150, 0));
    // The toolbar holding the channel list spans columns 1-2 and rows 1-3 with weight 1.0, so it
    // takes most of any extra window space.
    contentPane.add(jToolBar1,
                    new GridBagConstraints(1, 1, 2, 3, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 73, 250));
    contentPane.add(jButton2,
                    new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 4, 0));
    contentPane.add(jButton1,
                    new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 15, 0));
    contentPane.add(jScrollPane2,
                    new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 50, 190));
    jScrollPane2.getViewport().add(jTextArea1, null);
    jToolBar1.add(jScrollPane1, null);
    jScrollPane1.getViewport().add(jList1, null);
  }
  void holeSenderDaten() {
    try  {
      // The address is read from the text field on each call, so an edited IP applies at the next
      // refresh.
      URL url = new URL("http://"+jTextField1.getText()+":7575/cgi-bin/listServices");
      jTextArea1.append("Senderliste aktualisiert\n");
      URLConnection urlC = url.openConnection();
      InputStream is = urlC.getInputStream();
      int oneChar;
      String inhalt="";
      // Each byte is cast to a char on its own, so multi-byte characters are not decoded.
      while  ((oneChar = is.read()) != -1)  {
        inhalt=inhalt+(char) oneChar;
      }
      quelle=inhalt+"\n";
    }
     catch(IOException ioe) {
       jTextArea1.setText("Falsche URL:"+ioe);
       return;
      }
    // Keeps the text from the first link row up to one character before "</table>". If either
    // marker is absent, indexOf returns -1 and substring throws.
    quelle=quelle.substring(quelle.indexOf("<tr><td><a href="),quelle.indexOf("</table>")-1);
    int gefundenAn=0,gefundenWieOft=0;
    // Counts newlines plus one. The pass that gets -1 also increments. For "a\nb", the search from
    // 1 finds 1 (count 1), then the search from 2 gets -1 (count 2).
    while (gefundenAn >=0) {
      gefundenAn=quelle.indexOf("\n",gefundenAn+1);
      gefundenWieOft++;
    }
    senderliste=new String[gefundenWieOft];
    senderdaten=new String[gefundenWieOft];
    for (int i=0;i<gefundenWieOft;i++) {
      // Each row is taken to begin with a fixed 48-character prefix, followed by the service value
      // up to the first "\">".
      senderdaten[i]= quelle.substring(48,quelle.indexOf("\">"));
      // The name starts after the value and the two characters of "\">" and ends at "</a></td>".
      senderliste[i]= quelle.substring(48+senderdaten[i].length()+2,quelle.indexOf("</a></td>")).toLowerCase();
      // Drops the handled row so that the next indexOf calls find the following row's markers.
      quelle=quelle.substring(quelle.indexOf("\n")+1);
    }
    jList1.setListData(senderliste);
  }

  //Fenster beenden
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if(e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }

  void jButton1_actionPerformed(ActionEvent e) {
    System.exit(0);
  }

  void jButton2_actionPerformed(ActionEvent e) {
    holeSenderDaten();
  }

  void jList1_mouseReleased(MouseEvent e) {
    try  {
      // With no selection, getSelectedIndex returns -1 and the array access throws. Before any
      // refresh, senderdaten is null.
      URL url = new URL("http://"+jTextField1.getText()+":7575/cgi-bin/switchService?service="+senderdaten[jList1.getSelectedIndex()]);
      URLConnection urlC = url.openConnection();
      InputStream is = urlC.getInputStream();
      // Only one byte is read, enough to perform the request; the rest of the response is ignored.
      is.read();
      jTextArea1.append("zap: "+senderliste[jList1.getSelectedIndex()]+"\n");
    }
    catch(IOException ioe) {
      System.err.println("Falsche URL:"+ioe);
    }
  }
}
