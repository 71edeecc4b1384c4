package com.taltatia.jinfu.stubserver;

/**
 * The handler groups every server registers, one line per domain class.
 */
final class HandlerGroups {
    static final Class<?>[] ALL = {
            StartHandlers.class,
            AccountHandlers.class,
            ClientHandlers.class,
            ProductHandlers.class,
            InfoHandlers.class,
            AssetHandlers.class,
            PlanHandlers.class,
            PlanRecordHandlers.class,
            InsurancePlanHandlers.class,
            StudioHandlers.class,
    };

    private HandlerGroups() {
    }
}
