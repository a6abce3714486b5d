/*
 * Every request the Drive client builds is answered by answer(), which routes on the URL: an
 * upload_id query finishes an upload, an upload path starts one, a trailing file id downloads, and
 * anything else is a list query. File metadata sits in FILES, keyed by Authorization header and
 * then by file id, and file bodies sit in CONTENTS, keyed by file id alone. Both maps are static,
 * so every LocalDrive that Network hands out, and every later test in the same JVM, sees the same
 * files.
 */
package com.raltelor.pregnancywheel;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.LowLevelHttpRequest;
import com.google.api.client.json.Json;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.testing.http.MockHttpTransport;
import com.google.api.client.testing.http.MockLowLevelHttpRequest;
import com.google.api.client.testing.http.MockLowLevelHttpResponse;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Google's Drive server can't be reached here, so this transport answers the Drive client's calls
 * for the app: list with the query clauses "name contains '…'" and "'…' in parents", resumable
 * create and update, and download. Each signed-in account, told apart by the token the client
 * sends, has its own files. A test hands it to the app with
 * {@code @Config(shadows = LocalDrive.Network.class, instrumentedPackages = LocalDrive.PACKAGE)}.
 */
public class LocalDrive extends MockHttpTransport {

    /**
     * Robolectric applies the Network shadow only to instrumented classes, which is why this
     * package must be listed.
     */
    public static final String PACKAGE = "com.google.api.client.extensions.android.http";

    private static final Pattern NAME = Pattern.compile("name contains '([^']*)'");
    private static final Pattern PARENT = Pattern.compile("'([^']*)' in parents");
    /**
     * Each account's LinkedHashMap keeps files in creation order, which is the order list answers
     * return them in.
     */
    private static final Map<String, Map<String, File>> FILES = new HashMap<>();
    private static final Map<String, byte[]> CONTENTS = new HashMap<>();

    private final JsonFactory json = JacksonFactory.getDefaultInstance();

    /** Puts this Drive in place of the network that the app's Drive client would use. */
    @Implements(AndroidHttp.class)
    public static class Network {
        /**
         * Each call returns a fresh LocalDrive, but all of them share the static file store.
         */
        @Implementation
        protected static HttpTransport newCompatibleTransport() {
            return new LocalDrive();
        }
    }

    @Override
    public LowLevelHttpRequest buildRequest(String method, String url) {
        return new MockLowLevelHttpRequest(url) {
            @Override
            public MockLowLevelHttpResponse execute() throws IOException {
                return answer(this);
            }
        };
    }

    private MockLowLevelHttpResponse answer(MockLowLevelHttpRequest request) throws IOException {
        MockLowLevelHttpResponse response = new MockLowLevelHttpResponse();
        String token = request.getFirstHeaderValue("Authorization");
        if (token == null) {
            return response.setStatusCode(401);
        }
        // The whole header value is the account key, so a new token for the same account starts
        // with an empty Drive.
        Map<String, File> files = FILES.computeIfAbsent(token, k -> new LinkedHashMap<>());
        GenericUrl url = new GenericUrl(request.getUrl());
        List<String> path = url.getPathParts();
        // For .../files/abc the id is abc; for .../files it is null, which means create or list.
        String id = path.get(path.size() - 1).equals("files") ? null : path.get(path.size() - 1);
        String upload = (String) url.getFirst("upload_id");

        if (upload != null) {
            // The content of a started upload.
            CONTENTS.put(upload, request.getContentAsString().getBytes(StandardCharsets.UTF_8));
            // Answers with the file's metadata, which the client reads back as the stored File.
            return body(response, files.get(upload));
        }
        if (path.contains("upload")) {
            // Starts an upload: the metadata creates the file, or changes the one given.
            File file = id == null ? new File().setId(UUID.randomUUID().toString()) : files.get(id);
            // An update must name a file of this account; a create has already been given a random
            // id.
            if (file == null) {
                return response.setStatusCode(404);
            }
            // Fields in the sent metadata overwrite or add to the stored ones; fields not sent
            // stay as they were.
            file.putAll(json.fromString(request.getContentAsString(), File.class));
            files.put(file.getId(), file);
            // The file id doubles as the upload id, so the follow-up request's upload_id names the
            // file whose body it carries.
            return response.addHeader("Location", request.getUrl() + "&upload_id=" + file.getId());
        }
        if (id != null) {
            // Only media downloads of known ids are served; a plain metadata get by id returns
            // 404.
            if (!files.containsKey(id) || !"media".equals(url.getFirst("alt"))) {
                return response.setStatusCode(404);
            }
            return response.setContent(CONTENTS.get(id));
        }
        // With no q, every file of this account is listed.
        String query = url.getFirst("q") == null ? "" : (String) url.getFirst("q");
        Matcher name = NAME.matcher(query);
        Matcher parent = PARENT.matcher(query);
        // Each pattern is searched once, so only the first name clause and the first parent clause
        // filter; a pattern that finds nothing filters nothing, and one that finds a match leaves
        // group(1) ready for the loop.
        boolean anyName = !name.find();
        boolean anyParent = !parent.find();
        List<File> found = new ArrayList<>();
        for (File file : files.values()) {
            // e.g. name contains 'bak' and 'X' in parents keeps files whose name includes bak and
            // whose parents list holds X.
            if ((anyName || file.getName().contains(name.group(1)))
                    && (anyParent || file.getParents().contains(parent.group(1)))) {
                found.add(file);
            }
        }
        return body(response, new FileList().setFiles(found));
    }

    private MockLowLevelHttpResponse body(MockLowLevelHttpResponse response, Object data)
            throws IOException {
        return response.setContentType(Json.MEDIA_TYPE).setContent(json.toString(data));
    }
}
