/*
 * Test helper that serves fixed text as files over HTTP on a loopback port, starting one shared
 * server on the first call and adding a path for each file.
 */
package com.obviro.nvs;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Serves small files on a loopback port, for services that fetch a file from a URL.
 */
public final class LoopbackFiles {
    /**
     * Shared by all calls and never stopped; guarded by the synchronized serve method.
     */
    private static HttpServer server;

    private LoopbackFiles() {
    }

    /** Serves the text at /files/{name}; returns its URL. */
    public static synchronized String serve(String name, String text) throws Exception {
        // Starts the server once; later calls only add paths to it.
        if (server == null) {
            // Port 0 asks the system for a free port, read back from the server's address when the
            // URL is built.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
        }
        // The bytes are encoded once and sent unchanged to every request.
        final byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The server keeps one context per path, so a name should be served only once per JVM.
        server.createContext("/files/" + name, exchange -> {
            // The exact byte length is sent as the content length before the body is written.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        // Built from the actual bound port, so the URL is valid even though the port was chosen at
        // start.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + name;
    }
}
