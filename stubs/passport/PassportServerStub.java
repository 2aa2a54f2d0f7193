/*
 * Stand-in for the passport server, which can't be had here: keeps net control rules in memory and
 * answers the client's passport3/net/control/api/*.htm calls from them. Listens on 127.0.0.1.
 */
package passport;

import cn.com.pc.passport.client.InvalidControlRule;
import cn.com.pc.passport.client.NetControlRule;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PassportServerStub {

    private static final ObjectMapper objectMapper = new ObjectMapper();

    private final Map<Long, NetControlRule> rules = new ConcurrentHashMap<>();

    private final AtomicLong lastRuleId = new AtomicLong();

    /** Starts the stub on the port, 0 for a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/passport3/net/control/api/", new PassportServerStub()::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("passport server stub listening on " + start(Integer.parseInt(args[0])).getAddress());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String action = path.substring(path.lastIndexOf('/') + 1).replace(".htm", "");
        String token = exchange.getRequestHeaders().getFirst("x-token");
        Map<String, Object> answer = new HashMap<>();
        int status = 200;
        if ("POST".equals(exchange.getRequestMethod()) && (token == null || token.isEmpty())) {
            status = 401;
            answer.put("msg", "no access token");
        } else if (action.equals("uploadForbiddenRule")) {
            long ruleId = lastRuleId.incrementAndGet();
            rules.put(ruleId, objectMapper.readValue(exchange.getRequestBody(), NetControlRule.class));
            answer.put("code", 0);
            answer.put("msg", "rule uploaded");
            answer.put("ruleId", ruleId);
        } else if (action.equals("stopForbiddenRule")) {
            long ruleId = objectMapper.readValue(exchange.getRequestBody(), InvalidControlRule.class).getRuleId();
            boolean stopped = rules.remove(ruleId) != null;
            answer.put("code", stopped ? 0 : 1);
            answer.put("msg", stopped ? "rule stopped" : "no rule " + ruleId);
        } else {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] nameValue = pair.split("=", 2);
                query.put(nameValue[0], URLDecoder.decode(nameValue[1], "UTF-8"));
            }
            answer.put("forbidden", false);
            answer.put("msg", "");
            for (NetControlRule rule : rules.values()) {
                // the rule's booleans are named after the checks
                Map<?, ?> fields = objectMapper.convertValue(rule, Map.class);
                if (Boolean.TRUE.equals(fields.get(action)) && query.get("webSite").equals(fields.get("webSite"))
                    && (names(rule.getPassportId(), query.get("passportId")) || names(rule.getUserIp(), query.get("userIp")))) {
                    answer.put("forbidden", true);
                    answer.put("msg", rule.getMsg());
                }
            }
        }
        byte[] body = objectMapper.writeValueAsBytes(answer);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static boolean names(String ruleValue, String asked) {
        return ruleValue != null && ruleValue.equals(asked);
    }
}
