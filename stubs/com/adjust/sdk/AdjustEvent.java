// Stand-in for the Adjust SDK's event (com.adjust.sdk), which no registry serves as a jar.
package com.adjust.sdk;

public final class AdjustEvent {
    public final String eventToken;
    public double revenue;
    public String currency;

    public AdjustEvent(String eventToken) {
        // Token unchecked; Adjust requires six characters.
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}
