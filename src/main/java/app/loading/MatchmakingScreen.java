/*
 * Runs the versus matchmaking screen: it draws a background and a Spine HUD, then render drives
 * one of two flows chosen by readyToPlay. In the room flow it sends one sign-in request and polls
 * the RoomClient, showing joining opponents in the two HUD slots. It loads a level once the room
 * state passes 4 and, for states 6 to 9, builds progress-based competitors and starts the match.
 * If 15 counted seconds pass while the room sits in state 4, it leaves the room, picks a random
 * level and switches to the local flow. That flow waits for rival and person data, builds a local
 * player and two rivals, reveals their avatars and starts after a random countdown.
 */
package app.loading;

import app.animation.StageHolder;
import app.assets.MusicManager;
import app.assets2.PvpVsScreenAsset;
import app.booster.PopupManager;
import app.booster.WrappedPopupTask;
import app.bridge.GameConstants;
import app.input.Assets;
import app.level2.LevelManager;
import app.room.PlayerSlot;
import app.room.RoomClient;
import app.room.RoomSetupListener;
import app.screen.BaseScreen;
import app.screen.BaseScreen2;
import app.screen.LevelScreen3;
import app.util.JsonBuilder;
import avatar.Person;
import avatar.PersonCache;
import physics.Physics;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.zentafen.three.game.PlayerProgress;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.gameplay.load.WorldInfo;
import com.zentafen.three.game.metagame.contest.UserContestant;
import com.zentafen.three.game.metagame.contest.endOfContent.FakeContestant;
import game.rivals.Competitor;
import game.rivals.Contests;
import game.rivals.Contests.Contest;
import game.rivals.DelayedRival;
import game.rivals.LocalPlayer;
import game.rivals.ProgressCompetitor;
import game.rivals.ProgressFiller;
import game.rivals.RivalCompetitor;
import game.rivals.RivalManager;
import com.esotericsoftware.spine.Bone;
import ui.popup.TitledPopup;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Random;
import java.util.Scanner;

public final class MatchmakingScreen extends BaseScreen2 {
    /**
     * render reaches the HUD through this static field in several branches, so it must refer to
     * this screen before those branches run.
     */
    public static MatchmakingScreen instance;

    public RivalManager.RivalsRequest loader;
    public PersonCache.PersonFetcher loadState;
    public RoomClient roomClient;
    public float elapsed;
    /**
     * Maps HUD slot 1 (avatar_a) and slot 2 (avatar_c) to the room player id shown there. It must
     * be non-null before the room flow runs, since render reads it without a check.
     */
    public HashMap<Integer, Integer> opponentSlots;
    public LevelScreen3 nextScreen;
    /**
     * Guards the one-time level load in the room flow.
     */
    public boolean difficultyLoaded = false;
    public boolean avatarsAssigned;
    public int worldId;

    public Runnable onReady;
    /**
     * False runs the room flow; the 15-second fallback sets it to true to switch to the local
     * rival flow.
     */
    public boolean readyToPlay;
    /**
     * Marks that the current flow's one-time setup has run. The fallback clears it so that the
     * local setup runs on the next frame.
     */
    public boolean started;
    /**
     * Set once slot 1 has received its local rival, so that reveal happens only once.
     */
    public boolean avatarAPlaced;
    /**
     * Set once slot 2 has received its local rival, so that reveal happens only once.
     */
    public boolean avatarCPlaced;
    /**
     * Seconds left before the local flow starts the match; set to a value between 2.5 and 4 once
     * the rivals are built.
     */
    public float countdown = 0F;
    public StageHolder hud;

    @Override
    public void buildContent() {
        TextureAtlas.AtlasRegion region = MatchGame.getAtlasRegion("loading_atlas", "BG_Blue");
        Image img = new Image(region);

        // The same cover scaling is used here: the image is only scaled up, height first and then
        // width.
        float ratio = stage.getHeight() / img.getHeight();
        if (ratio > 1.0F) {
            img.setSize(img.getWidth() * ratio, img.getHeight() * ratio);
        }

        ratio = stage.getWidth() / img.getWidth();
        if (ratio > 1.0F) {
            img.setSize(img.getWidth() * ratio, img.getHeight() * ratio);
        }

        img.setX(GameConstants.worldHeight / 2.0F - img.getWidth() / 2.0F);
        img.setY(GameConstants.worldWidth / 2.0F - img.getHeight() / 2.0F);
        stage.addActor(img);

        if (PvpVsScreenAsset.instance == null) {
            PvpVsScreenAsset.instance = new PvpVsScreenAsset();
        }

        hud = new StageHolder(PvpVsScreenAsset.instance);
        Bone bone = hud.actor.getSkeleton().findBone("top_right");
        // Places the skeleton so the rectangle from its origin to the top_right bone is centered
        // on (240, 400). For example, a bone at (400, 600) puts the actor at (40, 100).
        hud.actor.setPosition(240 - bone.getX() / 2F, 400 - bone.getY() / 2F);

        stage.addActor(hud.actor);
    }

    @Override
    public void dispose() {
        // The room is left on dispose, so roomClient must be non-null here.
        super.dispose();
        roomClient.exitRoom();
        BaseScreen.switchScreen();
    }

    public void startMatch() {
        // onReady runs first. The existing LevelScreen3 is reused if there is one, otherwise a new
        // one is created; its level is started and a garbage collection is requested before the
        // screen switch.
        Runnable ready = onReady;
        if (ready != null) {
            ready.run();
        }
        if ((nextScreen = LevelScreen3.getInstance()) == null) {
            nextScreen = new LevelScreen3();
        }

        nextScreen.startLevel();
        MatchGame.runGarbageCollection();
        MatchGame.instance.changeScreenSafely(nextScreen);
    }

    @Override
    public void render(float deltaTime) {
        if (readyToPlay) {
            if (!started) {
                // First local frame: resets elapsed so the reveal timing starts at zero, and
                // creates the rival and person requests for the worldId that the fallback chose.
                started = true;
                elapsed = 0;

                if (!Assets.loaded) {
                    Assets.loadAssets();
                }

                MusicManager.runInBackground();

                loader = new RivalManager.RivalsRequest(worldId);
                loadState = new PersonCache.PersonFetcher();
                RivalManager.getInstance();

                // Both opponent names stay blank until the rivals are built.
                hud.setAttachment("txt_avatar_a", "avatar_a$bitmap_23.txt", "");
                hud.setAttachment("txt_avatar_c", "avatar_c$bitmap_23.txt", "");
            }

            elapsed += deltaTime;

            // A loader in state 2 aborts to the previous screen with an error popup. Loader state
            // 1 together with person state 2 means both requests are done, and avatarsAssigned
            // limits the build to a single frame.
            if (loader.state == 2) {
                BaseScreen.switchScreen();
                PopupManager.enqueue(new WrappedPopupTask(new TitledPopup("error")));
            } else if (loader.state == 1 && loadState.state == 2 && !avatarsAssigned) {
                avatarsAssigned = true;
                RivalManager rivals = RivalManager.getInstance();
                // Mode 0 marks local rivals, as opposed to the mode 1 that the room flow sets.
                rivals.mode = 0;
                rivals.targetScore = RivalManager.totalPoints();

                LocalPlayer player = new LocalPlayer(rivals.targetScore);

                rivals.competitors = new Competitor[3];
                rivals.competitors[0] = player;
                // Gives the first two loaded persons a random avatar region. MathUtils.random(n)
                // is inclusive, so the index runs 0..length-1. At least two persons are needed,
                // and removeFirst below consumes both.
                for (int i = 0; i < 2; i++) {
                    Person person = PersonCache.getInstance().loadedPersons.get(i);

                    person.photo = MatchGame.getAtlas("avatars").findRegion(FakeContestant.REGIONS[MathUtils.random(FakeContestant.REGIONS.length - 1)]);
                }

                int currentLevel = MatchGame.getGameData().currentLevel;
                // The CSV is parsed only while Contests.contests is null; later matches reuse the
                // stored array.
                if (Contests.contests == null) {
                    FileHandle csvFile = Gdx.files.internal("DifficultyFlow.csv");
                    Array<Contest> loadedContests = new Array<Contest>();
                    try {
                        InputStream csvStream = csvFile.read();
                        Scanner scanner = new Scanner(csvStream, "UTF-8");

                        // Skip csv headers
                        scanner.nextLine();

                        while (scanner.hasNextLine()) {
                            String[] fields = scanner.nextLine().split(",");
                            Contest parsed = new Contest();
                            Integer.valueOf(fields[0]);
                            Short.valueOf(fields[1]);
                            Short.valueOf(fields[2]);
                            Short.valueOf(fields[3]);
                            Short.valueOf(fields[4]);

                            loadedContests.add(parsed);
                        }

                        Contests.contests = loadedContests;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                int previousLevel = currentLevel + 0 - 1;
                // Contest rows cycle with the level: with 10 rows, level 1 uses row 0 and level 12
                // uses row 1. Level 0 maps to row 0 directly, because Java's % would give -1 for
                // it.
                int contestIndex = previousLevel % Contests.contests.size;
                Contest contest = Contests.contests.get(currentLevel == 0 ? 0 : contestIndex);
                // While the stored counter is above zero, rival 1 is a DelayedRival tied to the
                // local player, and the counter is decremented and flushed. A value of 2 therefore
                // affects the next two local matches. Otherwise rival 1 is a plain RivalCompetitor
                // on level data 0.
                if (MatchGame.getPreferences().getInteger("NUM_OF_TIMES_WITH_UNBEATABLE", 0) > 0) {
                    rivals.competitors[1] = new DelayedRival(rivals.levels.get(0), rivals.targetScore, PersonCache.getInstance().loadedPersons.removeFirst(), player);

                    MatchGame.getPreferences().putInteger("NUM_OF_TIMES_WITH_UNBEATABLE", MatchGame.getPreferences().getInteger("NUM_OF_TIMES_WITH_UNBEATABLE") - 1).flush();
                } else {
                    rivals.competitors[1] = new RivalCompetitor(rivals.levels.get(0), rivals.targetScore, PersonCache.getInstance().loadedPersons.removeFirst());
                }

                // The same counter scheme applies to rival 2, on level data 1 and under its own
                // preference key.
                if (MatchGame.getPreferences().getInteger("NUM_OF_TIMES_WITH_ULTRA_FAST", 0) > 0) {
                    rivals.competitors[2] = new DelayedRival(rivals.levels.get(1), rivals.targetScore, PersonCache.getInstance().loadedPersons.removeFirst(), player);

                    MatchGame.getPreferences().putInteger("NUM_OF_TIMES_WITH_ULTRA_FAST", MatchGame.getPreferences().getInteger("NUM_OF_TIMES_WITH_ULTRA_FAST") - 1).flush();
                } else {
                    rivals.competitors[2] = new RivalCompetitor(rivals.levels.get(1), rivals.targetScore, PersonCache.getInstance().loadedPersons.removeFirst());
                }

                rivals.order = new Array<Integer>();
                // order holds the competitor indexes 1, 2 and 0 in a random sequence.
                rivals.order.add(1, 2, 0);
                rivals.order.shuffle();

                // A coin flip swaps the two rivals, so which kind of rival lands in slot 1 or slot
                // 2 varies between matches.
                if (MathUtils.randomBoolean()) {
                    Competitor swapped = rivals.competitors[1];
                    rivals.competitors[1] = rivals.competitors[2];
                    rivals.competitors[2] = swapped;
                }

                rivals.active = true;
                // elapsed is capped at 0.5 so that a long wait for data cannot reveal both avatars
                // in one frame. With the strict > checks, avatar_a appears on the next frame and
                // avatar_c about 0.7 s later.
                this.countdown = MathUtils.random(2.5F, 4F);

                if (elapsed > 0.5F) {
                    elapsed = 0.5F;
                }
            }

            if (avatarsAssigned) {
                // Each reveal switches its slot's track to the off animation, puts the rival's
                // picture into the slot and writes its name into the text attachment.
                if (elapsed > 0.5F && !avatarAPlaced) {
                    instance.hud.controller.clearTrack(1);
                    instance.hud.createEntry(1, "red_loading_off", true);
                    Assets.setSlotRegion(instance.hud.actor.getSkeleton(), "avatar_a", RivalManager.getInstance().getCompetitor(1).getTextureRegion(), Scaling.fill);
                    hud.setAttachment("txt_avatar_a", "avatar_a$bitmap_23.txt", RivalManager.getInstance().getCompetitor(1).getName());
                    avatarAPlaced = true;
                }

                if (elapsed > 1.2F && !avatarCPlaced) {
                    instance.hud.controller.clearTrack(2);
                    instance.hud.createEntry(2, "green_loading_off", true);
                    Assets.setSlotRegion(instance.hud.actor.getSkeleton(), "avatar_c", RivalManager.getInstance().getCompetitor(2).getTextureRegion(), Scaling.fill);
                    hud.setAttachment("txt_avatar_c", "avatar_c$bitmap_23.txt", RivalManager.getInstance().getCompetitor(2).getName());
                    avatarCPlaced = true;
                }

                // The match starts on the frame where the random countdown reaches zero.
                countdown -= deltaTime;
                if (countdown <= 0F) {
                    startMatch();
                }
            }
        } else {
            if (!started) {
                // First room frame: fills the bonus texts from the last rank and shows the local
                // player's name. The custom name is used only when the name-changed flag is set.
                // Both opponent names are blanked.
                started = true;

                if (!Assets.loaded) {
                    Assets.loadAssets();
                }

                MusicManager.runInBackground();

                int last = RivalManager.getInstance().lastRank;
                hud.setAttachment("txt_+500", "+500$bitmap_29.txt", String.valueOf(RivalManager.bonusReward(last, 1)));
                hud.setAttachment("txt_+250", "+250$bitmap_29.txt", String.valueOf(RivalManager.bonusReward(last, 2)));

                hud.setAttachment("txt_avatar_b", "avatar_b$bitmap_23.txt", MatchGame.getGameData().getFlag("flag.player.name.changed") ? Physics.getPlayerName() : MatchGame.translate("pvp_comp_local_player_name"));
                hud.setAttachment("txt_avatar_a", "avatar_a$bitmap_23.txt", "");
                hud.setAttachment("txt_avatar_c", "avatar_c$bitmap_23.txt", "");

                RoomClient room = roomClient;
                // Sends one JSON POST holding the room settings and a playerProfile object with
                // type 0, the avatar picture and the player's name. An IOException while writing
                // the profile is printed, and the request is still sent. The 20000 ms timeout is
                // 20 seconds, and the reply goes to RoomSetupListener.
                Net.HttpRequest request = new Net.HttpRequest("POST");
                request.setUrl("https://server.studio.example/rooms/signToRoom");
                request.setHeader("Content-Type", "application/json");
                JsonBuilder json = new JsonBuilder();
                json.writeObject("roomSettings", room.params);
                try {
                    json.json.object("playerProfile");
                    json.writeValue(0, "type");
                    json.writeValue(UserContestant.getUserAvatarPicRegion(), "url");
                    json.writeValue(Physics.getPlayerName(), "name");
                    json.json.pop();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                request.setContent(json.finish());
                request.setTimeOut(20000);
                Gdx.net.sendHttpRequest(request, new RoomSetupListener(room));
                // State 1 marks the sign-in as sent, which also starts the elapsed counting below.
                room.state = 1;
            }

            // Stays in the room flow unless at least 15 counted seconds have passed while the
            // state is exactly 4. Elapsed 16 with state 4 falls back to local rivals, while
            // elapsed 16 with state 5 keeps going.
            if (elapsed < 15F || roomClient.state != 4) {
                roomClient.update(deltaTime);

                // State 2 means the room failed, so the screen goes back with an error popup.
                if (roomClient.state == 2) {
                    BaseScreen.switchScreen();
                    PopupManager.enqueue(new WrappedPopupTask(new TitledPopup("error")));
                }

                // elapsed advances only once the state leaves 0, so the 15-second limit counts
                // from the sign-in.
                if (roomClient.state != 0) {
                    elapsed += deltaTime;

                    HashMap<Integer, PlayerSlot> slots = roomClient.players;
                    // An opponent whose id is no longer among the room's players frees its slot:
                    // the slot returns to the on loading animation and its name is cleared.
                    if (opponentSlots.containsKey(1) && !slots.containsKey(opponentSlots.get(1))) {
                        instance.hud.controller.clearTrack(1);
                        instance.hud.createEntry(1, "red_loading_on", true);
                        opponentSlots.remove(1);
                        hud.setAttachment("txt_avatar_a", "avatar_a$bitmap_23.txt", "");
                    }

                    if (opponentSlots.containsKey(2) && !slots.containsKey(opponentSlots.get(2))) {
                        instance.hud.controller.clearTrack(2);
                        instance.hud.createEntry(2, "green_loading_on", true);
                        opponentSlots.remove(2);
                        hud.setAttachment("txt_avatar_c", "avatar_c$bitmap_23.txt", "");
                    }

                    // Only with more than one player is there anyone besides the local player. The
                    // local id and ids already shown are skipped. A non-ready player takes slot 1
                    // first, then slot 2, so further newcomers wait until a slot frees up.
                    if (slots.keySet().size() > 1) {
                        for (int id : slots.keySet()) {
                            if (id == roomClient.playerId || (opponentSlots.containsKey(1) && opponentSlots.get(1) == id) || (opponentSlots.containsKey(2) && opponentSlots.get(2) == id)) {
                                continue;
                            }

                            PlayerSlot slot = slots.get(id);
                            if (!opponentSlots.containsKey(1) && !slot.ready) {
                                instance.hud.controller.clearTrack(1);
                                instance.hud.createEntry(1, "red_loading_off", true);
                                Assets.setSlotRegion(instance.hud.actor.getSkeleton(), "avatar_a", slot.getAvatar(), Scaling.fill);
                                hud.setAttachment("txt_avatar_a", "avatar_a$bitmap_23.txt", slot.info.name);
                                opponentSlots.put(1, slot.id);
                            } else if (!opponentSlots.containsKey(2) && !slot.ready) {
                                instance.hud.controller.clearTrack(2);
                                instance.hud.createEntry(2, "green_loading_off", true);
                                Assets.setSlotRegion(instance.hud.actor.getSkeleton(), "avatar_c", slot.getAvatar(), Scaling.fill);
                                hud.setAttachment("txt_avatar_c", "avatar_c$bitmap_23.txt", slot.info.name);
                                opponentSlots.put(2, slot.id);
                            }
                        }
                    }

                    // Any state above 4 counts as ready. The level is drawn once from
                    // roomClient.builder instead of MathUtils.random. The index runs 0..19, so
                    // thresholds must hold at least 20 entries.
                    boolean ready = switch (roomClient.state) {
                        case 0, 1, 2, 3, 4 -> false;
                        default -> true;
                    };

                    if (ready && !difficultyLoaded) {
                        // The level id is split into its world and its local index, and the world
                        // is set on the shared resolver before loadLevelFile uses it.
                        int levelId = RivalManager.thresholds[roomClient.builder.nextInt(20)];
                        WorldInfo world = PlayerProgress.worldForLevel(levelId);
                        int levelInWorld = PlayerProgress.localLevelOf(levelId);
                        LevelManager.LevelPathResolver resolver = LevelManager.levelResolver;
                        resolver.world = world;
                        LevelManager.loadLevelFile(resolver, world.name, levelInWorld);
                        difficultyLoaded = true;
                    }

                    // States 6 to 9 start the match with ProgressCompetitor entries for the local
                    // id and for the ids in slots 1 and 2. Mode 1 is set, and a ProgressFiller
                    // built from the rival manager is stored on the room as updateParams.
                    boolean simulate = switch (roomClient.state) {
                        case 6, 7, 8, 9 -> true;
                        default -> false;
                    };

                    if (simulate) {
                        RivalManager rivals = RivalManager.getInstance();
                        RoomClient task = roomClient;
                        HashMap<Integer, Integer> slots1 = opponentSlots;
                        rivals.mode = 1;
                        rivals.taskList = task;
                        rivals.targetScore = RivalManager.totalPoints();
                        rivals.competitors = new Competitor[3];
                        rivals.competitors[0] = new ProgressCompetitor(task, task.playerId);
                        rivals.competitors[1] = new ProgressCompetitor(task, slots1.get(1));
                        rivals.competitors[2] = new ProgressCompetitor(task, slots1.get(2));
                        rivals.order = new Array<Integer>();
                        rivals.order.add(1, 2, 0);
                        rivals.order.shuffle();
                        task.updateParams = new ProgressFiller(rivals);
                        rivals.active = true;

                        startMatch();
                    }
                }
            } else {
                // Fallback: leaves the room and resets the local-flow flags and both HUD slots to
                // their on loading animation. worldId is picked from the first 20 thresholds with
                // MathUtils.random and its level is loaded now. Because started is false, the next
                // frame runs the local setup.
                readyToPlay = true;
                roomClient.exitRoom();
                started = false;
                loadState = null;
                loader = null;
                hud.controller.clearTrack(1);
                hud.controller.clearTrack(2);
                hud.createEntry(1, "red_loading_on", true);
                hud.createEntry(2, "green_loading_on", true);
                avatarsAssigned = false;
                avatarAPlaced = false;
                avatarCPlaced = false;
                countdown = 0F;
                Random random = MathUtils.random;
                worldId = RivalManager.thresholds[random.nextInt(20)];

                WorldInfo world = PlayerProgress.worldForLevel(worldId);
                int levelInWorld = PlayerProgress.localLevelOf(worldId);
                LevelManager.LevelPathResolver resolver = LevelManager.levelResolver;
                resolver.world = world;
                LevelManager.loadLevelFile(resolver, world.name, levelInWorld);
            }
        }

        super.render(deltaTime);
    }

    @Override
    public void show() {
        super.show();
    }
}
