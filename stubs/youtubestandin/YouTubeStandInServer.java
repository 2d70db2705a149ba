// Stand-in for the YouTube Data API v3 server (not reachable here): a small HTTP server on 127.0.0.1 that
// answers channels.list, videos.list, subscriptions.list and videos.getRating, the calls the app makes
// through the real client, in the service's JSON, from state it holds. Per-user state is keyed by the
// bearer token the sign-in stand-in gives ("token-" + account name); other tokens get 401.
package youtubestandin;

import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.ChannelSnippet;
import com.google.api.services.youtube.model.Subscription;
import com.google.api.services.youtube.model.SubscriptionListResponse;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoGetRatingResponse;
import com.google.api.services.youtube.model.VideoListResponse;
import com.google.api.services.youtube.model.VideoRating;
import com.google.api.services.youtube.model.VideoSnippet;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class YouTubeStandInServer {
    private static final String UNAUTHORIZED = "{\"error\":{\"errors\":[{\"domain\":\"global\",\"reason\":\"authError\","
            + "\"message\":\"Invalid Credentials\",\"locationType\":\"header\",\"location\":\"Authorization\"}],"
            + "\"code\":401,\"message\":\"Invalid Credentials\"}}";
    private static final String NOT_FOUND = "{\"error\":{\"errors\":[{\"domain\":\"global\",\"reason\":\"notFound\","
            + "\"message\":\"Not Found\"}],\"code\":404,\"message\":\"Not Found\"}}";

    private final Map<String, String[]> channels = new LinkedHashMap<>();
    private final Map<String, String[]> videos = new LinkedHashMap<>();
    private final Map<String, Set<String>> subscriptions = new HashMap<>();
    private final Map<String, Map<String, String>> ratings = new HashMap<>();
    private HttpServer server;

    public synchronized YouTubeStandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/youtube/v3/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        server.stop(0);
    }

    /** "http://127.0.0.1:port/": the client's root URL; the client appends "youtube/v3/...". */
    public synchronized String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** ownerAccount: the account whose channels.list(mine=true) lists it, or null. */
    public synchronized void addChannel(String id, String title, String thumbnailUrl, String ownerAccount) {
        channels.put(id, new String[]{title, thumbnailUrl, token(ownerAccount)});
    }

    public synchronized void addVideo(String id, String title, String channelId) {
        videos.put(id, new String[]{title, channelId});
    }

    public synchronized void removeVideo(String id) {
        videos.remove(id);
    }

    public synchronized void subscribe(String account, String channelId) {
        subscriptions.computeIfAbsent(token(account), k -> new LinkedHashSet<>()).add(channelId);
    }

    /** rating: "like", "dislike" or "none", as videos.rate takes it. */
    public synchronized void rate(String account, String videoId, String rating) {
        ratings.computeIfAbsent(token(account), k -> new HashMap<>()).put(videoId, rating);
    }

    private static String token(String account) {
        return account == null ? null : "token-" + account;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        // Any bearer token that begins with token- is accepted as it stands, without the validity,
        // expiry or scope checks the real service makes.
        String token = auth != null && auth.startsWith("Bearer token-") ? auth.substring(7) : null;
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String body = null;
        if (token != null) {
            synchronized (this) {
                body = answer(exchange.getRequestURI().getPath().substring("/youtube/v3/".length()), query, token);
            }
        }
        int status = token == null ? 401 : body == null ? 404 : 200;
        byte[] bytes = (status == 401 ? UNAUTHORIZED : status == 404 ? NOT_FOUND : body).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String method, Map<String, String> query, String token) throws IOException {
        // Unlike the real API, this code neither requires nor reads the part parameter. A request
        // without it gets no 400 error, and each item has the same fields whatever parts were
        // asked for: a snippet for channels and videos, and only an id for subscriptions.
        List<String> ids = query.containsKey("id") ? Arrays.asList(query.get("id").split(",")) : new ArrayList<>();
        Object response;
        if (method.equals("channels")) {
            List<Channel> items = new ArrayList<>();
            for (Map.Entry<String, String[]> e : channels.entrySet()) {
                if (ids.contains(e.getKey()) || "true".equals(query.get("mine")) && token.equals(e.getValue()[2])) {
                    items.add(new Channel().setId(e.getKey()).setSnippet(new ChannelSnippet().setTitle(e.getValue()[0])
                            .setThumbnails(new ThumbnailDetails().setMedium(new Thumbnail().setUrl(e.getValue()[1])))));
                }
            }
            response = new ChannelListResponse().setItems(items);
        } else if (method.equals("videos")) {
            List<Video> items = new ArrayList<>();
            for (String id : ids) {
                String[] v = videos.get(id);
                if (v != null) {
                    items.add(new Video().setId(id).setSnippet(new VideoSnippet().setTitle(v[0]).setChannelId(v[1])));
                }
            }
            response = new VideoListResponse().setItems(items);
        } else if (method.equals("videos/getRating")) {
            List<VideoRating> items = new ArrayList<>();
            for (String id : ids) {
                if (videos.containsKey(id)) {
                    items.add(new VideoRating().setVideoId(id)
                            .setRating(ratings.getOrDefault(token, new HashMap<>()).getOrDefault(id, "none")));
                }
            }
            response = new VideoGetRatingResponse().setItems(items);
        } else if (method.equals("subscriptions")) {
            List<Subscription> items = new ArrayList<>();
            String wanted = query.get("forChannelId");
            // All matching subscriptions come back in one response with no nextPageToken, and
            // maxResults and pageToken are ignored. The real API pages this list, five items by
            // default.
            for (String channelId : subscriptions.getOrDefault(token, new LinkedHashSet<>())) {
                if (wanted == null || Arrays.asList(wanted.split(",")).contains(channelId)) {
                    items.add(new Subscription().setId("sub-" + channelId));
                }
            }
            response = new SubscriptionListResponse().setItems(items);
        } else {
            return null;
        }
        return JacksonFactory.getDefaultInstance().toString(response);
    }
}
