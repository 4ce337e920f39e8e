/*
 * Stand-in for the app's server (it can't be had here): answers GET /basic.mcryptKey with a fresh
 * random 16-character key and this server's checkOrganization setting, as JSON.
 */
package com.obnofen.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AppServer {
    public static volatile boolean checkOrganization;

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/basic.mcryptKey", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                byte[] body = ("{\"key\":\"" + key + "\",\"checkOrganization\":" + checkOrganization + "}")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }
}
