/*
 * Sends funnel steps to VANSystem as events named funnel, each with a data bundle carrying the
 * funnel name, a step name and a fixed step position. Positions follow the step order impression
 * 1, screen_shown 2, start 3, mission_complete 4, mission_claimed 5 and mission_skipped 6. Steps
 * tied to one event also build a cvars bundle of numbered key and value pairs, c0 being the event
 * id, and use the three-argument trackEvent; the others use the two-argument form.
 */
package com.velnedex.vanEvents;

import app.util.PooledBundle;

public class FunnelEvent {
    public static void funnelClaimed(String funnelName,String eventId){
        PooledBundle data = PooledBundle.obtain();
        data.put("funnel_name", funnelName);
        data.put("step_name", "mission_claimed");
        data.put("step_position", 5);
        PooledBundle cvars = PooledBundle.obtain();
        cvars.put("c0_key", "event_id");
        // A null event id is sent as the text undefined, so the c0 pair always carries a value.
        cvars.put("c0_val", eventId==null?"undefined":eventId);//eventID
        VANSystem.getInstance().trackEvent("funnel", data, cvars);
    }

    /**
     * Adds two cvars pairs after the event id: the reward sum under position and the collected
     * reward under score, both as strings, so rewardSum 3 and rewardCollected 2 give c1_val "3"
     * and c2_val "2".
     */
    public static void funnelComplete(String funnelName,String eventId, int rewardSum, int rewardCollected){
        PooledBundle data = PooledBundle.obtain();
        data.put("funnel_name", funnelName);
        data.put("step_name", "mission_complete");
        data.put("step_position", 4);
        PooledBundle cvars = PooledBundle.obtain();
        cvars.put("c0_key", "event_id");
        cvars.put("c0_val", eventId==null?"undefined":eventId);//eventID
        cvars.put("c1_key", "position");
        cvars.put("c1_val",""+rewardSum);
        cvars.put("c2_key", "score");
        cvars.put("c2_val", ""+rewardCollected);
        VANSystem.getInstance().trackEvent("funnel", data, cvars);
    }

    /**
     * Same step and position as the reward overload, but only the event id pair is sent.
     */
    public static void funnelComplete(String funnelName,String eventId){
        PooledBundle data = PooledBundle.obtain();
        data.put("funnel_name", funnelName);
        data.put("step_name", "mission_complete");
        data.put("step_position", 4);
        PooledBundle cvars = PooledBundle.obtain();
        cvars.put("c0_key", "event_id");
        cvars.put("c0_val", eventId==null?"undefined":eventId);//eventID
        VANSystem.getInstance().trackEvent("funnel", data, cvars);

    }

    public static void funnelImpression(String funnelName){
        PooledBundle data = PooledBundle.obtain();
        data.put("funnel_name", funnelName);
        data.put("step_name", "impression");
        data.put("step_position", 1);
        VANSystem.getInstance().trackEvent("funnel", data);
    }

    public static void funnelScreenShown(String funnelName){
        PooledBundle data = PooledBundle.obtain();
        data.put("funnel_name", funnelName);
        data.put("step_name", "screen_shown");
        data.put("step_position", 2);
        VANSystem.getInstance().trackEvent("funnel", data);
    }


    public static void funnelSkipped(String funnelName){
        PooledBundle data = PooledBundle.obtain();
        data.put("funnel_name", funnelName);
        data.put("step_name", "mission_skipped");
        data.put("step_position", 6);
        VANSystem.getInstance().trackEvent("funnel", data);
    }

    public static void funnelStart(String funnelName,String eventId){
        PooledBundle data = PooledBundle.obtain();
        data.put("funnel_name", funnelName);
        data.put("step_name", "start");
        data.put("step_position", 3);
        PooledBundle cvars = PooledBundle.obtain();
        cvars.put("c0_key", "event_id");
        // The id is put as given; unlike the claimed and complete steps, a null is not replaced
        // with undefined.
        cvars.put("c0_val", eventId);//eventID
        VANSystem.getInstance().trackEvent("funnel", data, cvars);
    }
}
