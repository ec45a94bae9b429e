/*
 * Adds nothing to BillingService; it only passes the launcher activity up to the parent
 * constructor.
 */
package billing;

import com.zentafen.three.game.AndroidLauncher;

import app.billing.BillingService;

/**
 * The launcher's billing connection: AndroidLauncher builds it and hands it to BillingManager as
 * its BillingService.
 */
public class BillingLifecycle extends BillingService {

    public BillingLifecycle(AndroidLauncher activity) {
        super(activity);
    }
}
