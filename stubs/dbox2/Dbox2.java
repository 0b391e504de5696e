// Stand-in for the dBox2's web interface on port 7575, so that bbZap can be tried and tested
// without a receiver. It serves the two pages that bbZap calls, from a channel list file
// with one channel a line as "service-id name". Start: java stubs/dbox2/Dbox2.java stubs/channels.txt
package dbox2;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class Dbox2 {
  Map<String, String> sender = new LinkedHashMap<>();
  public String aktuell;
  HttpServer server;

  public Dbox2(Path senderliste) throws IOException {
    for (String zeile : Files.readAllLines(senderliste, StandardCharsets.UTF_8)) {
      String[] teile = zeile.trim().split(" ", 2);
      if (teile.length == 2) sender.put(teile[0], teile[1]);
    }
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 7575), 0);
    server.createContext("/cgi-bin/listServices", this::listServices);
    server.createContext("/cgi-bin/switchService", this::switchService);
    server.start();
  }

  void listServices(HttpExchange anfrage) throws IOException {
    StringBuilder seite = new StringBuilder("<html><body>\n<table>\n");
    for (Map.Entry<String, String> s : sender.entrySet()) {
      seite.append("<tr><td><a href=\"/cgi-bin/switchService?service=" + s.getKey() + "\">"
          + s.getValue() + "</a></td></tr>\n");
    }
    antworte(anfrage, 200, seite + "</table>\n</body></html>\n");
  }

  void switchService(HttpExchange anfrage) throws IOException {
    String id = String.valueOf(anfrage.getRequestURI().getQuery()).replaceFirst("^service=", "");
    if (!sender.containsKey(id)) {
      antworte(anfrage, 404, "unbekannter Sender\n");
      return;
    }
    aktuell = id;
    System.out.println("zapped to " + sender.get(id));
    antworte(anfrage, 200, "ok\n");
  }

  void antworte(HttpExchange anfrage, int status, String text) throws IOException {
    byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
    anfrage.getResponseHeaders().set("Content-Type", "text/html; charset=ISO-8859-1");
    anfrage.sendResponseHeaders(status, bytes.length);
    anfrage.getResponseBody().write(bytes);
    anfrage.close();
  }

  public void stop() {
    server.stop(0);
  }

  public static void main(String[] args) throws IOException {
    new Dbox2(Path.of(args[0]));
  }
}
