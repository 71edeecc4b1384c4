package com.taltatia.jinfu.stubserver;

import java.util.Locale;
import java.util.Map;

/**
 * GETs no handler claims: pages the app opens in WebViews and image URLs.
 */
final class Pages {
    private Pages() {
    }

    static Reply page(String route, Map<String, String> query) {
        String name = route.isEmpty() ? "index" : route.substring(route.lastIndexOf('/') + 1);
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.matches(".*\\.(png|jpe?g|gif|webp|bmp)$")) {
            int w = size(query.get("w"), 240);
            int h = size(query.get("h"), 240);
            return Reply.bytes("image/png", Png.solid(w, h, colour(route)));
        }
        String title = escape(name);
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>/" + escape(route) + "</p></body></html>");
    }

    private static int size(String v, int def) {
        try {
            int n = Integer.parseInt(v);
            return n > 0 && n <= 2000 ? n : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static int colour(String route) {
        int h = route.hashCode();
        // keep it mid-bright so it is visible on white and black
        return ((0x40 + ((h >> 16) & 0x7f)) << 16) | ((0x40 + ((h >> 8) & 0x7f)) << 8) | (0x40 + (h & 0x7f));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
