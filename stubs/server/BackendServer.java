// Backend stand-in: an HTTP server on localhost:8765 answering loginm, getfavm, delfavm and newsubm from
// members.txt, kept in memory. Start it from the project's root: java stubs/server/BackendServer.java

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {

    public static void main(String[] args) throws Exception {
        start();
    }

    /** Starts the backend on members.txt, whose first line names the columns. */
    public static HttpServer start() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("stubs/server/members.txt"));
        List<Map<String, String>> members = new ArrayList<>();
        String[] columns = lines.get(0).split("\\|");
        for (String line : lines.subList(1, lines.size())) {
            Map<String, String> member = new HashMap<>();
            String[] values = line.split("\\|", -1);
            for (int i = 0; i < values.length; i++) {
                member.put(columns[i], values[i]);
            }
            member.put("idenc", Base64.getEncoder().encodeToString(member.get("id").getBytes(UTF_8)));
            members.add(member);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/", exchange -> {
            Map<String, String> parameters = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                parameters.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), UTF_8));
            }
            String answer = answer(members, exchange.getRequestURI().getPath().substring(1), parameters);
            byte[] body = (answer == null ? "Refused" : "<result>" + answer + "</result>").getBytes(UTF_8);
            exchange.sendResponseHeaders(answer == null ? 403 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** @return the answer's XML, or null when no member matches */
    private static String answer(List<Map<String, String>> members, String action, Map<String, String> parameters) {
        String[] keys = action.equals("loginm") ? new String[] {"email", "password"} : new String[] {"id", "idenc"};
        for (Map<String, String> member : members) {
            if (member.get(keys[0]).equals(parameters.get(keys[0])) && member.get(keys[1]).equals(parameters.get(keys[1]))) {
                List<String> favorites = new ArrayList<>(Arrays.asList(member.get("favs").split("_")));
                String xml = action.equals("loginm") ? toXml(member) : "";
                for (Map<String, String> other : members) {
                    if (favorites.contains(other.get("id"))) {
                        xml += action.equals("loginm") ? "<message><type>FAV</type><id>" + other.get("id") + "</id></message>"
                                : action.equals("getfavm") ? toXml(other) : "";
                    }
                }
                if (action.equals("delfavm")) {
                    favorites.remove(parameters.get("favid"));
                    member.put("favs", String.join("_", favorites));
                } else if (action.equals("newsubm")) {
                    member.put("paid", LocalDate.now().plusMonths(Integer.parseInt(parameters.get("duration"))).toString());
                }
                return xml;
            }
        }
        return null;
    }

    /** @return the member's public, non-empty values as a "member" element */
    private static String toXml(Map<String, String> member) {
        String xml = "";
        for (String column : member.keySet()) {
            if (!column.matches("email|password|favs|idenc") && !member.get(column).isEmpty()) {
                xml += "<" + column + ">" + member.get(column) + "</" + column + ">";
            }
        }
        return "<member>" + xml + "</member>";
    }
}
