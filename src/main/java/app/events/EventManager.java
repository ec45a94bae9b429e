/*
 * Singleton registry that builds each event provider once and sorts them into role lists: main,
 * reward, timed, overlay and late. Some providers sit in several lists, such as the ads-free
 * manager in both the reward and late lists, so their state is shared across roles. The
 * constructor sizes the overlays and views arrays once. createViews refills views from whichever
 * list it is given, and getFirstActiveValue scans the timed list.
 */
package app.events;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.Collections;

import app.area.AreaManager;
import app.bonus.AnimatedButton;
import app.bonus.GameAnimationController;
import app.booster.HolidayRaceManager;
import app.booster.PopupTask;
import app.bridge.RewardUtils;
import app.contest.SlimeContestHandler;
import app.contest2.DecorContest;
import app.leaderboard.ContestManager;
import app.selvafen.SelvaFenManager;
import marathon.MarathonHandler;
import app.mission2.MissionQueueHandler;
import app.popup.RatePopup;
import app.quests.QuestsEventManager;
import app.drasatro.DrasaTroHandler;
import purchase.PurchaseValidator;
import telnevo.TelneVoHelper;

public final class EventManager {

    public PriorityComparator priorityComparator = new PriorityComparator();
    public ArrayList<EventBase> mainEvents = new ArrayList<>();
    public ArrayList<Activatable> timedEvents = new ArrayList<>();
    public ArrayList<EventBase> rewardEvents = new ArrayList<>();
    public ArrayList<EventBase> overlayEvents = new ArrayList<>();
    public ArrayList<EventBase> lateEvents = new ArrayList<>();
    public DailyEventScheduler eventQueue = new DailyEventScheduler();
    public PopupTask[] overlays;
    public AnimatedButton[] views;
    public int randomCount;
    public static EventManager instance;

    /**
     * Creation is synchronized, so concurrent first calls through getInstance build only one
     * manager.
     */
    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public EventManager() {
        AdsFreeEventManager adsFreeEventManager = AdsFreeEventManager.getInstance();
        LevelRules levelRules = new LevelRules();
        TelneVoHelper.TelneVoDefinition telneVo = new TelneVoHelper.TelneVoDefinition();
        HolidayRaceManager.Provider holidayRace = new HolidayRaceManager.Provider();
        ContestManager.ContestProvider contestMaker = new ContestManager.ContestProvider();
        SelvaFenManager.SelvaFenEvent selvaFenProvider = new SelvaFenManager.SelvaFenEvent();
        RewardUtils.RewardAdProvider rateMeProvider = new RewardUtils.RewardAdProvider();
        RatePopup.RatePopupProvider providerRate = new RatePopup.RatePopupProvider();
        MarathonHandler.Provider2 marathonHandler = new MarathonHandler.Provider2();
        // Creates the shared DecorContestHooks instance if it is missing, so this list and any
        // other reader of that field use the same object.
        if (DecorContest.DecorContestHooks.instance == null) {
            DecorContest.DecorContestHooks.instance = new DecorContest.DecorContestHooks();
        }
        DecorContest.DecorContestHooks decorContest = DecorContest.DecorContestHooks.instance;
        GoldTreasureEvent goldTreasureEvent = GoldTreasureEvent.getInstance();
        DrasaTroHandler.DrasaTroFeature drasaTroHandler = new DrasaTroHandler.DrasaTroFeature();
        SlimeContestHandler slimeContestHandler = SlimeContestHandler.getInstance();
        // The order of adding only matters for ties. Each list is sorted by priority at the end,
        // and Collections.sort is stable, so events with equal priority keep the order they were
        // added in.
        mainEvents.add(AreaManager.getInstance());
        mainEvents.add(holidayRace);
        mainEvents.add(telneVo);
        mainEvents.add(contestMaker);
        mainEvents.add(QuestsEventManager.getInstance());
        mainEvents.add(marathonHandler);
        mainEvents.add(MissionQueueHandler.getInstance());
        mainEvents.add(decorContest);

        mainEvents.add(drasaTroHandler);
        mainEvents.add(slimeContestHandler);
        rewardEvents.add(selvaFenProvider);
        rewardEvents.add(adsFreeEventManager);
        rewardEvents.add(levelRules);
        rewardEvents.add(rateMeProvider);
        rewardEvents.add(providerRate);
        rewardEvents.add(PurchaseValidator.getInstance());
        rewardEvents.add(goldTreasureEvent);
        // The weekly quests are the timed event: while they run, getFirstActiveValue caps the
        // threshold popups at their priority.
        timedEvents.add(QuestsEventManager.getInstance());

        lateEvents.add(levelRules);
        lateEvents.add(goldTreasureEvent);
        lateEvents.add(adsFreeEventManager);
        lateEvents.add(selvaFenProvider);
        lateEvents.add(slimeContestHandler);
        overlayEvents.add(telneVo);
        overlayEvents.add(holidayRace);
        overlayEvents.add(QuestsEventManager.getInstance());
        overlayEvents.add(marathonHandler);
        overlayEvents.add(drasaTroHandler);


        // overlays gets twice the main plus reward count: 10 main and 7 reward events give 34
        // slots.
        int maxEntries = mainEvents.size();
        maxEntries += rewardEvents.size();
        overlays = new PopupTask[maxEntries * 2];
        // One view slot per overlay or late entry, 5 + 5 = 10 here. createViews fills one slot per
        // available event, so a list passed to it must not have more available events than this.
        views = new AnimatedButton[overlayEvents.size() + lateEvents.size()];
        Collections.sort(mainEvents, priorityComparator);
        Collections.sort(rewardEvents, priorityComparator);
        Collections.sort(timedEvents, priorityComparator);
        Collections.sort(overlayEvents, priorityComparator);
        Collections.sort(lateEvents, priorityComparator);
        // Drawn once per manager, from 2 to 5 inclusive.
        randomCount = MathUtils.random(2,5);
    }

    /**
     * timedEvents is sorted ascending, so this returns the lowest priority among the active
     * entries, and 10000000 when none is active.
     */
    public int getFirstActiveValue() {
        for (Activatable it : timedEvents) {
            if (it.isActive()) {
                return it.getPriority();
            }
        }
        return 10000000;
    }

    /**
     * Every slot is cleared first so views from an earlier call don't linger. Views of available
     * events are then packed from index 0 in list order, with the remaining slots left null. The
     * same array is returned each time, so a later call overwrites what an earlier caller holds.
     */
    public AnimatedButton[] createViews(ArrayList<EventBase> eventList, GameAnimationController controller) {
        for (int i = 0; i < views.length; i++) {
            this.views[i] = null;
        }
        int count = 0;
        for (EventBase event : eventList) {
            if (event.isAvailable()) {
                views[count] = event.createView(controller);
                count++;
            }
        }
        return views;
    }

    /**
     * Prioritized events that can also report whether they are running; timedEvents holds only
     * these.
     */
    public interface Activatable extends Prioritized {
        boolean isActive();
    }

    public interface Prioritized {
        int getPriority();
    }
}
