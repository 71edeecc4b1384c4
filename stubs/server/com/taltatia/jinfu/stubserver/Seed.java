package com.taltatia.jinfu.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Read-only data from seed.json (banners, articles, dictionaries, ...). Its "store" section is the
 * initial content of the mutable {@link Store}. Every "${base}" in the file becomes the server's
 * base URL, so image and page URLs point at this server.
 * <p>
 * Found at: System property "jinfu.seed" (a file path), else the file stubs/server/seed.json under
 * the working directory or one of its parents (the project dir in Maven runs), else the class-path
 * resource com/taltatia/jinfu/stubserver/seed.json.
 */
public final class Seed {
    static final String RELATIVE_PATH = "stubs/server/seed.json";
    static final String RESOURCE = "com/taltatia/jinfu/stubserver/seed.json";

    private final JsonObject root;

    Seed(JsonObject root) {
        this.root = root;
    }

    /** A copy of a top-level list (empty when absent). */
    public List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = root.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(Data.copy(item.getAsJsonObject()));
            }
        }
        return out;
    }

    /** A copy of a top-level object, or null. */
    public JsonObject object(String key) {
        JsonElement e = root.get(key);
        return e != null && e.isJsonObject() ? Data.copy(e.getAsJsonObject()) : null;
    }

    /** Entries of dictionaries.&lt;kind&gt;, or null for an unknown kind. */
    public List<JsonObject> dictionary(String kind) {
        JsonObject dicts = root.getAsJsonObject("dictionaries");
        if (dicts == null || !dicts.has(kind)) {
            return null;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement item : dicts.getAsJsonArray(kind)) {
            out.add(Data.copy(item.getAsJsonObject()));
        }
        return out;
    }

    JsonObject storeSection() {
        return root.getAsJsonObject("store");
    }

    static Seed load(String baseUrl) throws IOException {
        String text = readText();
        text = text.replace("${base}", baseUrl);
        return new Seed(new JsonParser().parse(text).getAsJsonObject());
    }

    /** Where the seed was found (for messages). */
    static String location() {
        File f = seedFile();
        return f != null ? f.getAbsolutePath() : "classpath:" + RESOURCE;
    }

    private static String readText() throws IOException {
        File f = seedFile();
        if (f != null) {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        }
        ClassLoader cl = Seed.class.getClassLoader();
        InputStream in = cl == null ? null : cl.getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IOException("seed not found: set -Djinfu.seed or run from the project dir ("
                    + RELATIVE_PATH + ")");
        }
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static File seedFile() {
        String prop = System.getProperty("jinfu.seed");
        if (prop != null && !prop.isEmpty()) {
            return new File(prop);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File f = new File(dir, RELATIVE_PATH);
            if (f.isFile()) {
                return f;
            }
            dir = dir.getParentFile();
        }
        return null;
    }
}
