/*
 * Shows a reward popup that hands out coins and booster items, animating coins flying into a coin
 * counter and item boxes out of a reward box. The constructors copy a reward map keyed by item
 * name, with "COINS_ID" as the coin entry. buildContent must run before open, because onOpenStart
 * and launchCoinBurst use the counter, inventory bar, reward box and burst it creates. On open the
 * popup places its own counter over the live HUD counter, then either splits item rewards into at
 * most ten claim boxes or plays a small or big coin animation and burst. act drives the burst each
 * frame, and onCloseStart hands control back to the HUD counter.
 */
package popups;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.VertexAttachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.animation.EffectAsset;
import app.bonus.InventoryBar;
import app.bonus.CoinCounter;
import app.bonus.UpperPanel;
import app.bonus.WinItemPanel;
import app.bridge.InventoryTracker;
import app.contest2.RewardTable;
import app.effects5.FunctionClickListener;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.RateLimiter;
import app.screen.BaseScreen;
import app.screen.GameScreen;
import app.shop.ShopItem;
import app.slime.ActionRunnable;
import app.victory.VictoryScreen;
import app.victory.VictoryUpperPanel;
import physics.Physics;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.ChildrenGroup;
import game.ui.widgets.CoinShower;

public final class CoinRewardPopup extends AbstractPopup implements WinItemPanel.PanelListener {

    public CoinCounter moneyItem;
    public WinItemPanel rewardBox;
    public InventoryBar upperPanel;

    public HashMap rewards = new HashMap();
    public HashMap<Integer, String> rewardNames;
    public HashMap<Integer, Integer> rewardAmounts;
    public CoinBurst coinBurst;

    /**
     * Finds the live coin counter by walking a fixed chain of named children, one chain for the
     * base screen's HUD and one for the victory panel of the game screen; returns null on any
     * other screen, and onOpenStart then falls back to a computed position.
     */
    public static CoinCounter getMoneyItem() {
        if(MatchGame.instance.getScreen() == BaseScreen.current) {
            ChildrenGroup hudRed = BaseScreen.current.getHud();
            ChildrenGroup UPPER_PANEL = (ChildrenGroup) hudRed.getChild("UPPER_PANEL");
            return (CoinCounter) UPPER_PANEL.getChild("money_item");
        }
        else if(MatchGame.instance.getScreen() == GameScreen.instance) {
            VictoryScreen victoryScreen = (VictoryScreen) Physics.panelLayout.getChild("VICTORY_PANEL");
            VictoryUpperPanel victoryUpperPanel = (VictoryUpperPanel) victoryScreen.getChild("UPPER_PANEL");
            UpperPanel moneyItemRed = (UpperPanel) victoryUpperPanel.getChild("UPPER_PANEL");
            return (CoinCounter) moneyItemRed.getChild("money_item");
        }
        return null;
    }

    /**
     * Copies every table entry, so the popup never holds a reference to the table's own map.
     */
    public CoinRewardPopup(RewardTable rewardTable) {
        super();
        for (String key : rewardTable.pointsByKey.keySet()) {
            rewards.put(key, rewardTable.pointsByKey.get(key));
        }
    }

    public CoinRewardPopup(ShopItem shopItem) {
        super();
        for (Object key : shopItem.rewardCounts.keySet()) {
            rewards.put(key, shopItem.rewardCounts.get(key));
        }
        // A positive shop quantity becomes the coin entry; zero or less adds no coins, which can
        // leave only item rewards.
        if(shopItem.quantity > 0) {
            rewards.put("COINS_ID",shopItem.quantity);
        }
    }

    @Override
    public final void onCloseStart() {
        // Resets the HUD counter and detaches the popup's own counter, so only the HUD copy stays
        // on screen after closing.
        CoinCounter moneyItem = getMoneyItem();
        if(moneyItem != null) {
            moneyItem.reset();
        }
        if(this.moneyItem != null && this.moneyItem.getParent() != null) {
            this.moneyItem.remove();
        }
    }

    @Override
    public final void onOpenStart() {
        boolean hasCoinReward = rewards.keySet().contains("COINS_ID");

        // For example, {COINS_ID} alone gives false, {BOMB} gives true and {COINS_ID, BOMB} gives
        // true, so only a coin-only reward skips the bar.
        boolean usesBarForRewarding = rewards.keySet().size() > 1 || (!hasCoinReward && rewards.keySet().size() == 1);
        rewardNames = new HashMap<>();
        rewardAmounts = new HashMap<>();
        Actor moneyItemReal = getMoneyItem();
        float contentX = 0, contentY = 0;
        // Adds up the x and y offsets of every ancestor to get content's position in root
        // coordinates; scale and rotation of the parents are not taken into account.
        Actor pos = content;
        while (pos != null) {
            contentY += pos.getY();
            contentX += pos.getX();
            pos = pos.getParent();
        }
        float x = 0, y = 0;
        if(moneyItemReal != null) {
            pos = moneyItemReal;
            while (pos != null) {
                y += pos.getY();
                x += pos.getX();
                pos = pos.getParent();
            }
        }
        else {
            y = content.getHeight() + contentY + 20;
            x = content.getWidth()/2 + contentX - (moneyItem.getWidth()/2);
        }
        // Turns the root-space target back into content-local coordinates, so the popup's counter
        // sits exactly over the HUD counter.
        moneyItem.setPosition(x - contentX, y - contentY);


        if(usesBarForRewarding) {
            // the bar shows the counts before this reward is handed out
            for (Object key : rewards.keySet()) {
                if (upperPanel.slots.containsKey(key)) {
                    InventoryBar.BoosterSlot slot = upperPanel.slots.get(key);
                    int change = -((Integer) rewards.get(key));
                    Label countLabel = slot.countLabel;
                    // The label text must parse as an integer, or Integer.valueOf throws
                    // NumberFormatException.
                    countLabel.setText(String.valueOf(Integer.valueOf(countLabel.getText().toString()) + change));
                }
            }
            // Coins and ADS_FREE_TIMED are left out of the box count because they are not shown as
            // item boxes.
            int itemCount = 0;
            for (Object key : rewards.keySet()) {
                if(!key.equals("COINS_ID") && !key.equals("ADS_FREE_TIMED"))
                itemCount += (Integer) rewards.get(key);
            }
            // Up to ten units get one box each with amount 1, for example 3 bombs and 2 hammers
            // give boxes 1 to 5.
            if(itemCount <= 10) {
                int currentItem = 1;
                for (Object key : rewards.keySet()) {
                    if(!key.equals("COINS_ID") && !key.equals("ADS_FREE_TIMED"))
                    for (int i = 0; i < (Integer) rewards.get(key); i++) {
                        rewardNames.put(currentItem, (String) key);
                        rewardAmounts.put(currentItem, 1);
                        rewardBox.addItemReceiveAttachment(currentItem, (String) key);
                        currentItem += 1;
                    }
                }
                rewardBox.showWinItemClaim(itemCount);
            }
            else {
                //take a sorted list of bought rewards
                ArrayList<String> rewardNames = new ArrayList<>();
                for (Object s : rewards.keySet()) {
                    if(!s.equals("COINS_ID") && !s.equals("ADS_FREE_TIMED"))
                    rewardNames.add((String) s);
                }
                Collections.sort(rewardNames, new BoosterOrderComparator(this));
                HashMap<String,Integer> newAmounts = new HashMap<>();

                int currentBox = 0;
                int currentName = 0;
                // Hands out boxes round-robin over the sorted names, skipping a name once it has
                // as many boxes as units; since itemCount exceeds ten, ten boxes can always be
                // filled. For example, A=23 and B=2 give A 8 boxes and B 2.
                while(currentBox < 10) {
                    String sName = rewardNames.get(currentName % rewardNames.size());
                    if(!newAmounts.containsKey(sName)) newAmounts.put(sName,0);
                    if(newAmounts.get(sName) < (Integer) rewards.get(sName)) {
                        newAmounts.put(sName, newAmounts.get(sName) + 1);
                        currentBox += 1;
                    }
                    currentName += 1;
                }

                int nameIndex = 1;
                for (String name : newAmounts.keySet()) {
                    // Each box carries the integer share, and the last box also takes the
                    // remainder: A=23 over 8 boxes gives seven boxes of 2 and one of 9, summing to
                    // 23.
                    int baseAmount = (Integer) rewards.get(name)/ newAmounts.get(name);
                    int remainder = (Integer) rewards.get(name)% newAmounts.get(name);
                    for(int i = 1; i <= newAmounts.get(name); i++) {
                        this.rewardNames.put(nameIndex, name);
                        if(i == newAmounts.get(name)) this.rewardAmounts.put(nameIndex, baseAmount + remainder);
                        else this.rewardAmounts.put(nameIndex, baseAmount);
                        rewardBox.addItemReceiveAttachment(nameIndex,name);
                        nameIndex += 1;
                    }
                }

                rewardBox.showWinItemClaim(10);
            }

        }
        else if(hasCoinReward) {
            if(hasBigCoinReward()) {
                rewardBox.frontLayer.animState.setAnimation(0, "coins_big_amount_front", false);
                rewardBox.backLayer.animState.setAnimation(0, "coins_big_amount_back", false);
            }
            else {
                rewardBox.frontLayer.animState.setAnimation(0, "coins_small_amount_front", false);
                rewardBox.backLayer.animState.setAnimation(0, "coins_small_amount_back", false);
            }
        }

        if(hasCoinReward) {
            if(hasBigCoinReward()) {
                // Big rewards spawn 60 coin images and small ones 20, while the coin total stays
                // the same.
                launchCoinBurst((Integer) rewards.get("COINS_ID"),60);
            }
            else launchCoinBurst((Integer) rewards.get("COINS_ID"),20);
        }
        rewardBox.listener = this;

    }

    /**
     * Builds the spawn rectangle from the "box_coins_position" attachment's vertex bounds offset
     * by its bone, and the target point from the "box_coins_scale_down" bone, both scaled by 0.8.
     * It then fills the burst and starts the collect sequence after 0.76 seconds.
     */
    public final void launchCoinBurst(int amount,int itemCount) {
        coinBurst.reset();
        // bounds of the coin box attachment, scaled to the panel
        Rectangle area = new Rectangle();
        Slot slot = rewardBox.frontLayer.dataView.findSlot("box_coins_position");
        Bone bone = slot.getBone();
        float[] vertices = ((VertexAttachment) slot.getAttachment()).getVertices();
        float minX = Float.MAX_VALUE;
        float maxX = Float.MIN_VALUE;
        float minY = Float.MAX_VALUE;
        float maxY = Float.MIN_VALUE;
        // Vertices are stored as interleaved x,y pairs, so odd indices are y values and even
        // indices are x values.
        for (int i = 1; i < vertices.length; i += 2) {
            minY = Math.min(vertices[i], minY);
            maxY = Math.max(vertices[i], maxY);
        }
        for (int i = 0; i < vertices.length; i += 2) {
            minX = Math.min(vertices[i], minX);
            maxX = Math.max(vertices[i], maxX);
        }
        area.width = maxX - minX;
        area.height = maxY - minY;
        area.x = (bone.getX() + minX) * 0.8f;
        area.y = (bone.getY() + minY) * 0.8f;
        if (!hasBigCoinReward()) {
            // small rewards use the middle two thirds of the box
            area.x += area.width / 6f;
            area.y += area.height / 6f;
            area.height *= 0.6666667f;
            area.width *= 0.6666667f;
        }
        Vector2 vector2 = new Vector2();
        Bone scaleBone = rewardBox.frontLayer.dataView.findSlot("box_coins_scale_down").getBone();
        vector2.x = scaleBone.getX() * 0.8f;
        vector2.y = scaleBone.getY() * 0.8f;
        vector2.y -= 55f;
        coinBurst.configure();
        coinBurst.total = amount;

        coinBurst.spawnX = rewardBox.getX() + area.x;
        coinBurst.spawnY = rewardBox.getY() + area.y;
        coinBurst.area = area;
        coinBurst.centerX = vector2.x;
        coinBurst.centerY = vector2.y;
        coinBurst.spawn(itemCount);
        // Sets the popup counter as the coins' destination and starts it at the tracked balance
        // minus this reward, so the coins arriving can count it back up.
        coinBurst.layout = moneyItem;
        moneyItem.setCoins(InventoryTracker.getCoins() - amount);

        addAction(Actions.delay(0.76f, Actions.run(new ActionRunnable(coinBurst, 7))));
    }

    /**
     * Unboxing throws if there is no "COINS_ID" entry, so callers check for coins first.
     */
    public final boolean hasBigCoinReward() {
        int coins = (int) rewards.get("COINS_ID");
        if(coins >= 1000) return true;
        return false;
    }

    @Override
    public final void buildContent(Group layout) {

        getMoneyItem();
        // The counter is put in the "PopupAbs" draw group, which draw() renders after the popup's
        // children, so its labels appear on top.
        moneyItem = new CoinCounter("PopupAbs");
        content.addActor(moneyItem);

        upperPanel = new InventoryBar();

        EffectAsset effectAsset = new EffectAsset(6);

        rewardBox = new WinItemPanel(effectAsset);

        coinBurst = new CoinBurst();
        coinBurst.reset();

        // Stacks the reward box 20 units above the inventory bar, horizontally at the bar's
        // centre.
        rewardBox.setX(upperPanel.getX(Align.center));
        rewardBox.setY(upperPanel.getTop() + 20);

        layout.addActor(upperPanel);

        // The coin images live in the reward box's effects group, so they move and draw together
        // with the box.
        rewardBox.effects.addActor(coinBurst.container);
        layout.addActor(rewardBox);

        // Leaves 400 units above the reward box for the box animation and flying coins.
        layout.setSize(upperPanel.getWidth(), rewardBox.getTop() + 400);
        layout.setX(480 / 2f, Align.center);
        layout.setY(800 / 2f, Align.center);
        layout.setOrigin(Align.center);

        CloseAction listener = new CloseAction(this, 0);

        setOrigin(Align.center);

        // A click anywhere on the popup runs the close action.
        addListener(new FunctionClickListener(listener));

    }

    @Override
    public final boolean tryClose() {
        close();
        return true;
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // The burst is not an actor in the stage's act pass, so its animation is advanced here
        // after the children act.
        if (coinBurst != null) coinBurst.animate(delta);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        ShaderLabel.drawGroup(batch, "PopupAbs");

    }

    @Override
    public final void open() {
        setTouchable(Touchable.enabled);
        shown = true;

        soundId = RateLimiter.nextToken();

        background.getColor().a = 0f;
        setVisible(true);
        opening = true;
        if(GameScreen.instance != null) {
            pendingId = GameScreen.instance.takeScore();
        }

        // Dims this popup's own background only when it is the single open popup; otherwise it
        // dims the previous top popup's background.
        if(PopupManager.getInstance().size() == 1) {
            background.addAction(Actions.alpha(dimAlpha, 0.3f));
        }
        else {
            AbstractPopup popup = PopupManager.getInstance().getLastPopup();
            popup.background.addAction(Actions.alpha(dimAlpha, 0.3f));
        }

        // Runs while opening is true, so the reward setup happens inside the opening phase.
        onOpenStart();

        opening = false;
    }

    /**
     * Coin burst that fills the reward box area with coin images and gives each image a share of
     * the total coins to add when collected.
     */
    public final class CoinBurst extends CoinShower {
        public int total;
        public Rectangle area;

        @Override
        public final int tierOf(int index) {
            // Splits total evenly over the active coins, giving the first rest coins one extra: 25
            // over 10 gives 3 to indices 0-4 and 2 to 5-9.
            int base = total / activeCount;
            int rest = total % activeCount;
            if (rest > 0 && index < rest) return base + 1;
            else return base;
        }

        @Override
        public final Action buildCollectAction(int i, AtlasImage image) {
            // Each coin also shrinks to 0.4 scale over the same time it flies, so it arrives small
            // at the counter.
            return Actions.parallel(super.buildCollectAction(i,image), Actions.scaleTo(.4f, .4f, moveDuration, Interpolation.slowFast));
        }

        public final void configure() {
            coinScale = 0.7f;
            collectDelay = 0f;
            delayStep = 0.02f;
            moveDuration = 0.6f;
            hitTolerance = 1.8f;
            collecting = false;
            spinning = false;
        }

        @Override
        public final void spawn(int total) {
            activeCount += total;
            // The active count is capped at 100 images.
            activeCount = MathUtils.clamp(activeCount, 0, 100);
            float scaledCoinSize = spinAnimation.getKeyFrame(0).getMinWidth();

            // Lays coins in rows of coin-sized cells: a 200 by 100 area with 40-wide coins gives 2
            // rows, each of a random 2 to 5 coins.
            int rowCount = (int) (area.height / scaledCoinSize);
            int maxRowSize = (int) (area.width / scaledCoinSize);

            int coinIndex = 0;

            for (int i = 0; i < rowCount; i++) {
                // Rows that fill more slots than total still all get placed, since the grid loops
                // do not check total.
                int size = MathUtils.random((int) maxRowSize / 2, (int) maxRowSize);
                for (int j = 0; j < size; j++) {
                    // Images already in the array are reused, and only empty slots get a new image
                    // with a random spin phase.
                    if (coins[coinIndex] == null) {
                        phases[coinIndex] = MathUtils.random();
                        coins[coinIndex] = new AtlasImage(Assets.atlas, spinAnimation.getKeyFrame(phases[coinIndex]));
                    }
                    coins[coinIndex].setOrigin(Align.center);
                    // Coins start at zero scale and swing out to coinScale, with up to 20 units of
                    // random jitter so the grid looks loose.
                    coins[coinIndex].setScale(0, 0);

                    coins[coinIndex].setX(j * scaledCoinSize + area.x + MathUtils.random(-20, 20));
                    coins[coinIndex].setY(i * scaledCoinSize + area.y + MathUtils.random(-20, 20));

                    coins[coinIndex].addAction(Actions.scaleTo(coinScale, coinScale, scaleDuration, new Interpolation.SwingOut(7f)));
                    container.addActor(coins[coinIndex]);
                    coinIndex++;
                }
            }

            // Any coins the grid rows did not cover are scattered at random inside the area, kept
            // one coin size in from the right and top edges.
            while (coinIndex < total) {
                if (coins[coinIndex] == null) {
                    phases[coinIndex] = MathUtils.random();
                    coins[coinIndex] = new AtlasImage(Assets.atlas, spinAnimation.getKeyFrame(phases[coinIndex]));
                }
                coins[coinIndex].setOrigin(Align.center);
                coins[coinIndex].setScale(0, 0);
                coins[coinIndex].setX(area.x + MathUtils.random(0, area.getWidth() - scaledCoinSize));
                coins[coinIndex].setY(area.y + MathUtils.random(0, area.getHeight() - scaledCoinSize));
                coins[coinIndex].addAction(Actions.scaleTo(coinScale, coinScale, scaleDuration, new Interpolation.SwingOut(7f)));
                container.addActor(coins[coinIndex]);
                coinIndex++;
            }
        }

    }
}
