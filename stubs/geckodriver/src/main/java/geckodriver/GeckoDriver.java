/*
 * Stand-in for Mozilla's geckodriver, which no registry serves. It serves the W3C WebDriver
 * routes that the project uses and hands each command to Debian's firefox-esr through Marionette.
 * Started with XRE_PROFILE_PATH set (by Selenium's XpiDriverService, as the legacy browser
 * binary) it serves the same routes under /hub, on the port in that profile's user.js.
 */
package geckodriver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class GeckoDriver {
  // nulls are kept: a W3C answer of {"value": null} must say so
  private static final Gson GSON = new GsonBuilder().serializeNulls().create();
  // W3C route (method, path after the session id) -> Marionette command
  private static final Map<String, String> COMMANDS = new HashMap<String, String>();
  static {
    // Only these four routes reach Firefox, and every other W3C command answers 404 "unknown
    // command" here. Geckodriver serves the full WebDriver command set.
    COMMANDS.put("POST url", "WebDriver:Navigate");
    COMMANDS.put("GET title", "WebDriver:GetTitle");
    COMMANDS.put("POST element", "WebDriver:FindElement");
    COMMANDS.put("GET element/text", "WebDriver:GetElementText");
  }
  private static final Pattern ROUTE = Pattern.compile("/session/([^/]+)(?:/(element)/([^/]+))?/?(.*)");

  private final String binary;
  private final File legacyProfile;
  private String sessionId;
  private Process firefox;
  private Socket marionette;
  private int messageId;

  GeckoDriver(String binary, File legacyProfile) {
    this.binary = binary;
    this.legacyProfile = legacyProfile;
  }

  public static void main(String[] args) throws Exception {
    String binary = "firefox-esr";
    int port = 4444;
    String prefix = "";
    String profilePath = System.getenv("XRE_PROFILE_PATH");
    File legacyProfile = profilePath == null ? null : new File(profilePath);
    if (legacyProfile != null) {
      prefix = "/hub";
      Matcher m = Pattern.compile("\"webdriver_firefox_port\",\\s*(\\d+)")
          .matcher(new String(Files.readAllBytes(new File(legacyProfile, "user.js").toPath()), StandardCharsets.UTF_8));
      if (!m.find()) {
        throw new IllegalStateException("no webdriver_firefox_port in " + profilePath);
      }
      port = Integer.parseInt(m.group(1));
    } else {
      // Only --port=N and -b path are read, and any other argument is ignored. Geckodriver also
      // accepts --port N as two words, and options such as --host and --log.
      for (int i = 0; i < args.length; i++) {
        if (args[i].startsWith("--port=")) {
          port = Integer.parseInt(args[i].substring(7));
        } else if (args[i].equals("-b")) {
          binary = args[++i];
        }
      }
    }
    final GeckoDriver driver = new GeckoDriver(binary, legacyProfile);
    Runtime.getRuntime().addShutdownHook(new Thread() {
      public void run() {
        driver.stopFirefox();
      }
    });
    final String root = prefix;
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext(root + "/", new HttpHandler() {
      public void handle(HttpExchange exchange) throws IOException {
        driver.handle(exchange, exchange.getRequestURI().getPath().substring(root.length()));
      }
    });
    server.start();
  }

  private synchronized void handle(HttpExchange exchange, String path) throws IOException {
    String method = exchange.getRequestMethod();
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    Map<String, Object> params = body.trim().isEmpty()
        ? new LinkedHashMap<String, Object>() : GSON.fromJson(body, Map.class);
    Object[] answer;
    try {
      answer = route(method, path, params);
    } catch (Exception e) {
      answer = error(500, "unknown error", String.valueOf(e));
    }
    byte[] bytes = GSON.toJson(answer[1]).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders((Integer) answer[0], bytes.length);
    exchange.getResponseBody().write(bytes);
    exchange.close();
  }

  /** Returns {HTTP status, body}. */
  private Object[] route(String method, String path, Map<String, Object> params) throws IOException {
    if (path.equals("/status")) {
      return ok(map("ready", sessionId == null, "message", sessionId == null ? "" : "session exists"));
    }
    if (method.equals("POST") && path.matches("/session/?")) {
      if (sessionId != null) {
        return error(500, "session not created", "a session is already running");
      }
      return newSession(params);
    }
    Matcher m = ROUTE.matcher(path);
    if (!m.matches() || !m.group(1).equals(sessionId)) {
      return error(404, m.matches() ? "invalid session id" : "unknown command", path);
    }
    if (method.equals("DELETE") && m.group(2) == null && m.group(4).isEmpty()) {
      stopFirefox();
      return ok(null);
    }
    String key = method + " " + (m.group(2) == null ? m.group(4) : "element/" + m.group(4));
    String command = COMMANDS.get(key.replaceAll("/$", ""));
    if (command == null) {
      return error(404, "unknown command", method + " " + path);
    }
    if (m.group(3) != null) {
      params.put("id", m.group(3));
    }
    return send(command, params);
  }

  @SuppressWarnings("unchecked")
  private Object[] newSession(Map<String, Object> params) throws IOException {
    Map<String, Object> requested = new LinkedHashMap<String, Object>();
    Map<String, Object> capabilities = (Map<String, Object>) params.get("capabilities");
    if (capabilities != null) {
      if (capabilities.get("alwaysMatch") != null) {
        requested.putAll((Map<String, Object>) capabilities.get("alwaysMatch"));
      }
      List<Object> firstMatch = (List<Object>) capabilities.get("firstMatch");
      if (firstMatch != null && !firstMatch.isEmpty()) {
        requested.putAll((Map<String, Object>) firstMatch.get(0));
      }
    }
    Map<String, Object> firefoxOptions = (Map<String, Object>) requested.remove("moz:firefoxOptions");
    List<String> command = new ArrayList<String>();
    // as the legacy binary, the options name this stand-in itself
    command.add(legacyProfile == null && firefoxOptions != null && firefoxOptions.get("binary") != null
        ? (String) firefoxOptions.get("binary") : binary);
    // Firefox is always started headless here, whatever the session asks for. Geckodriver starts
    // it headless only when asked, for example by a -headless argument or MOZ_HEADLESS.
    command.add("--headless");
    command.add("--marionette");
    command.add("--no-remote");
    File profile = legacyProfile;
    if (profile == null) {
      profile = Files.createTempDirectory("geckodriver-profile").toFile();
      if (firefoxOptions != null && firefoxOptions.get("profile") != null) {
        unzip(Base64.getMimeDecoder().decode((String) firefoxOptions.get("profile")), profile);
      }
    }
    if (firefoxOptions != null && firefoxOptions.get("args") != null) {
      command.addAll((List<String>) firefoxOptions.get("args"));
    }
    command.add("--profile");
    command.add(profile.getAbsolutePath());
    int marionettePort;
    ServerSocket free = new ServerSocket(0);
    marionettePort = free.getLocalPort();
    free.close();
    FileOutputStream prefs = new FileOutputStream(new File(profile, "user.js"), true);
    prefs.write(("\nuser_pref(\"marionette.port\", " + marionettePort + ");\n").getBytes(StandardCharsets.UTF_8));
    prefs.close();
    firefox = new ProcessBuilder(command).redirectErrorStream(true)
        .redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
    long deadline = System.currentTimeMillis() + 60000;
    while (marionette == null) {
      try {
        marionette = new Socket(InetAddress.getLoopbackAddress(), marionettePort);
      } catch (IOException e) {
        if (System.currentTimeMillis() > deadline || !firefox.isAlive()) {
          stopFirefox();
          return error(500, "session not created", "Firefox did not open Marionette: " + e);
        }
        sleep(200);
      }
    }
    read(); // Marionette's greeting
    Object[] answer = send("WebDriver:NewSession", requested);
    if ((Integer) answer[0] != 200) {
      stopFirefox();
      return answer;
    }
    Map<String, Object> value = (Map<String, Object>) ((Map<String, Object>) answer[1]).get("value");
    sessionId = (String) value.get("sessionId");
    return answer;
  }

  /** Sends [0, id, command, params] and turns [1, id, error, result] into a W3C answer. */
  @SuppressWarnings("unchecked")
  private Object[] send(String command, Map<String, Object> params) throws IOException {
    String message = GSON.toJson(new Object[] {0, ++messageId, command, params});
    byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
    OutputStream out = marionette.getOutputStream();
    out.write((bytes.length + ":").getBytes(StandardCharsets.UTF_8));
    out.write(bytes);
    out.flush();
    List<Object> reply = (List<Object>) read();
    Map<String, Object> failure = (Map<String, Object>) reply.get(2);
    if (failure != null) {
      return error(500, (String) failure.get("error"), (String) failure.get("message"));
    }
    Object result = reply.get(3);
    if (result instanceof Map && ((Map<String, Object>) result).containsKey("value")) {
      result = ((Map<String, Object>) result).get("value");
    }
    return ok(result);
  }

  private Object read() throws IOException {
    InputStream in = marionette.getInputStream();
    int length = 0;
    for (int c = in.read(); c != ':'; c = in.read()) {
      if (c < 0) {
        throw new IOException("Marionette closed the connection");
      }
      length = length * 10 + (c - '0');
    }
    return GSON.fromJson(new String(in.readNBytes(length), StandardCharsets.UTF_8), Object.class);
  }

  private synchronized void stopFirefox() {
    if (marionette != null) {
      try {
        send("Marionette:Quit", new LinkedHashMap<String, Object>());
      } catch (IOException e) {
        // Firefox went away already
      }
      try {
        marionette.close();
      } catch (IOException e) {
        // nothing left to close
      }
      marionette = null;
    }
    if (firefox != null) {
      try {
        if (!firefox.waitFor(10, TimeUnit.SECONDS)) {
          firefox.destroyForcibly();
        }
      } catch (InterruptedException e) {
        firefox.destroyForcibly();
      }
      firefox = null;
    }
    sessionId = null;
  }

  private static void unzip(byte[] zip, File dir) throws IOException {
    ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
    for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
      File file = new File(dir, entry.getName());
      if (entry.isDirectory()) {
        file.mkdirs();
      } else {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), in.readAllBytes());
      }
    }
  }

  private static Object[] ok(Object value) {
    return new Object[] {200, map("value", value)};
  }

  private static Object[] error(int status, String error, String message) {
    // The stacktrace here is always empty, whereas geckodriver passes on the one Firefox reports.
    return new Object[] {status, map("value", map("error", error, "message", message, "stacktrace", ""))};
  }

  private static Map<String, Object> map(Object... keysAndValues) {
    Map<String, Object> map = new LinkedHashMap<String, Object>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      map.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return map;
  }

  private static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
