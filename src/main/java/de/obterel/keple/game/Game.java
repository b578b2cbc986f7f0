/*
 * Runs one level of a one-button orbit game, built from a LevelDescription. While touch or space
 * is held, the player is pushed along its current heading; when released, it is slowed. Attractors
 * pull it, or push it if they repel, tint its colour and set their sounds' volume and pan.
 * Numbered targets must be touched in order, with optional bonus stars. step() advances the
 * simulation one tick, interpolate() eases the camera and timed UI each frame, and render() draws
 * everything. Crashes reset the attempt, and completion reports to the state machine, then plays
 * an end animation.
 */
package de.obterel.keple.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import de.obterel.keple.IRenderCall;
import de.obterel.keple.Keple;
import de.obterel.keple.Value;
import de.obterel.keple.rendering.CCircleBatch;
import de.obterel.keple.rendering.ExhaustParticleSystem;
import de.obterel.keple.rendering.RG;
import de.obterel.keple.rendering.transitions.Transitionable;
import de.obterel.keple.state.StateMachine;

import java.util.ArrayList;
import java.util.List;

import static com.badlogic.gdx.math.MathUtils.PI;
import static de.obterel.keple.rendering.RG.UI_SMOOTHING_FACTOR;
import static de.obterel.keple.rendering.RG.circleSmoothingFactor;
import static de.obterel.keple.rendering.RG.deltaTime;
import static de.obterel.keple.rendering.RG.interp;
import static de.obterel.keple.rendering.RG.r;
import static de.obterel.keple.rendering.RG.requestRender;
import static de.obterel.keple.rendering.RG.s;

/**
 * step, interpolate, render and the input callbacks all read and write the same mutable fields
 * below, so each of them sees the others' latest changes within a frame.
 */
public class Game implements InputProcessor, Transitionable, IRenderCall {

    /**
     * Multiplied by GameAttractor.fadeSpeed, the volume moves by at most 0.8 per unit of deltaTime
     * at normal speed, or 0.24 after fadeOut.
     */
    private static float SOUND_FADE = 0.8f;		/** Transition speed for sounds **/

    /**
     * Thrust is applied only while speed is below this, and release drag only while speed is above
     * a tenth of it.
     */
    private static final float MAX_SPEED = 0.02f;

    /**
     * The camera aims this far below the player, so the player sits above screen centre.
     */
    private static final float CAM_OFFSET_Y = 0.1f;

    /**
     * Trail dots shrink from the player's radius to this fraction of it as they age in.
     */
    private static final float TRAJECTORY_TARGET_SIZE = 0.5f;

    /**
     * One trail dot. size is a 0..1 growth progress rather than a radius. alpha counts down once
     * grown, and discarded makes a dot fade out quickly.
     */
    private static class TrajectoryItem {
        float x, y;
        float size;
        float targetSize;
        float alpha;
        Color color;
        boolean discarded;
    }

    /**
     * x and y are Values whose getIValue gives positions between steps. dx and dy are the velocity
     * per step, and nextTarget is the order index of the next regular target.
     */
    public static class Player {
        public Value x, y;
        public float dx = 0, dy = 0;
        float size = 0.03f;
        Color color = new Color();
        int nextTarget = 0;
    }

    /**
     * Pairs a level attractor with its optional sound. step sets volumeTarget and pan each moving
     * tick, and updateSound eases volume toward the target.
     */
    protected class GameAttractor {
        LevelDescription.Attractor a;
        KSound sound;
        float pan;
        float volume, volumeTarget;
        float fadeSpeed = 1;

        GameAttractor(LevelDescription.Attractor a) {
            this.a = a;
            // A negative soundIndex or a null lookup leaves sound null, and updateSound then does
            // nothing.
            if(a.soundIndex >= 0) {
                Sound s = k.soundManager.getSound(a.soundIndex);
                if(s != null) {
                    sound = new KSound(s);
                }
            }
        }

        /**
         * Called on every reset. A slower fade factor lets the old sound die away gently.
         */
        void fadeOut() {
            fadeSpeed = 0.3f;
            volumeTarget = 0;
        }

        void updateSound(float deltaTime) {
            if(sound == null) {
                return;
            }
            // Example: volume 0, target 0.25, deltaTime 0.016 and fadeSpeed 1 give a step of
            // 0.0128 this frame.
            volume = moveValueTowardTarget(volume, volumeTarget, SOUND_FADE * fadeSpeed, deltaTime);
            sound.setVolumeAndPan(volume, pan);
        }

        /**
         * Moves by at most deltaTime*speed and never past the target. A zero delta has signum 0,
         * so the value stays put.
         */
        float moveValueTowardTarget(float value, float target, float speed, float deltaTime) {
            float delta = target-value;
            return value + Math.min(Math.abs(delta), deltaTime*speed) * Math.signum(delta);
        }
    }

    /**
     * For regular targets, index is the order position. For bonus targets, it is the level's bonus
     * index, where a negative index means the bonus may be taken at any time and a non-negative
     * one ties it to a slot between regular targets.
     */
    public class GameTarget {
        String label;
        public boolean collected;
        public boolean failed;
        public float interp;
        public LevelDescription.Target t;
        public boolean isBonus;
        public boolean isVisible;
        public int index;

        /**
         * Regular targets get a 0-based index but a 1-based label: the call at the loop passes i++
         * then i, so the first target has index 0 and label "1".
         */
        GameTarget(LevelDescription.Target t, int index, int i) {
            this.t = t;
            collected = false;
            this.index = index;
            label = Integer.toString(i);
        }
    }

    // Player
    protected Player player = new Player();
    /**
     * The camera centre, eased toward a point ahead of the player in interpolate.
     */
    protected float camPosX, camPosY;

    /**
     * Copies the camera except during a transition, so buttons stay fixed while the view moves
     * away.
     */
    protected float uiCamPosX, uiCamPosY;

    // Attractors
    protected List<GameAttractor> attractors = new ArrayList<GameAttractor>();
    /**
     * When set, lastTrajectory keeps the current attempt's dots and fully faded dots move to
     * fullTrajectory instead of back to the pool, so screenshots can draw them.
     */
    private boolean recordTrajectory = true;
    /**
     * When the live trail exceeds this, its first half is removed in one step.
     */
    private static final int MAX_TRAJECTORY_SIZE = 50000;
    private Pool<TrajectoryItem> trajectoryPool;
    /**
     * Unordered Arrays, so removeIndex moves the last element into the gap. Items in
     * lastTrajectory are the same objects as in trajectory.
     */
    private Array<TrajectoryItem> trajectory = new Array<TrajectoryItem>(false, 200);
    private Array<TrajectoryItem> lastTrajectory = new Array<TrajectoryItem>(false, 200);
    private Array<TrajectoryItem> replayTrajectory = new Array<TrajectoryItem>(false, 100);
    private Array<TrajectoryItem> fullTrajectory = new Array<TrajectoryItem>(false, 200);

    // Targets
    private List<GameTarget> targets = new ArrayList<GameTarget>();

    // Target info
    private int lastTarget;

    private List<Button> buttons = new ArrayList<Button>();

    /**
     * Whether thrust is held. During a replay, step overwrites it each tick from the recorded
     * toggles.
     */
    protected boolean touchDown = false;
    private Keple k;
    /**
     * Scales both thrust and attractor force.
     */
    private final float SPEED = 0.3f;
    private float endAnim = 0;
    /**
     * End animation progress, 0 to 1. It rises once the game has stopped after completion, and
     * falls back to 0 when a retry is requested.
     */
    private float endInterp = 0;
    /**
     * Set when a retry is asked for during the end animation. interpolate rewinds endInterp, then
     * performs the real reset.
     */
    private boolean resetRequested = false;
    /**
     * Counts down after each reset. When it reaches 0 without the player having moved, the back
     * and help buttons reappear.
     */
    private float showButtonsDelay;
    private Sprite sprPolyCircle;
    private Sprite sprPolyLine;
    private Sprite sprPlus;
    private Sprite sprHalf;

    protected Button activeButton = null;

    private Button retryButtonRight;
    private Button backButton;
    private Button helpButton;
    private Button shareButton;
    private float retryButtonSpinInterp;

    private boolean inTransition;
    private boolean showingReplay = false;
    /**
     * replayFrame counts replay steps, replayIndex is the next entry of ld.replay, and
     * replayPressed is the simulated touch state.
     */
    private int replayFrame;
    private int replayIndex;
    private boolean replayPressed = false;
    private float replayAnim = 0f;

    // Touchscreen
    protected float tX, tY;
    /**
     * Position of the last trail dot. New dots are placed at a fixed spacing along the line from
     * it.
     */
    private float lastDotX, lastDotY;

    // Game setup
    private boolean hasMoved;
    /**
     * notAttractedTime adds up step time only after the player has been attracted at least once
     * since the last reset. Above 2, the retry button spins.
     */
    private boolean wasAttracted;
    protected float notAttractedTime;

    // Level setup
    protected float gameSpeed = 1;
    protected boolean levelCompleted = false;
    protected boolean replayCompleted = false;
    protected boolean showTrail = true;
    protected boolean showHelpButtons = true;
    protected boolean allowStop = false;

    /**
     * If false, bonus targets are shown only once the level has been completed before.
     */
    protected boolean bonusBeforeCompleted = true;

    private CheckAnimation checkAnimation = new CheckAnimation();
    private LevelDescription ld;
    private int retryCount = 0;

    private CCircleBatch cBatch;
    private ExhaustParticleSystem eParts;

    private boolean previouslyCompleted;
    /**
     * Count of bonus stages earned. Only the bonus target whose ordinal among bonus targets equals
     * this value is shown.
     */
    private int highestBonus;
    private boolean bonusCollected = false;
    private boolean helpUsed = false;

    /**
     * Static, so it is computed once when the class is initialised: RG.r must exist by then, and
     * later height changes are not picked up.
     */
    private static final float buttonsY = -RG.r.height*0.5f + 0.1f;
    private static final float hideOffset = -0.15f;

    /**
     * setConfig runs first, so overridden flags such as showTrail and showHelpButtons are in place
     * before the particle system and buttons are created.
     */
    public Game(LevelDescription ld) {
        setConfig();
        k = Keple.k;
        trajectoryPool = Pools.get(TrajectoryItem.class);
        // Particles replace the dotted trail, so they exist only when showTrail is off. step and
        // render use them only in that case.
        if (!showTrail) eParts = new ExhaustParticleSystem();
        previouslyCompleted = Keple.k.progress.isPlayed(ld.id);
        highestBonus = Keple.k.progress.getHighestBonus(ld.id);
        float cx = 0;
        float cy = 0;
        int cc = 0;
        Array<Vector2> objectList = null;
        if(ld.calculateCenter) objectList = new Array<Vector2>(30);
        for (LevelDescription.Attractor a : ld.attractors) {
            attractors.add(new GameAttractor(a));
            if(ld.calculateCenter) {
                cx += a.x;
                cy += a.y;
                objectList.add(new Vector2(a.x, a.y));
                cc++;
            }
        }
        // i counts regular targets only. Bonus targets keep their own index as both index and
        // label, and are left out of the centre calculation.
        int i = 0;
        for (LevelDescription.Target t : ld.targets) {
            if(t instanceof LevelDescription.BonusTarget) {
                LevelDescription.BonusTarget bt = (LevelDescription.BonusTarget)t;
                GameTarget gt = new GameTarget(bt, bt.index, bt.index);
                gt.isBonus = true;
                targets.add(gt);
            } else {
                targets.add(new GameTarget(t, i++, i));
                if(ld.calculateCenter) {
                    cx += t.x;
                    cy += t.y;
                    objectList.add(new Vector2(t.x, t.y));
                    cc++;
                }
            }
        }
        // The level is complete when player.nextTarget reaches this count.
        lastTarget = i;
        updateBoni();

        // Calculate center and radius
        if(ld.calculateCenter) {
            cc++;
            // Vector2.Zero is a shared constant and is only read here.
            objectList.add(Vector2.Zero);
            cx /= cc;
            cy /= cc;
            float maxDist = 0;
            for(Vector2 v : objectList) {
                float dx = cx-v.x;
                float dy = cy-v.y;
                float d = dx*dx + dy*dy;
                if(d > maxDist) maxDist = d;
            }
            ld.centerX = cx;
            ld.centerY = cy;
            // Written back into ld, so the level's own size acts as a margin beyond the farthest
            // object.
            ld.size += (float)Math.sqrt(maxDist);
        }

        sprPolyCircle = r.atlas.createSprite("polycircle-df");
        sprPolyLine = r.atlas.createSprite("polyline-df");
        sprPlus = r.atlas.createSprite("plus-df");
        sprHalf = r.atlas.createSprite("half-df");
        this.ld = ld;
        // The border ring is built once into cBatch and redrawn each frame.
        if(ld.border != LevelDescription.BorderStyle.NONE) {
            Sprite sprBorder = r.atlas.createSprite("borders/borderdot-df");
            cBatch = new CCircleBatch(r.cbatch);
            cBatch.beginCircleInit();
            r.cbatch.setColor(s.pal.ui);
            cBatch.addCircle(sprBorder, ld.centerX, ld.centerY, ld.size, 0.04f, UI_SMOOTHING_FACTOR, true);
            cBatch.endCircleInit();
        }
        generateUI();
        RG.gamespeed = 1;
        camPosY = -CAM_OFFSET_Y;
        uiCamPosY = camPosY;
        // levelCompleted starts false, so this unforced reset always runs and sets up the first
        // attempt.
        reset();
    }

    /**
     * Only one bonus is visible at a time: the highestBonus-th bonus target in list order,
     * 0-based. It shows only if help is unused and either bonusBeforeCompleted is set or the level
     * was completed before. interp is zeroed only when a bonus newly appears, so its fade-in plays
     * once.
     */
    private void updateBoni() {
        int bonusIndex = -1;
        for(GameTarget t : targets) {
            if(!t.isBonus) continue;
            boolean visible = bonusBeforeCompleted || previouslyCompleted;
            LevelDescription.BonusTarget bt = (LevelDescription.BonusTarget)t.t;
            bonusIndex++;
            if(visible && bonusIndex == highestBonus && !helpUsed) {
                if(!t.isVisible) t.interp = 0;
                t.isVisible = true;
            } else {
                t.isVisible = false;
            }
        }
    }

    /**
     * Hook for subclasses to change the protected level flags before the rest of construction
     * reads them.
     */
    protected void setConfig() {
    }

    /**
     * The share button sits centred below and stays hidden until the end animation finishes. List
     * order is also hit-test order in handleButtonsDown.
     */
    private void generateUI() {
        TextureRegion buttonBg = r.atlas.createSprite("button-df");
        backButton = new Button(-0.4f, buttonsY, 0.13f, r.atlas.createSprite("backarrow-df"), buttonBg);
        backButton.setHideWithOffset(hideOffset);
        buttons.add(backButton);
        retryButtonRight = new Button(0.4f, buttonsY, 0.13f, r.atlas.createSprite("retry-df"), buttonBg);
        buttons.add(retryButtonRight);
        shareButton = new Button(0, -0.4f, 0.2f, r.atlas.createSprite("share-df"), buttonBg);
        shareButton.isHidden = true;
        buttons.add(shareButton);
        if(showHelpButtons) {
            helpButton = new Button(0, buttonsY, 0.1f, r.atlas.createSprite("question-df"), buttonBg);
            helpButton.setHideWithOffset(hideOffset);
            buttons.add(helpButton);
        }
    }

    /**
     * Help starts a replay only when the level has replay data and none is running. Using help
     * marks bonuses taken for the rest of this game.
     */
    protected void buttonClicked(Button b) {
        if(b == backButton) {
            k.reportLevelEvent(this, "abortLevel");
            k.stateMachine.switchToState(StateMachine.State.MAINMENU);
        } else if(b == helpButton) {
            if(!showingReplay && ld.replay != null) {
                k.reportLevelEvent(this, "useReplay");
                helpUsed();
                startReplay();
            }
        } else if(b == retryButtonRight) {
            k.reportLevelEvent(this, "retryLevel");
            reset(true);
        } else if(b == shareButton) {
            Keple.k.highresScreenshot(getFullLevelCamera(), this);
        }
    }

    /**
     * During a replay, only replayCompleted is set, which makes step slow the game to a stop.
     * highestBonus is raised before levelFinished, so the new value is the one reported.
     */
    protected void levelCompleted() {
        if(showingReplay) {
            replayCompleted = true;
        } else {
            k.reportLevelEvent(this, "endLevel");
            if(bonusCollected && !helpUsed) highestBonus++;
            k.stateMachine.levelFinished(ld.id, highestBonus);
            levelCompleted = true;
            previouslyCompleted = true;
        }
    }

    /**
     * Marking uncollected bonuses collected stops them being taken, and reset skips bonus targets
     * once helpUsed is set.
     */
    private void helpUsed() {
        helpUsed = true;
        for(int i = 0, len = targets.size(); i < len; i++) {
            GameTarget t = targets.get(i);
            if(t.isBonus && !t.collected) {
                t.collected = true;
                t.interp = 0;
            }
        }
    }

    private void showButtons() {
        backButton.setHidden(false);
        if(showHelpButtons) helpButton.setHidden(false);
    }

    private void hideButtons() {
        backButton.setHidden(true);
        if(showHelpButtons) helpButton.setHidden(true);
    }

    private void startMoving() {
        hasMoved = true;
        hideButtons();
    }

    /**
     * The unforced form is ignored once the level is complete, so crash checks cannot restart an
     * attempt during the ending.
     */
    protected void reset() {
        reset(false);

    }

    /**
     * A forced reset while the end animation is showing is done in two stages. First it sets
     * resetRequested and returns. interpolate then winds endInterp down to 0, calls updateBoni,
     * and calls this again, which now runs fully. retryCount grows on each full reset.
     */
    protected void reset(boolean force) {
        if(levelCompleted && !force) return;
        if(levelCompleted && endInterp > 0) {
            showButtons();
            shareButton.setHidden(true);
            resetRequested = true;
            return;
        }
        showButtonsDelay = 1f;
        resetRequested = false;
        levelCompleted = false;
        hasMoved = false;
        retryCount++;
        player.x = new Value(0);
        player.y = new Value(0);
        player.dx = 0;
        player.dy = 0;
        player.nextTarget = 0;
        player.color.set(s.pal.playerColor);
        lastDotX = player.x.v;
        lastDotY = player.y.v;
        // step sets volumeTarget only while the player moves, so this zero target holds until the
        // next attempt starts moving.
        for(GameAttractor a : attractors) {
            a.fadeOut();
        }
        // interp is zeroed only for targets that were collected, so untouched targets do not
        // replay their appear animation.
        for(GameTarget t : targets) {
            // never reset collected boni if help was already used
            if(!(t.isBonus && helpUsed)) {
                t.failed = false;
                if(t.collected) {
                    t.interp = 0;
                }
                t.collected = false;
            }
        }
        bonusCollected = false;
        gameSpeed = 1;
        notAttractedTime = 0;
        wasAttracted = false;
        showingReplay = false;
        replayCompleted = false;
        touchDown = false;
        // Only the list is cleared. Its dots still live in trajectory and fade out there.
        if(recordTrajectory) {
            lastTrajectory.clear();
        }
    }

    /**
     * Old replay dots are marked discarded, so they fade quickly instead of staying. replayPressed
     * starts true, so the recording begins with touch held until its first toggle frame.
     */
    private void startReplay() {
        reset();
        for(int i = 0, len = replayTrajectory.size; i < len; i++) {
            TrajectoryItem item = replayTrajectory.get(i);
            item.discarded = true;
        }
        showingReplay = true;
        replayFrame = 0;
        replayIndex = 0;
        replayPressed = true;
        hideButtons();
    }

    /**
     * Any ordered bonus whose slot index is now below nextTarget is marked failed. Example: bonus
     * index 1 can be taken only while nextTarget is 1. Collecting target "2" raises nextTarget to
     * 2, so that bonus fails.
     */
    private void targetCollected(GameTarget target) {
        player.nextTarget++;
        target.collected = true;
        target.interp = 0;

        // Mark all previous boni as failed if not already collected
        for(int i = 0, len = targets.size(); i < len; i++) {
            GameTarget t = targets.get(i);
            if(!t.collected && t.isBonus && t.index >= 0 && t.index < player.nextTarget) {
                t.failed = true;
                t.collected = true;
                t.interp = 0;
            }
        }

        if(player.nextTarget == lastTarget) {
            levelCompleted();
        }
    }

    /**
     * Losing 1/120 per step, gameSpeed goes from 1 to 0 in 120 steps once it starts slowing.
     */
    @Override
    public void step() {
        if((levelCompleted || inTransition || replayCompleted) && gameSpeed > 0) {
            gameSpeed = Math.max(0, gameSpeed-1/120f);
        }
        // ld.replay lists step numbers at which the touch state flips. Example: {10, 40} means
        // held for steps 0 to 9, released for 10 to 39, then held again. Only one entry is
        // consumed per step, so entries must be strictly increasing.
        if(showingReplay) {
            if(replayIndex < ld.replay.length && replayFrame == ld.replay[replayIndex]) {
                replayIndex++;
                replayPressed = !replayPressed;
            }
            replayFrame++;
            touchDown = replayPressed;
        }
        // At rest, the heading defaults to straight up, so the first thrust moves the player
        // upward.
        float dx = 0;
        float dy = 1;
        float speed = 0;
        if(player.dx != 0 || player.dy != 0) {
            dx = player.dx;
            dy = player.dy;
            speed = (float)Math.sqrt(dx*dx+dy*dy);
            dx /= speed;
            dy /= speed;
        }
        // Thrust is a constant 0.00017 while held and below MAX_SPEED. Releasing applies drag of
        // speed/80 above MAX_SPEED/10, and with allowStop a stronger drag down to MAX_SPEED/2000.
        // Example: speed 0.01 released gives -0.000125, then -0.0000375 after the scaling below.
        float acc = 0;
        if(touchDown) {
            if(speed < MAX_SPEED) {
                acc = 0.00017f;
            }
        } else if(speed > MAX_SPEED/10) {
            acc = -speed/80f;
        } else if(allowStop && speed > MAX_SPEED/2000) {
            acc = -speed/20f;
        }

        acc *= gameSpeed * SPEED;

        player.dx += dx*acc;
        player.dy += dy*acc;

        // A player at rest, as before the first touch, is not moved, tinted or checked for
        // crashes.
        if((player.dx != 0 || player.dy != 0)) {

            // At most one dot is added per step, exactly targetDist from the previous one.
            // Example: last dot (0,0), player at (0,0.05) and spacing 0.04 give a dot at (0,0.04),
            // and the rest is caught up on later steps.
            if(showTrail) {
                float ddx = player.x.v-lastDotX;
                float ddy = player.y.v-lastDotY;
                float cDist = (float) Math.sqrt(ddx*ddx+ddy*ddy);
                float targetDist = showingReplay ? 0.02f : 0.04f;
                if(cDist >= targetDist) {
                    TrajectoryItem e = trajectoryPool.obtain();
                    e.x = lastDotX+ddx*targetDist/cDist;
                    e.y = lastDotY+ddy*targetDist/cDist;
                    lastDotX = e.x;
                    lastDotY = e.y;
                    e.alpha = 1;
                    e.size = 0;
                    if(showingReplay) {
                        e.color = s.pal.playerColor;
                        e.targetSize = player.size*(replayPressed?0.4f:0.2f);
                        replayTrajectory.add(e);
                    } else {
                        // player.color is rewritten each step, so each dot keeps its own copy.
                        e.color = new Color(player.color);
                        e.targetSize = player.size * TRAJECTORY_TARGET_SIZE;
                        trajectory.add(e);
                        if(trajectory.size > MAX_TRAJECTORY_SIZE) {
                            trajectory.removeRange(0, MAX_TRAJECTORY_SIZE/2);
                        }
                        if(recordTrajectory) lastTrajectory.add(e);
                    }
                }
            } else {
                if(touchDown) {
                    eParts.addParticles(player.x.v, player.y.v, player.dx, player.dy, player.size*0.8f, player.color);
                }
            }

            // Position advances with the velocity after thrust but before this step's attraction
            // is added.
            player.x.setValue(player.x.v+player.dx*gameSpeed);
            player.y.setValue(player.y.v+player.dy*gameSpeed);
            // The colour becomes a weighted average: the base player colour with weight 0.00002,
            // plus each attractor's colour weighted by its force, divided by the total weight.
            // With no pull, it returns to the base colour.
            player.color.r = s.pal.playerColor.r;
            player.color.g = s.pal.playerColor.g;
            player.color.b = s.pal.playerColor.b;
            float fsum = 0.00002f;
            player.color.r *= fsum;
            player.color.g *= fsum;
            player.color.b *= fsum;

            // Leaving the circle of radius ld.size around the centre is a crash, except after
            // completion.
            if(ld.border != LevelDescription.BorderStyle.NONE) {
                float distx = player.x.v-ld.centerX;
                float disty = player.y.v-ld.centerY;
                float dist = distx*distx + disty*disty;
                if(dist > ld.size*ld.size && !levelCompleted) {
                    k.reportLevelEvent(this, "crashedBoundary");
                    reset();
                    return;
                }
            }

            boolean attracted = false;
            for(int i = 0, len = attractors.size(); i < len; i++) {
                GameAttractor a = attractors.get(i);
                // Sizes act as diameters: a crash happens when centres are closer than half their
                // sum. Volume target is (0.8-d)^2, so at distance 0.3 it is 0.25, and beyond 0.8
                // it is silent. pan is the x part of the unit vector toward the attractor.
                float afx = a.a.x-player.x.v;
                float afy = a.a.y-player.y.v;
                float afl = (float)Math.sqrt(afx*afx+afy*afy);
                if(!levelCompleted && afl < (player.size+a.a.size)/2f) {
                    k.reportLevelEvent(this, "crashedAttractor");
                    reset();
                    return;
                }

                a.volumeTarget = (float) Math.pow(Math.max(0, 0.8f-afl), 2);
                a.pan = afx/afl;

                if(afl > a.a.range) continue;

                afx /= afl;
                afy /= afl;
                // Force is min(1, size/d^1.2)/3000*SPEED. Example: size 0.1 at distance 0.5 gives
                // about 0.23/3000*0.3, roughly 2.3e-5. Forces under the cut-off are ignored
                // entirely, with no pull, no tint and no effect on the attracted flag.
                float force = Math.min(1, 1/((float)Math.pow(afl, 1.2f))*a.a.size)/3000f*SPEED;
                if(Math.abs(force) < 0.0000015f) continue;
                attracted = true;

                fsum += force;
                player.color.r += a.a.color.r*force;
                player.color.g += a.a.color.g*force;
                player.color.b += a.a.color.b*force;

                // Only a moving player is pulled. Repelling flips the push, but the colour weight
                // added to fsum above keeps its positive value.
                if(speed != 0) {
                    if(a.a.repel) force = -force;
                    float vx = afx*force;
                    float vy = afy*force;
                    player.dx += vx*gameSpeed;
                    player.dy += vy*gameSpeed;
                }
            }
            player.color.r /= fsum;
            player.color.g /= fsum;
            player.color.b /= fsum;

            // Only start the timer if we were attracted beforehand
            if(!attracted) {
                if(wasAttracted) {
                    notAttractedTime += RG.STEPTIME * gameSpeed * RG.gamespeed;
                }
            } else {
                wasAttracted = true;
                notAttractedTime = 0;
            }
            // A bonus is taken only when visible and either unordered or in the current slot.
            // Touching it at the wrong time does nothing, while touching a regular target out of
            // order is a crash.
            for(int i = 0, len = targets.size(); i < len; i++) {
                GameTarget t = targets.get(i);
                if(t.collected || levelCompleted || !intersects(t.t.x, t.t.y, player.x.v, player.y.v, t.t.size+player.size)) continue;
                if(t.isBonus) {
                    if(t.isVisible && (t.index < 0 || t.index == player.nextTarget)) {
                        t.collected = true;
                        t.interp = 0;
                        bonusCollected = true;
                    }
                } else {
                    if(t.index == player.nextTarget) {
                        targetCollected(t);
                    } else {
                        k.reportLevelEvent(this, "crashedTarget");
                        reset();
                    }
                }

            }
        }
    }
    /**
     * The camera aims ahead of the player by 40 times the scaled velocity, so dx 0.01 puts it 0.4
     * ahead. It closes 3*deltaTime of the gap each frame.
     */
    @Override
    public void interpolate() {
        float tx = player.x.getIValue(interp) + player.dx*gameSpeed*RG.gamespeed*40;
        float ty = player.y.getIValue(interp) + player.dy*gameSpeed*RG.gamespeed*40 - CAM_OFFSET_Y;
        camPosX += (tx-camPosX)*3*deltaTime;
        camPosY += (ty-camPosY)*3*deltaTime;
        if(!inTransition) {
            uiCamPosX = camPosX;
            uiCamPosY = camPosY;
        }

        // The ending runs only after gameSpeed has reached 0. On the frame endInterp is still 0,
        // buttons are hidden, and at 1 the share button appears if an image handler exists. A
        // requested reset winds it back down first.
        if(levelCompleted && gameSpeed == 0) {
            if(resetRequested) {
                endInterp = interp(endInterp, -1);
                if(endInterp == 0) {
                    updateBoni();
                    reset(true);
                }
            } else {
                if(endInterp == 0) {
                    hideButtons();
                } else if(endInterp == 1 && k.imageHandler != null) {
                    shareButton.setHidden(false);
                }
                endInterp = interp(endInterp, 0.5f);
            }
        }
        if(showButtonsDelay > 0 && !hasMoved && !showingReplay) {
            showButtonsDelay = interp(showButtonsDelay, -2);
            if(showButtonsDelay == 0) {
                showButtons();
            }
        }

        // Sounds are left alone during a transition, because beginTransition has already silenced
        // them.
        if(!inTransition) {
            for(int i = 0, len = attractors.size(); i < len; i++) {
                attractors.get(i).updateSound(deltaTime);
            }
        }

        if(showingReplay) {
            replayAnim = interp(replayAnim, 2);
        } else {
            replayAnim = interp(replayAnim, -1);
        }
    }

    @Override
    public void getCamPos(Vector2 camPos) {
        camPos.x = camPosX;
        camPos.y = camPosY;
    }

    /**
     * A dot first grows: e.size goes 0 to 1 while its radius moves from the player's size to
     * targetSize and its alpha eases from 1 to 0.5. It then fades if doFade is set or it is
     * discarded. Drawn alpha is 0.5*clamp(alpha*4), so a normal dot dims only in the last quarter
     * of its countdown. Discarded dots count down 50 times faster.
     */
    private void renderTrajectory(Array<TrajectoryItem> trajectory, boolean doFade) {
        for(int i = 0, len = trajectory.size; i < len; i++) {
            TrajectoryItem e = trajectory.get(i);
            float rAlpha = 0.5f;
            if(e.size < 1) {
                e.size = Math.min(1, e.size+deltaTime*RG.gamespeed*(doFade ? gameSpeed : 1));
                rAlpha = (1-e.size*(1-rAlpha));
            } else if(doFade || e.discarded) {
                if(e.alpha > 0) {
                    e.alpha -= deltaTime*(e.discarded ? 1 : 0.02f)*gameSpeed*RG.gamespeed;
                    rAlpha = rAlpha * Math.max(Math.min(1, e.alpha*(e.discarded ? 1 : 4)), 0);
                } else {
                    // The swapped-in last element takes slot i, so i and len are both stepped back
                    // and that element is still visited.
                    if(recordTrajectory) {
                        fullTrajectory.add(e);
                    } else {
                        trajectoryPool.free(e);
                    }
                    trajectory.removeIndex(i--);
                    len--;
                    continue;
                }
            }
            float rSize = player.size*(1-e.size)+e.targetSize*e.size;
            r.cbatch.setColor(e.color.r, e.color.g, e.color.b, rAlpha);
            r.renderCircle(e.x, e.y, rSize);
        }
    }

    /**
     * Draws every dot at one fixed size and alpha, and changes no animation state.
     */
    private void renderScreenshotTrajectory(Array<TrajectoryItem> trajectory, float size, float alpha) {
        for(int i = 0, len = trajectory.size; i < len; i++) {
            TrajectoryItem e = trajectory.get(i);
            r.cbatch.setColor(e.color.r, e.color.g, e.color.b, alpha);
            r.renderCircle(e.x, e.y, size);
        }
    }

    @Override
    public void render(Matrix4 matrix) {
        render(matrix, false);
    }

    @Override
    public void renderScreenshot(Matrix4 matrix) {
        render(matrix, true);
    }

    /**
     * Draw order is border ring, trails or particles, player, attractors, underlay, targets, then
     * the end animation. UI follows in a separate pass. Screenshots draw faded, live and
     * last-attempt dots, with the last attempt opaque. Its dots are also in trajectory, so they
     * are drawn twice.
     */
    private void render(Matrix4 matrix, boolean screenshotMode) {
        r.batch.setProjectionMatrix(matrix);
        r.cbatch.begin(matrix);

        if(cBatch != null) {
            cBatch.render();
        }

        if(!screenshotMode) {
            if(showTrail) {
                renderTrajectory(trajectory, true);
            } else {
                eParts.render();
            }

            renderTrajectory(replayTrajectory, false);
        } else {
            renderScreenshotTrajectory(fullTrajectory, player.size*0.5f, 0.35f);
            renderScreenshotTrajectory(trajectory, player.size*0.5f, 0.35f);
            renderScreenshotTrajectory(lastTrajectory, player.size*0.5f, 1);
        }

        r.cbatch.setColor(player.color);
        r.renderCircle(player.x.getIValue(interp), player.y.getIValue(interp), player.size);

        for(int i = 0, len = attractors.size(); i < len; i++) {
            GameAttractor a = attractors.get(i);
            r.cbatch.setColor(a.a.color);
            r.renderCircle(a.a.x, a.a.y, a.a.size);
            if(a.a.repel) {
                r.cbatch.setColor(s.pal.textColor);
                float size = a.a.size*0.7f;
                r.cbatch.draw(sprPlus, a.a.x-size*0.5f, a.a.y - size*0.5f, size, size, UI_SMOOTHING_FACTOR);
            }
        }

        renderUnderlay();

        final Color targetColor = s.pal.target;
        final Color bonusTargetColor = s.pal.bonusColor;
        final Color failColor = s.pal.bonusFailed;
        for(int i = 0, len = targets.size(); i < len; i++) {
            GameTarget t = targets.get(i);
            // Target animations advance here, so they also advance on screenshot renders.
            t.interp = interp(t.interp, 2f);
            float alpha = getTargetAlpha(t);
            float size = getTargetSize(t);
            if(screenshotMode) {
                alpha = 1;
                size = 1;
            }
            // This local s hides the statically imported s for the rest of the loop body, which is
            // why later lines use RG.s.
            float s = t.t.size*size;
            if(t.isBonus) {
                if(!t.isVisible) {
                    continue;
                }
                s *= 1.2f;
                // A failed bonus blends from the bonus colour to the fail colour as its interp
                // rises.
                float colorMix = RG.interpEaseOut(Math.min(1, t.interp));
                if(screenshotMode) colorMix = 0;
                if(t.failed) {
                    r.cbatch.setColor(bonusTargetColor.r * (1-colorMix) + failColor.r * colorMix, bonusTargetColor.g * (1-colorMix) + failColor.g * colorMix, bonusTargetColor.b * (1-colorMix) + failColor.b * colorMix, alpha);
                } else {
                    r.cbatch.setColor(bonusTargetColor, alpha);
                }
                r.cbatch.draw(r.star, t.t.x - s*0.5f, t.t.y - s*0.5f, s, s, circleSmoothingFactor);
            } else {
                r.cbatch.setColor(targetColor.r, targetColor.g, targetColor.b, alpha);
                r.renderCircle(t.t.x, t.t.y, s);
            }
            if(t.collected && t.interp < 1) {
                if(t.isBonus) {
                    r.cbatch.setAlpha(1);
                    r.renderStar(t.t.x, t.t.y, t.t.size*0.75f, t.interp);
                } else {
                    r.cbatch.setColor(targetColor);
                    r.renderStar(t.t.x, t.t.y, t.t.size*0.95f, t.interp);
                }
            }
            // Ordered bonuses get an extra half sprite beside their label.
            if(t.isBonus && t.index >= 0) {
                alpha = getTargetTextAlpha(t);
                r.cbatch.setColor(RG.s.pal.textColor, alpha);
                float w = 0.04f;
                float h = w*sprHalf.getHeight()/sprHalf.getWidth();
                r.cbatch.draw(sprHalf, t.t.x+w*0.15f, t.t.y-h*0.3f, w, h, UI_SMOOTHING_FACTOR);
            }
            alpha = getTargetTextAlpha(t);
            if(screenshotMode) alpha = 1;
            if((!t.isBonus || t.index >= 0) && alpha > 0) {
                r.cbatch.setColor(RG.s.pal.textColor, alpha);
                r.drawText(i+1, t.label, t.t.x, t.t.y, 0.06f);
            }
        }

        // The player disc grows to 0.7 over the first 0.8 of endInterp. If a bonus was taken,
        // stars orbit starting at 0.2: three when highestBonus is 1, otherwise five. The check
        // mark starts at 0.3.
        if(endInterp > 0 && !screenshotMode) {
            float rEndInterp = RG.interpEaseBoth(Math.min(1, endInterp/0.8f));
            r.cbatch.setColor(s.pal.bonusColor);
            float starInterp = RG.interpEaseBoth(Math.max(0, endInterp-0.2f)/0.8f);
            if(starInterp > 0 && bonusCollected) {
                int starCount = highestBonus == 1 ? 3 : 5;
                for(int i = 0; i < starCount; i++) {
                    float angle = endAnim*0.4f+i/(float)starCount*2*PI;
                    float radius = 0.35f*starInterp;
                    float size = 0.1f;
                    float x = player.x.v+(float)Math.cos(angle)*radius-size*0.5f;
                    float y = player.y.v+(float)Math.sin(angle)*radius-size*0.5f;
                    r.cbatch.draw(r.star, x, y, size, size, -angle*0.1f, circleSmoothingFactor);
                }
                endAnim += deltaTime;
            }
            r.cbatch.setColor(player.color);
            float size = rEndInterp*0.7f;
            r.cbatch.draw(r.circle, player.x.v - size*0.5f, player.y.v - size*0.5f, size, size, circleSmoothingFactor);
            r.cbatch.setColor(s.pal.textColor);
            checkAnimation.render(player.x.v, player.y.v, Math.min(1, RG.interpEaseBoth(Math.max(0, endInterp-0.3f)/0.7f)), rEndInterp);
        }
        r.cbatch.end();
        if(!screenshotMode) renderUI(matrix);
        requestRender();
    }

    /**
     * Uncollected targets fade in over the first half of the eased interp. Collected ones stay
     * opaque.
     */
    protected float getTargetAlpha(GameTarget t) {
        float rInterp = RG.interpEaseOut(t.interp);
        if(t.collected) return 1;
        return Math.min(1, rInterp*2);
    }

    /**
     * Text fades in after the eased interp passes 0.5, and a collected target's text fades out
     * over the first half. Example: uncollected with eased value 0.75 gives (0.75-0.5)*2 = 0.5.
     */
    protected float getTargetTextAlpha(GameTarget t) {
        float rInterp = RG.interpEaseOut(t.interp);
        return Math.max(0, (t.collected ? 1-rInterp : rInterp)-0.5f)*2;
    }

    /**
     * Collected targets keep full size until the eased interp reaches 0.5, then shrink to 0 at 1.
     */
    protected float getTargetSize(GameTarget t) {
        float rInterp = RG.interpEaseOut(t.interp);
        if(!t.collected) return 1;
        return Math.min(1, (1-rInterp)*2);
    }

    /**
     * Translates the matrix it is given in place. During a replay, 0.1-high bars slide in at the
     * top and bottom, and every button except share rises by the bar height.
     */
    protected void renderUI(Matrix4 matrix) {
        matrix.translate(uiCamPosX, uiCamPosY, 0);
        float size = 0.1f;
        float rAnim = RG.interpEaseBoth(replayAnim);
        if(replayAnim > 0) {
            r.batch.setProjectionMatrix(matrix);
            r.beginSolid();
            r.batch.setColor(s.pal.ui);
            r.batch.draw(r.circle, -0.5f, r.height*0.5f-size*rAnim, 1, size);
            r.batch.draw(r.circle, -0.5f, -r.height*0.5f-(1-rAnim)*size, 1, size);
            r.endSolid();
        }
        r.cbatch.begin(matrix);
        for(int i = 0, len = buttons.size(); i < len; i++) {
            Button b = buttons.get(i);
            if(b != shareButton) b.y = buttonsY+size*rAnim;
            b.render();
        }
        r.cbatch.end();

        // The retry button spins up after more than 2 units of drifting without attraction, and
        // slows down again otherwise.
        retryButtonSpinInterp = interp(retryButtonSpinInterp, notAttractedTime > 2 ? 1 : -1);
        retryButtonRight.angle += retryButtonSpinInterp*deltaTime*3;
    }

    @Override
    public void beginTransition() {
        inTransition = true;
        // Leaving the level silences the attractors at once; interpolate no longer runs their
        // sounds.
        for(GameAttractor a : attractors) {
            a.volume = a.volumeTarget = 0;
            a.updateSound(0);
        }
    }

    protected void renderUnderlay() {
    }

    /**
     * distance is a sum of diameters, so the squared centre distance is compared with
     * (distance/2)^2.
     */
    private boolean intersects(float x1, float y1, float x2, float y2, float distance) {
        float dx = x1-x2;
        float dy = y1-y2;
        if(dx*dx+dy*dy < distance*distance/4f) {
            return true;
        }
        return false;
    }

    /**
     * During a replay, touches are ignored until it ends, then a release returns to a fresh
     * attempt. The first real touch starts the attempt and hides the back and help buttons.
     */
    protected void setTouch(boolean touchDown) {
        if(showingReplay && !replayCompleted) return;
        if(showingReplay && !touchDown) {
            reset();
            return;
        }
        if(!hasMoved) {
            startMoving();
        }
        // A tap after the end animation moves on to the next level, once: the release of a quick
        // tap can reach this game in the frame that started the transition.
        if(levelCompleted && gameSpeed == 0 && endInterp == 1 && !inTransition) {
            Keple.k.stateMachine.nextLevel();
        }
        this.touchDown = touchDown;
    }

    /**
     * Horizontal runs from -0.5 to 0.5. Vertical uses the same scale and is flipped, because
     * screen y grows downward.
     */
    protected void getScreenCoordinates(int x, int y) {
        tX = x/r.width - 0.5f;
        tY = -y/r.width + r.height*0.5f;
    }

    @Override
    public boolean keyDown(int keycode) {
        if(keycode == Keys.SPACE) {
            setTouch(true);
            return true;
        }
        return false;
    }

    /**
     * Zoom fits 2.3 level radii into the tighter viewport axis, leaving a margin around the
     * border.
     */
    public OrthographicCamera getFullLevelCamera() {
        OrthographicCamera camera = Keple.k.tm.getCamera(ld.centerX, ld.centerY, 1);
        float scaleX = ld.size/camera.viewportWidth;
        float scaleY = ld.size/camera.viewportHeight;
        camera.zoom = 2.3f * Math.max(scaleX, scaleY);
        camera.update();
        return camera;
    }

    /**
     * Escape forces a retry. Back leaves a replay, retries a started attempt, or returns to the
     * menu. Enter and F2 take a screenshot, and F3 skips to the next level.
     */
    @Override
    public boolean keyUp(int keycode) {
        if(keycode == Keys.SPACE) {
            setTouch(false);
            return true;
        } else if(keycode == Keys.ESCAPE) {
            reset(true);
        } else if(keycode == Keys.BACK) {
            if(showingReplay) {
                reset();
            } else if(!levelCompleted && hasMoved) {
                k.reportLevelEvent(this, "retryLevel");
                reset();
            } else {
                k.reportLevelEvent(this, "abortLevel");
                Keple.k.stateMachine.switchToState(StateMachine.State.MAINMENU);
            }
            return true;
        } else if(keycode == Keys.ENTER) {
            Keple.k.highresScreenshot(getFullLevelCamera(), this);
        } else if(keycode == Keys.F3) {
            Keple.k.stateMachine.nextLevel();
        } else if(keycode == Keys.F2) {
            Keple.k.highresScreenshot(getFullLevelCamera(), this);
            return true;
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * The first button in list order under the touch becomes active, and that touch then gives no
     * thrust.
     */
    protected boolean handleButtonsDown() {
        for(Button b : buttons) {
            if(b.contains(tX, tY)) {
                activeButton = b;
                b.setHover(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first pointer is handled, so extra fingers do not steer.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if(pointer == 0) {
            getScreenCoordinates(screenX, screenY);
            if(handleButtonsDown()) return true;
            setTouch(true);
            return true;
        }
        return false;
    }

    /**
     * A button fires only if the release is still inside it. When a button took the press, thrust
     * was never started, so there is nothing to release.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if(pointer == 0) {
            if(activeButton != null) {
                activeButton.setHover(false);
                getScreenCoordinates(screenX, screenY);
                if(activeButton.contains(tX, tY)) {
                    buttonClicked(activeButton);
                }
                activeButton = null;
            } else {
                setTouch(false);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if(activeButton != null && pointer == 0) {
            getScreenCoordinates(screenX, screenY);
            activeButton.setHover(activeButton.contains(tX, tY));
        }
        return true;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Draws a check mark of two strokes, p1 to p2 to p3. prog2 is the first stroke's share of the
     * total length, so the pen moves at a steady rate. Progress 0 to 0.2 grows the pen dot, and
     * 0.2 to 1 draws the strokes.
     */
    private class CheckAnimation {
        float ox = -0.01f;
        float oy = 0.028f;
        float width = 0.12f;
        float hwidth = 0.5f*width;
        float scale = 0.35f;
        float p1x = -0.4f*scale-ox;
        float p1y = -0.1f*scale-oy;
        float p2x = -0.2f*scale-ox;
        float p2y = -0.4f*scale-oy;
        float p3x = 0.3f*scale-ox;
        float p3y = 0.5f*scale-oy;
        float pdx1 = p2x-p1x;
        float pdy1 = p2y-p1y;
        float pdx2 = p3x-p2x;
        float pdy2 = p3y-p2y;

        float angle1 = (float)Math.atan2(pdy1, pdx1)-PI/2;
        float angle2 = (float)Math.atan2(pdy2, pdx2)-PI/2;
        float len1 = (float)Math.sqrt(pdx1*pdx1+pdy1*pdy1);
        float len2 = (float)Math.sqrt(pdx2*pdx2+pdy2*pdy2);
        float prog2 = len1/(len1+len2);

        /**
         * Each stroke is a polyline sprite stretched to its drawn length, centred on the midpoint
         * of that part and rotated. Circles round off the joints, and cx,cy is the pen head.
         */
        protected void render(float px, float py, float progress, float scale) {
            float fadeIn = Math.min(1, progress/0.2f);
            float pathProg = Math.max(0, (progress-0.2f)/0.8f);
            float cx = 0;
            float cy = 0;
            float p = Math.min(1, pathProg/prog2);
            float x = (p1x+pdx1*0.5f*p)*scale+px;
            float y = (p1y+pdy1*0.5f*p)*scale+py;
            if(p <= 1) {
                cx = (p1x+pdx1*p)*scale+px;
                cy = (p1y+pdy1*p)*scale+py;
            }
            r.cbatch.draw(sprPolyLine, x-hwidth*scale, y-len1*p*0.5f*scale, width*scale, len1*p*scale, angle1, UI_SMOOTHING_FACTOR);
            p = Math.min(1, Math.max(0, (pathProg-prog2)/(1-prog2)));
            x = (p2x+pdx2*0.5f*p)*scale+px;
            y = (p2y+pdy2*0.5f*p)*scale+py;
            if(p > 0) {
                cx = (p2x+pdx2*p)*scale+px;
                cy = (p2y+pdy2*p)*scale+py;
            }
            r.cbatch.draw(sprPolyLine, x-hwidth*scale, y-len2*p*0.5f*scale, width*scale, len2*p*scale, angle2, UI_SMOOTHING_FACTOR);
            if(fadeIn == 1) {
                r.cbatch.draw(sprPolyCircle, (p1x-hwidth)*scale+px, (p1y-hwidth)*scale+py, width*scale, width*scale, UI_SMOOTHING_FACTOR);
            }
            if(pathProg > prog2) {
                r.cbatch.draw(sprPolyCircle, (p2x-hwidth)*scale+px, (p2y-hwidth)*scale+py, width*scale, width*scale, UI_SMOOTHING_FACTOR);
            }
            r.cbatch.draw(sprPolyCircle, cx-hwidth*fadeIn*scale, cy-hwidth*fadeIn*scale, width*fadeIn*scale, width*fadeIn*scale, UI_SMOOTHING_FACTOR);
        }
    }

    @Override
    public void finalize() { Gdx.app.log("","I'm done!"); }

    /**
     * Passes the player position and the square of half-width ld.size around the level centre to
     * k.tm.boxDistance.
     */
    @Override
    public float getSize(float angle) {
        return k.tm.boxDistance(angle, player.x.v, player.y.v, ld.centerX-ld.size, ld.centerY-ld.size, ld.centerX+ld.size, ld.centerY+ld.size);
    }
}
