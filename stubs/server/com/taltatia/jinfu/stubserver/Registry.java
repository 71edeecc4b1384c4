package com.taltatia.jinfu.stubserver;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handlers by ASMX method name (any "*.asmx/Method" path, name trimmed) and by Retrofit path
 * relative to the server root (e.g. "oauth/token", "apiproxy/User/GetUserInfo"; any verb).
 * Lookups ignore case. A later registration replaces an earlier one.
 */
public final class Registry {
    private final Map<String, Handler> asmx = new ConcurrentHashMap<>();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();

    public Registry asmx(String method, Handler handler) {
        asmx.put(key(method), handler);
        return this;
    }

    public Registry route(String path, Handler handler) {
        routes.put(key(path), handler);
        return this;
    }

    public Handler asmxHandler(String method) {
        return asmx.get(key(method));
    }

    public Handler routeHandler(String path) {
        return routes.get(key(path));
    }

    /**
     * Registered names, sorted (for listings and checks).
     */
    public Map<String, String> listing() {
        Map<String, String> all = new TreeMap<>();
        for (String m : asmx.keySet()) {
            all.put("asmx " + m, asmx.get(m).getClass().getName());
        }
        for (String p : routes.keySet()) {
            all.put("route " + p, routes.get(p).getClass().getName());
        }
        return all;
    }

    void registerAll() {
        for (Class<?> group : HandlerGroups.ALL) {
            try {
                ((HandlerGroup) group.getDeclaredConstructor().newInstance()).register(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register " + group.getName(), e);
            }
        }
    }

    private static String key(String name) {
        String k = name.trim();
        while (k.startsWith("/")) {
            k = k.substring(1);
        }
        while (k.endsWith("/")) {
            k = k.substring(0, k.length() - 1);
        }
        return k.toLowerCase();
    }
}
