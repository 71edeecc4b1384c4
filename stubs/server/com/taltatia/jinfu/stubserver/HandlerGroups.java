package com.taltatia.jinfu.stubserver;

/**
 * The handler groups every server registers, one line per domain class.
 */
final class HandlerGroups {
    static final Class<?>[] ALL = {
            StartHandlers.class,
            AccountHandlers.class,
    };

    private HandlerGroups() {
    }
}
