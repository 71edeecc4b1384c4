package com.taltatia.jinfu.stubserver;

/**
 * A domain's handlers (StartHandlers, AccountHandlers, ...). List the class in
 * {@link HandlerGroups#ALL}; the server creates it with its no-arg constructor and calls register.
 */
public interface HandlerGroup {
    void register(Registry registry);
}
