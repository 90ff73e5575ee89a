/*
 * Carries a payment request in public mutable fields: a type, a description and a price, all
 * preset by the constructors.
 */
package com.ixtafen.pay.core.api;

public final class PayRequest {
    public String type;
    public String description;
    public Price price;

    /**
     * Non-static inner class, so each Price needs an enclosing PayRequest instance to be created.
     */
    public final class Price {
        public String currency;
        public int amount;

        public Price() {
            super();
            this.currency = "CNY";
            this.amount = 1;
        }
    }
    public final String getType() {
        return this.type;
    }

    public PayRequest() {
        super();
        this.type = "";
        this.description = "";
        this.price = new Price();
    }
}
