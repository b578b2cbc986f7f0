/*
 * Tutorial level that draws guides beneath the scene. While touch is held, a dot and arrow grow
 * out of the player along its heading. When the player is within the first attractor's range, a
 * looping stream of arrowheads flows from the player toward the attractor, shifting from the
 * player's colour to the attractor's. The sprites come from RG.r.atlas in the constructor, so the
 * atlas must be loaded before this level is created.
 */
package de.obterel.keple.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

import de.obterel.keple.rendering.RG;

public class Tutorial2 extends Game {

    Sprite sprArrow, sprArrowHead, sprDot;
    
    float arrowInterp, lastAngle = 0, attrInterp = 0;
    
    public Tutorial2(LevelDescription description) {
        super(description);
        sprArrow = RG.r.atlas.createSprite("arrow-df");
        sprDot = RG.r.atlas.createSprite("pathdot-df");
        sprArrowHead = RG.r.atlas.createSprite("arrowhead-df");
    }

    @Override
    protected void setConfig() {
        showTrail = false;
        bonusBeforeCompleted = false;
        allowStop = true;
        showHelpButtons = false;
    }
    
    @Override
	protected void renderUnderlay() {		
    	// The arrow grows at rate 1 while touch is held and shrinks three times as fast after
    	// release.
    	if(touchDown) {
    		arrowInterp = RG.interp(arrowInterp, 1);
    	}
    	else {
    		arrowInterp = RG.interp(arrowInterp, -3);
    	}
    	float px = player.x.getIValue(RG.interp);
    	float py = player.y.getIValue(RG.interp);
    	
    	float dx = player.dx;
    	float dy = player.dy;
    	float len = (float) Math.sqrt(dx*dx + dy*dy);
    	
    	float angle;
    	
    	// A resting player keeps the last heading, so the arrow does not snap to angle 0.
    	if(len == 0) {
    		angle = lastAngle;
    		dx = (float) Math.cos(angle);
    		dy = (float) Math.sin(angle);
    	}
    	else {
    		angle = (float) Math.atan2(dy, dx);
    		lastAngle = angle;
    		dx /= len;
    		dy /= len;
    	}
    	
    	
    	// scale reaches 1 a third of the way into arrowInterp. scale2 starts at 0.3 and adds up to
    	// 0.03 of extra arrow offset, e.g. arrowInterp 0.65 gives input 0.5.
    	float scale = RG.interpEaseOut(Math.min(1, arrowInterp * 3));
    	float scale2 = RG.interpEaseOut(Math.max(0, (arrowInterp-.3f)/.7f)) * .03f;
    	
    	float height, width, x, y, offset;
    	
    	offset = .02f + .03f*scale;
	
    	RG.r.cbatch.setColor(player.color);
    	
		float sprScale = .06f/sprDot.getWidth() * scale;
    	width = .06f * scale;
    	height = sprDot.getHeight() * sprScale;
    	x = px + dx * offset - width*.5f;
    	y = py + dy * offset - height*.5f;
    	RG.r.cbatch.draw(sprDot, x, y, width, height, angle-(float)Math.PI * .5f, RG.UI_SMOOTHING_FACTOR);
    	
    	width = sprArrow.getWidth() * sprScale;
    	height = sprArrow.getHeight() * sprScale;
    	offset = .02f + (.03f+scale2) * scale;
    	x = px + dx * offset - width*.5f;
    	y = py + dy * offset - height*.5f;
    	RG.r.cbatch.draw(sprArrow, x, y, width, height, angle-(float)Math.PI * .5f, RG.UI_SMOOTHING_FACTOR);
    	
    	
    	
    	int count = 7;
    
    	// At least one attractor is required here.
    	GameAttractor attractor = attractors.get(0);
    	float off = 0.2f;
    	dx = attractor.a.x - px;
    	dy = attractor.a.y - py;
    	
    	angle = (float) Math.atan2(dy, dx);
    	// Squared distance is compared with the squared range, so no square root is needed.
    	len = dx*dx + dy*dy;
    	// only show the pull arrows while the player is inside the attractor's range
    	if(len > attractor.a.range * attractor.a.range) return;
    	
    	// Cycles from 0 to 1 twice per second, sliding the heads forward by one step per cycle.
    	attrInterp = (attrInterp + RG.deltaTime * 2)%1f;
    	// Splits the path into seven steps, starts a tenth of a step out, and shrinks each step by
    	// a fifth. For a distance of 0.35 the start is 0.005 out and each step is 0.04.
    	dx /= count;
    	dy /= count;
    	
    	x = px + dx * off/2;
    	y = py + dy * off/2;
    	
    	dx *= 1-off;
    	dy *= 1-off;
    	
    	x += dx * attrInterp;
    	y += dy * attrInterp;

    	width = .06f;
    	height = sprArrowHead.getHeight() * width / sprArrowHead.getWidth();
    	
    	Color c1 = player.color, c2 = attractor.a.color;
    
    	
		for(int i = 0; i < count; i++) {
			float mix = (i + attrInterp)/count;
			float inv = 1-mix;
			float alpha= 1;
			
			// The first head fades in and the last fades out, so the stream loops without a
			// visible jump.
			if(i == 0) alpha = attrInterp;
			else
			if(i == count-1) alpha = 1-attrInterp;
			
			// The colour blends by position along the path, from mostly the player's colour near
			// the player to mostly the attractor's near the attractor.
			RG.r.cbatch.setColor(c2.r * mix + c1.r * inv, c2.g * mix + c1.g * inv, c2.b * mix + c1.b * inv, alpha);

			
			RG.r.cbatch.draw(sprArrowHead, x-width*.5f, y - height*.5f, width, height, angle-(float)Math.PI * .5f, RG.UI_SMOOTHING_FACTOR);
			
			x += dx;
			y += dy;
		}
	}
}
