// Small working replacement for the Drive service. The Drive server can't be reached here, so
// the signed-in account's files live in a folder on this machine, outliving the app's process:
// <system property "drive.dir", default java.io.tmpdir + "/drive">/<account name>, holding
// <id> (content) and <id>.properties (name, parents) for each file.
package com.google.a.b.a;

import com.google.a.a.c.d;
import com.google.a.a.c.v;
import com.google.a.b.a.a.b_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class a_2 {

    private static final Pattern NAME = Pattern.compile("name contains '([^']*)'");
    private static final Pattern PARENT = Pattern.compile("'([^']*)' in parents");

    private final com.google.a.a.b.a.a.b.a.a_2 credential;

    private a_2(com.google.a.a.b.a.a.b.a.a_2 credential) {
        this.credential = credential;
    }

    /** Builder: new a_3(transport, jsonFactory, credential).i(appName).a() */
    public static class a_3 {
        private final com.google.a.a.b.a.a.b.a.a_2 credential;

        public a_3(v transport, com.google.a.a.d.a.a_2 jsonFactory, com.google.a.a.b.a.a.b.a.a_2 credential) {
            this.credential = credential;
        }

        /** Sets the application name; not needed locally. */
        public a_3 i(String appName) {
            return this;
        }

        public a_2 a() {
            return new a_2(credential);
        }
    }

    /** The account's files. */
    public FilesResource j() {
        return new FilesResource();
    }

    public class FilesResource {
        public ListRequest a() {
            return new ListRequest();
        }

        /** Gets a file: a(out) writes its content. */
        public FileRequest a(String id) {
            return new FileRequest(id, null, null);
        }

        /** Creates a file with a new id: i() runs it. */
        public FileRequest a(com.google.a.b.a.a.a_2 file, d content) {
            return new FileRequest(null, file, content);
        }

        /** Updates a file's content, and any name or parents given: i() runs it. */
        public FileRequest a(String id, com.google.a.b.a.a.a_2 file, d content) {
            return new FileRequest(id, file, content);
        }
    }

    public class ListRequest {
        private String query = "";

        /** Understands the clauses "name contains '…'" and "'…' in parents". */
        public ListRequest a(String query) {
            this.query = query;
            return this;
        }

        /** Spaces to search; there is only the one folder. */
        public ListRequest b(String spaces) {
            return this;
        }

        public b_2 i() throws IOException {
            Matcher name = NAME.matcher(query);
            Matcher parent = PARENT.matcher(query);
            boolean anyName = !name.find();
            boolean anyParent = !parent.find();
            List<com.google.a.b.a.a.a_2> found = new ArrayList<>();
            String[] fileNames = folder().toFile().list();
            Arrays.sort(fileNames);
            for (String fileName : fileNames) {
                if (fileName.endsWith(".properties")) {
                    com.google.a.b.a.a.a_2 file = read(fileName.substring(0, fileName.length() - 11));
                    if ((anyName || file.getName().contains(name.group(1)))
                            && (anyParent || file.getParents().contains(parent.group(1)))) {
                        found.add(file);
                    }
                }
            }
            return new b_2(found);
        }
    }

    public class FileRequest {
        private final String id;
        private final com.google.a.b.a.a.a_2 file;
        private final d content;

        FileRequest(String id, com.google.a.b.a.a.a_2 file, d content) {
            this.id = id;
            this.file = file;
            this.content = content;
        }

        public void a(OutputStream out) throws IOException {
            read(id);
            Files.copy(folder().resolve(id), out);
        }

        public com.google.a.b.a.a.a_2 i() throws IOException {
            com.google.a.b.a.a.a_2 old = id == null
                    ? new com.google.a.b.a.a.a_2(UUID.randomUUID().toString(), "", new ArrayList<String>())
                    : read(id);
            List<String> parents = file.getParents() != null ? file.getParents() : old.getParents();
            Properties meta = new Properties();
            meta.setProperty("name", file.getName() != null ? file.getName() : old.getName());
            meta.setProperty("parents", String.join(",", parents));
            Files.write(folder().resolve(old.a()), content.getBytes());
            try (OutputStream out = Files.newOutputStream(folder().resolve(old.a() + ".properties"))) {
                meta.store(out, null);
            }
            return read(old.a());
        }
    }

    private Path folder() throws IOException {
        if (credential.b() == null) {
            throw new IOException("No account signed in");
        }
        String root = System.getProperty("drive.dir", System.getProperty("java.io.tmpdir") + "/drive");
        return Files.createDirectories(Paths.get(root, credential.b()));
    }

    /** Reads a file's metadata; throws when there is no file with that id. */
    private com.google.a.b.a.a.a_2 read(String id) throws IOException {
        Path path = folder().resolve(id + ".properties");
        if (id == null || id.contains("/") || !Files.isRegularFile(path)) {
            throw new IOException("File not found: " + id);
        }
        Properties meta = new Properties();
        try (InputStream in = Files.newInputStream(path)) {
            meta.load(in);
        }
        String parents = meta.getProperty("parents", "");
        return new com.google.a.b.a.a.a_2(id, meta.getProperty("name"),
                parents.isEmpty() ? new ArrayList<String>() : Arrays.asList(parents.split(",")));
    }
}
