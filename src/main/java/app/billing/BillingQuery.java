/*
 * Wraps the service so a purchase query can be passed around as an object. execute makes the call
 * on whatever thread runs it.
 */
package app.billing;

/**
 * Asks the store again for the purchases the player owns (Creature kind 2 runs it on the UI
 * thread).
 */
public final class BillingQuery {
    public final BillingService billingService;

    public BillingQuery(BillingService billingService) {
        this.billingService = billingService;
    }

    public final void execute() {
        billingService.queryPurchases();
    }
}
