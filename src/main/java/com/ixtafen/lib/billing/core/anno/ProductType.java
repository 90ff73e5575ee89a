package com.ixtafen.lib.billing.core.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a String that names a product type, the type given in each ProductConfig
 * ("inapp-consumable", "inapp-non-consumable").
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ProductType {
}
