// Stand-in for the app's API server (the maker's server can't be had here): a small JDK HTTP
// server on 127.0.0.1 that serves the paths of com.lanrilio.www.api.NetApi with real state.
// Start it alone with: java -cp <class path> com.lanrilio.server.ApiServer <port> <music folder>
package com.lanrilio.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Every answer is the API's envelope {code, msg, data}; code 0 is success, 1 a request that lacks
 * what it needs. Paths:
 * item/click?id= counts a banner's clicks and answers the count;
 * statistics?type=&ids=&field=&num= adds num to the count of each id (comma separated);
 * user/vip?uid= answers the user's VIP state: never VIP, as no purchase is made here;
 * music/list lists the audio files of the music folder with title, artist, duration (ms) and URL;
 * music/file/NAME serves a file of the folder.
 */
public class ApiServer {
    private final HttpServer mServer;
    private final File mMusicDir;
    private final Map<String, Integer> mClicks = new HashMap<>();
    private final Map<String, Integer> mStatistics = new HashMap<>();
    private final Gson mGson = new Gson();

    public ApiServer(int port, File musicDir) throws IOException {
        mMusicDir = musicDir;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(Integer.parseInt(args[0]), new File(args[1]));
        server.start();
        System.out.println("API stand-in on http://127.0.0.1:" + args[0] + "/ serving " + args[1]);
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized int getClickCount(String id) {
        return mClicks.getOrDefault(id, 0);
    }

    /** The count that statistics requests added for one type, id and field. */
    public synchronized int getStatistic(String type, String id, String field) {
        return mStatistics.getOrDefault(type + "/" + id + "/" + field, 0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/music/file/")) {
            File file = new File(mMusicDir, new File(path.substring("/music/file/".length())).getName());
            if (!file.isFile()) {
                send(exchange, 404, new byte[0]);
            } else {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            }
            return;
        }
        switch (path) {
            case "/item/click": {
                String id = query.get("id");
                if (id == null || id.isEmpty()) {
                    answer(exchange, 1, "missing id", null);
                    return;
                }
                mClicks.merge(id, 1, Integer::sum);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id", id);
                data.put("count", mClicks.get(id));
                answer(exchange, 0, "ok", data);
                return;
            }
            case "/statistics": {
                String ids = query.get("ids");
                int num;
                try {
                    num = Integer.parseInt(query.get("num"));
                } catch (NumberFormatException e) {
                    answer(exchange, 1, "bad num", null);
                    return;
                }
                if (ids == null || ids.isEmpty() || query.get("type") == null || query.get("field") == null) {
                    answer(exchange, 1, "missing type, ids or field", null);
                    return;
                }
                for (String id : ids.split(",", -1)) {
                    mStatistics.merge(query.get("type") + "/" + id + "/" + query.get("field"), num, Integer::sum);
                }
                answer(exchange, 0, "ok", new HashMap<>());
                return;
            }
            case "/user/vip": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("uid", query.get("uid"));
                data.put("vip", false);
                answer(exchange, 0, "ok", data);
                return;
            }
            case "/music/list":
                answer(exchange, 0, "ok", listMusic());
                return;
            default:
                send(exchange, 404, new byte[0]);
        }
    }

    /** One entry per file that Java Sound reads, by name; "Artist - Title.wav" gives both names. */
    private List<Map<String, Object>> listMusic() throws IOException {
        List<Map<String, Object>> list = new ArrayList<>();
        File[] files = mMusicDir.listFiles();
        if (files == null) return list;
        Arrays.sort(files);
        for (File file : files) {
            AudioFileFormat format;
            try {
                format = AudioSystem.getAudioFileFormat(file);
            } catch (UnsupportedAudioFileException e) {
                continue;
            }
            String name = file.getName();
            String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
            int dash = base.indexOf(" - ");
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("title", dash < 0 ? base : base.substring(dash + 3));
            entry.put("artist", dash < 0 ? "" : base.substring(0, dash));
            entry.put("duration", Math.round(format.getFrameLength() * 1000.0 / format.getFormat().getFrameRate()));
            entry.put("url", "music/file/" + name);
            list.add(entry);
        }
        return list;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private void answer(HttpExchange exchange, int code, String msg, Object data) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("data", data);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, mGson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
