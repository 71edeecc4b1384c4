/*
 * Two consecutive interpolator resource identifiers, 2131099648 and 2131099649, kept as
 * compile-time constants.
 */
package com.taltatia.jinfu;

public final class R$interpolator {
    public static final int sb__accelerate_cubic = 2131099648;
    public static final int sb__decelerate_cubic = 2131099649;
}
