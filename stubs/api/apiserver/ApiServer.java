// Replacement for the app's own web API, which can't be had here: keeps the users it is given in memory
// and serves each programme's units from units.json beside it.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ApiServer {
    private final List<JsonObject> users = new ArrayList<>();
    /** The units of each programme, by usertypeid. */
    private final JsonObject units;
    private final HttpServer server;

    public ApiServer(int port) throws IOException {
        units = JsonParser.parseString(Files.readString(Path.of("stubs/api/apiserver/units.json"))).getAsJsonObject();
        for (String programme : units.keySet()) {
            for (JsonElement unit : units.getAsJsonArray(programme)) {
                for (JsonElement subUnit : unit.getAsJsonObject().getAsJsonArray("subunits")) {
                    subUnit.getAsJsonObject().add("unitid", unit.getAsJsonObject().get("id"));
                    subUnit.getAsJsonObject().add("unit_title", unit.getAsJsonObject().get("title"));
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            byte[] answer = answer(request.getAsJsonObject("api").get("apifunction").getAsString(),
                    request.getAsJsonObject("data")).toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject answer(String function, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        switch (function) {
            case "register":
                if (find(data.get("email").getAsString()) != null) {
                    return error("This email is already registered.");
                }
                JsonObject user = data.deepCopy();
                user.addProperty("id", String.valueOf(users.size() + 1));
                users.add(user);
                return answer;
            case "login":
                user = find(data.get("username").getAsString());
                if (user == null || !user.get("password").equals(data.get("password"))) {
                    return error("Invalid email or password.");
                }
                JsonObject shown = user.deepCopy();
                shown.remove("password");
                JsonArray list = new JsonArray();
                list.add(shown);
                answer.add("data", list);
                answer.add("localid", user.get("id"));
                return answer;
            case "forgotpassword":
                if (find(data.get("email").getAsString()) == null) {
                    return error("This email is not registered.");
                }
                answer.addProperty("message", "Password reset instructions were sent to " + data.get("email").getAsString() + ".");
                return answer;
            case "units":
                String localid = data.get("localid").getAsString();
                for (JsonObject each : users) {
                    if (each.get("id").getAsString().equals(localid)) {
                        answer.add("data", units.get(each.get("usertypeid").getAsString()));
                        return answer;
                    }
                }
                return error("Unknown user.");
            default:
                return error("Unknown apifunction " + function + ".");
        }
    }

    private JsonObject find(String email) {
        for (JsonObject user : users) {
            if (user.get("email").getAsString().equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("status", "0");
        error.addProperty("errorMsg", message);
        return error;
    }

    public static void main(String[] args) throws IOException {
        new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }
}
