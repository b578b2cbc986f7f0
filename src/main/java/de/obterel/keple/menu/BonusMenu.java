/*
 * Runs the bonus screen, where bonus markers are spent to unlock colour palettes and an unlocked
 * palette can be switched on. Each palette button caches its unlocked, affordable and enabled
 * flags from progress, and update() refreshes them after every change. Clicking an affordable
 * locked button opens a confirm dialog: the button grows, the other palette buttons and the back
 * button hide, yes/no appear, and the button calls its preview(). Yes unlocks and activates the
 * palette; no cancels the preview. The showDialog flag blocks palette clicks, the back button and
 * the back key while the dialog is open.
 */
package de.obterel.keple.menu;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import de.obterel.keple.Keple;
import de.obterel.keple.menu.buttons.ButtonGroup;
import de.obterel.keple.menu.buttons.CounterButton;
import de.obterel.keple.menu.buttons.ImageIconButton;
import de.obterel.keple.menu.buttons.MenuButton;
import de.obterel.keple.progress.Palettes;
import de.obterel.keple.progress.Unlockable;
import de.obterel.keple.rendering.RG;
import de.obterel.keple.rendering.style.palettes.Palette;
import de.obterel.keple.state.StateMachine;

public class BonusMenu extends Menu {

    Sprite sprBackArrow, sprCheck, sprCancel;

    CounterButton.Counter bonusCounter;

    MenuButton backBtn, yesBtn, noBtn;

    /**
     * Base for buttons tied to one Unlockable. It animates a shake when a click cannot pay the
     * price, a price star that shrinks away once the item is unlocked, growth while enabled, and
     * enlargement while its confirm dialog is open.
     */
    private abstract class UnlockableButton extends MenuButton {
        Unlockable<?> unl;
        boolean isUnlocked;
        boolean isAffordable;
        String value;

        private boolean isEnabled;
        private boolean isLarge;
        private float largeInterp;
        protected float x, y, size;

        private float shake = 0f; // shake animation if clicked while not unlocked nor enough bonus markers

        /**
         * At 1 no star shows for an unlocked item, so items already unlocked at construction start
         * without a star; update() resets it to 0 only on a locked-to-unlocked change.
         */
        float starInterp = 1f;
        float starSize, starY, starFontSize, enabledInterp = 0f; // price star geometry; enabledInterp grows the enabled button

        public UnlockableButton(float x, float y, float size, Unlockable<?> unl) {
            super(x, y, size);
            this.unl = unl;
            // Price text drawn on the star.
            this.value = Integer.toString(unl.value);
            this.x = x;
            this.y = y;
            this.size = size;
            // These defaults equal the geometry interp() computes when the large state is 0.
            starSize = size * 0.5f;
            starFontSize = 0.024f;
            starY = -size * 0.2f;
            initialUpdate();
        }

        /**
         * Unlike update(), this sets enabledInterp straight to 1 so an already enabled button
         * starts grown, and it never resets the star, because there is no earlier state to compare
         * with.
         */
        private void initialUpdate() {
            isUnlocked = unl.isUnlocked();
            // Affordable means the marker count is at least the price, so 5 markers against a
            // price of 5 counts as affordable.
            isAffordable = Keple.k.progress.getBonusMarkerCount() >= unl.value;
            isEnabled = unl.isEnabled();
            if (isEnabled) enabledInterp = 1f;
        }

        /**
         * Compares against the cached flag to catch the moment an item becomes unlocked, so it
         * must run after each progress change.
         */
        private void update() {
            boolean nowUnlocked = unl.isUnlocked();
            if (nowUnlocked && !isUnlocked) {
                starInterp = 0f;
            }
            isUnlocked = nowUnlocked;
            isAffordable = Keple.k.progress.getBonusMarkerCount() >= unl.value;
            isEnabled = unl.isEnabled();
        }

        public void setLarge(boolean isLarge) {
            this.isLarge = isLarge;
        }

        @Override
        public boolean interp() {
            shake = RG.interp(shake, -0.5f);
            starInterp = RG.interp(starInterp, 2f);
            enabledInterp = RG.interp(enabledInterp, isEnabled ? 3 : -3);
            boolean updatePos = false;
            // The bounds checks stop largeInterp moving once it reaches its end, so geometry is
            // recomputed only while the button is changing size.
            if (isLarge && largeInterp < 1f) {
                largeInterp = RG.interp(largeInterp, 2f);
                updatePos = true;
            } else if (!isLarge && largeInterp > 0f) {
                largeInterp = RG.interp(largeInterp, -2f);
                updatePos = true;
            }
            if (updatePos) {
                float rInterp = RG.interpEaseBoth(largeInterp);
                // rInterp: 0 ... normal size, 1 ...large size
                x = super.x * (1f-rInterp);
                y = super.y * (1f-rInterp) + 0.2f * rInterp;
                size = super.size * (1f + rInterp*2f);
                starSize = super.size * 0.5f * (1f + rInterp);
                starFontSize = 0.024f * (1f+rInterp*(1.2f));
                starY = -size * 0.2f * (1f-rInterp) + (-0.2f-y)*rInterp;
            }
            // Reports activity while the base class animates, while a shake runs, or while the
            // size changes.
            if (!super.interp() && !(shake > 0f) && !updatePos) return false;
            return true;
        }

        @Override
        public void clicked() {
            // The checks run in order: an open dialog or an already enabled item ignores the
            // click. An unlocked item is activated at once, an affordable one opens the dialog,
            // and anything else only shakes.
            if (showDialog) return;
            if (isEnabled) return;
            if (isUnlocked) {
                addBurst(x, y, size - 0.04f, RG.s.pal.ui);
                activate();
                // Refreshes every button so the one that was enabled before picks up its new flag.
                BonusMenu.this.update();
            } else if (isAffordable) {
                showUnlockDialog(this);
            } else {
                shake = 1f;
            }
        }

        abstract void preview();
        abstract void activate();

        @Override
        public void renderBackground(float size, float alpha) {
            // The incoming size is a scale factor and is multiplied by this button's own size.
            // Full enablement adds 20 %.
            size *= this.size * (1f + RG.interpEaseBoth(enabledInterp)*0.2f);
            float hsize = size * 0.5f;
            RG.r.cbatch.setColor(RG.s.pal.ui);
            RG.r.cbatch.draw(RG.r.circle,
                    x-hsize, y-hsize, size, size, RG.circleSmoothingFactor);
        }

        /**
         * Draws the price star and its value while the item is locked. After an unlock it keeps
         * drawing the star at a scale of 1 - ease(starInterp) until the star disappears. The
         * colour shows whether the price is affordable.
         */
        protected void renderBackgroundOverlay(float scale) {
            if (!isUnlocked || starInterp < 1f) {
                RG.r.cbatch.setColor(isAffordable ? RG.s.pal.bonusColor : RG.s.pal.bonusFailed);
                if (isUnlocked) scale *= 1f - RG.interpEaseIn(starInterp);
                float size = starSize * scale;
                float offset = RG.shake(shake, size);
                float y = this.y + starY * scale;
                RG.r.cbatch.draw(RG.r.star,
                        x + offset - size * 0.5f, y - size * 0.5f, size, size, RG.circleSmoothingFactor);
                RG.r.cbatch.setColor(RG.s.pal.textColor, alpha);
                RG.r.drawText(value, x + offset, y, starFontSize * scale);
            }
        }

    }

    /**
     * A counter that only displays the bonus marker count. The empty overrides make tapping it and
     * reaching its target do nothing.
     */
    private class BonusMarker extends CounterButton {
        public BonusMarker(float x, float y, Counter counter) {
            super(x, y, counter, MainMenu.LEVEL_SIZE * 1.2f, MainMenu.LEVEL_FONT_SIZE * 1.2f, burst);
        }

        @Override
        public void clicked() {
        }

        @Override
        protected void targetReached() {
        }
    }

    /**
     * Draws a miniature of its palette: a background disc, a round patch of blocker dots, three
     * attractor circles, then the price star on top.
     */
    private class PaletteButton extends UnlockableButton {
        private Palette p;

        public PaletteButton(float x, float y, float size, Unlockable<Palette> unl) {
            super(x, y, size, unl);
            p = unl.getElement();
        }

        @Override
        public void renderBackground(float size, float alpha) {
            super.renderBackground(size, alpha);
            // Keeps the raw scale factor before size becomes absolute, because the overlay needs
            // the factor.
            float scale = size;
            size *= this.size;
            RG.r.cbatch.setColor(p.backgroundColor);
            float csize = size * 0.8f;
            RG.r.cbatch.draw(RG.r.circle,
                    x-csize*0.5f, y - csize*0.5f, csize, csize, RG.circleSmoothingFactor);

            // draw blockers
            int bgCnt = 6;
            float innerSize = size * .55f;
            // The radius is compared with squared distance, so it keeps points within about 0.548
            // × innerSize. On the 6×6 grid, coordinates are ±0.1, ±0.3 and ±0.5 of innerSize. The
            // 4 corners (0.5) and 8 points like (0.5, 0.3) (0.34) fall outside, and the remaining
            // 24 dots are drawn.
            float radius = innerSize * innerSize * 0.3f;
            RG.r.cbatch.setColor(p.backgroundItemColor);
            csize = size * 0.07f;
            // The loop variables x and y shadow the fields, so the centre is read as this.x and
            // this.y inside the loop.
            for (int x=0; x<bgCnt; x++) {
                for (int y=0; y<bgCnt; y++) {
                    float px = ((float)x / (bgCnt-1) - 0.5f) * innerSize;
                    float py = ((float)y / (bgCnt-1) - 0.5f) * innerSize;
                    float d = px*px+py*py;
                    if (d < radius) RG.r.cbatch.draw(RG.r.circle,
                            this.x+px-csize*0.5f, this.y+py - csize*0.5f, csize, csize, RG.circleSmoothingFactor);
                }
            }

            // draw attractors
            csize = size * 0.3f;
            // Uses attractor colours 0, 2 and 1, so the palette needs at least three.
            RG.r.cbatch.setColor(p.attractorColors[0]);
            RG.r.cbatch.draw(RG.r.circle,
                    x-csize*0.8f, y - csize*0.7f, csize, csize, RG.circleSmoothingFactor);
            RG.r.cbatch.setColor(p.attractorColors[2]);
            RG.r.cbatch.draw(RG.r.circle,
                    x-csize*0.5f, y - csize*0.15f, csize, csize, RG.circleSmoothingFactor);
            RG.r.cbatch.setColor(p.attractorColors[1]);
            RG.r.cbatch.draw(RG.r.circle,
                    x-csize*0.2f, y - csize*0.7f, csize, csize, RG.circleSmoothingFactor);

            renderBackgroundOverlay(scale);
        }

        @Override
        public void renderForeground(float size, float alpha) {
        }

        /**
         * Applies the palette through stm and records it as the enabled item in progress.
         */
        @Override
        void activate() {
            Keple.k.stm.activateStyleElement(p);
            Keple.k.progress.enableItem(unl);
        }

        @Override
        void preview() {
            Keple.k.stm.previewStyleElement(p);
        }
    }

    /**
     * Lets the dialog hide and show all palette buttons together, and lets update() refresh each
     * one.
     */
    ButtonGroup<UnlockableButton> unlockButtons = new ButtonGroup<>();

    boolean showDialog = false;
    /**
     * Button whose dialog is open. Only showUnlockDialog sets it, and yes/no read it.
     */
    UnlockableButton unlockable;

    public BonusMenu() {
        reset();

        sprBackArrow = RG.r.atlas.createSprite("backarrow-df");
        sprCheck = RG.r.atlas.createSprite("checkmark-df");
        sprCancel = RG.r.atlas.createSprite("cancel-df");

        backBtn = new ImageIconButton(-0.4f, 0f, 0.18f,
                RG.r.circle, RG.circleSmoothingFactor, RG.s.pal.ui,
                sprBackArrow, RG.UI_SMOOTHING_FACTOR, RG.s.pal.textColor, 0.7f) {
            @Override
            public void clicked() {
                if (showDialog) return;
                setHidden(true);
                addBurst(x, y, size - 0.04f, color);
                Keple.k.stateMachine.switchToState(StateMachine.State.MAINMENU);
            }
        };
        addButton(backBtn);

        yesBtn = new ImageIconButton(.3f, -0.2f, 0.234f, RG.r.circle, RG.circleSmoothingFactor, RG.s.pal.ui,
                sprCheck, RG.UI_SMOOTHING_FACTOR, RG.s.pal.textColor, 0.5f) {
            @Override
            public void clicked() {
                addBurst(x, y, size - 0.04f, color);
                yesClicked();
            }
        };
        yesBtn.hidden = true;
        yesBtn.doNotReset = true;
        addButton(yesBtn);

        noBtn = new ImageIconButton(-.3f, -0.2f, 0.234f, RG.r.circle, RG.circleSmoothingFactor, RG.s.pal.ui,
                sprCancel, RG.UI_SMOOTHING_FACTOR, RG.s.pal.textColor, 0.5f) {
            @Override
            public void clicked() {
                addBurst(x, y, size - 0.04f, color);
                noClicked();
            }
        };
        noBtn.hidden = true;
        noBtn.doNotReset = true;
        addButton(noBtn);

        // Count and target start equal so the counter begins at rest. Later, update() moves only
        // the target, so the display can move toward the new count.
        bonusCounter = new CounterButton.Counter(false);
        bonusCounter.setCount(Keple.k.progress.getBonusMarkerCount());
        bonusCounter.setTarget(Keple.k.progress.getBonusMarkerCount());

        PaletteButton pb = new PaletteButton(0f, .1f, 0.18f, Palettes.PALETTE_DEFAULT);
        addButton(pb);
        unlockButtons.add(pb);

        pb = new PaletteButton(-0.1f, -0.1f, 0.18f, Palettes.PALETTE_LEATHER);
        addButton(pb);
        unlockButtons.add(pb);

        pb = new PaletteButton(0.1f, -0.1f, 0.18f, Palettes.PALETTE_GREY);
        addButton(pb);
        unlockButtons.add(pb);

        // Sits 0.15 above the bottom edge of the screen.
        BonusMarker bonus = new BonusMarker(0f, -RG.r.height*0.5f + 0.15f, bonusCounter);
        addButton(bonus);

        update();
    }

    /**
     * Order matters here. Unlocking before update() lets the button catch its locked-to-unlocked
     * change and shrink the star. activate() then enables the palette, and update() refreshes the
     * counter and every button's flags.
     */
    private void yesClicked() {
        hideUnlockDialog();
        Keple.k.stm.acceptPreview();
        Keple.k.progress.unlockItem(unlockable.unl);
        unlockable.activate();
        update();
    }

    private void noClicked() {
        hideUnlockDialog();
        Keple.k.stm.cancelPreview();
    }

    private void hideUnlockDialog() {
        showDialog = false;
        unlockButtons.setAllHidden(false);
        backBtn.hidden = false;
        yesBtn.setHidden(true);
        noBtn.setHidden(true);
        unlockable.setLarge(false);
    }

    /**
     * Brings the button to the front so the enlarged copy draws over its neighbours. It also
     * unhides the button after the group is hidden, so only that button stays visible.
     */
    private void showUnlockDialog(UnlockableButton btn) {
        unlockable = btn;
        bringButtonToFront(btn);
        unlockButtons.setAllHidden(true);
        btn.setHidden(false);
        unlockable.setLarge(true);
        showDialog = true;
        btn.preview(); // tell StyleManager to show the preview
        backBtn.setHidden(true);
        yesBtn.setHidden(false);
        noBtn.setHidden(false);
    }

    public void reset() {
        resetButtons();
    }

    private void update() {
        bonusCounter.setTarget(Keple.k.progress.getBonusMarkerCount());
        Array<UnlockableButton> btns = unlockButtons.getArray();
        for (int i=0; i<btns.size; i++) {
            btns.get(i).update();
        }
    }

    @Override
    public void render(Matrix4 matrix) {
        RG.r.cbatch.begin(matrix);

        // Bursts are drawn first, so they appear behind the buttons.
        renderBurst();
        renderButtons();

        RG.r.cbatch.end();
    }

    @Override
    public void step() {

    }

    @Override
    public void beginTransition() {

    }

    @Override
    public void interpolate() {
        super.interpolate();
    }

    @Override
    public void getCamPos(Vector2 camPos) {

    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // While the dialog is open the back key is not consumed, so yes or no must close the
        // dialog first.
        if (keycode == Input.Keys.BACK && !showDialog) {
            Keple.k.stateMachine.switchToState(StateMachine.State.MAINMENU);
            return true;
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // A touch counts as a click only if it was not dragged, lasted under 400 ms and no
        // transition has started. The y value is negated before hit testing.
        if (!touchDragged && System.currentTimeMillis()-touchDownTicks < 400L && !transitionStarted) {
            float px = RG.r.getScreenPosX(screenX);
            float py = -RG.r.getScreenPosY(screenY);

            handleClick(px, py);
        }
        // Touch-up is always reported as handled, whether or not it became a click.
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return super.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public float getSize(float angle) {
        // Returns the tm.boxDistance result for the given angle, using a box 0.5 wide and half the
        // screen height tall.
        return Keple.k.tm.boxDistance(
                angle, 0.5f, RG.r.height*0.5f, 0, 0, 1, RG.r.height);
    }
}
