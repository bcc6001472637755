// Stand-in for AppMetrica billing's obfuscated internal j_2 (billing is not rebuilt; the body is not known): keeps
// the product infos a hands it.
package io.appmetrica.analytics.billing.impl;

import io.appmetrica.analytics.billinginterface.internal.ProductInfo;
import java.util.ArrayList;
import java.util.List;

public class j_2 {
    public final List<ProductInfo> products = new ArrayList<>();

    public static void a(j_2 target, ProductInfo product) {
        target.products.add(product);
    }
}
