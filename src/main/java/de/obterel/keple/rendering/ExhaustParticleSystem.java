/*
 * Emits and draws exhaust particles using a sprite from the shared atlas. addParticles acts on
 * only one call in three and launches a particle backwards from the given direction with slight
 * jitter, plus the given velocity. Each render call moves, shrinks and draws every particle, and
 * frees it to the pool once its scale reaches 0.
 */
package de.obterel.keple.rendering;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class ExhaustParticleSystem {
	public static class ExhaustParticle implements Pool.Poolable {
		float x,y,angle,dx,dy,size,scale,r,g,b;
		@Override
		public void reset() {
		}
	}
	
	Array<ExhaustParticle> particles = new Array<ExhaustParticle>(50);
	Pool<ExhaustParticle> pool = Pools.get(ExhaustParticle.class);

	Sprite spr;
	private int count;
	
	{
		spr = RG.r.atlas.createSprite("exhaust-df");
	}
	
	public void render() {
		// Height-to-width ratio, so the drawn height is width times this ratio times the shrinking
		// scale.
		float h = spr.getHeight()/spr.getWidth();
		for (int i=0; i<particles.size; i++) {
			ExhaustParticle p = particles.get(i);
			
			float sw = p.size;
			float sh = h*p.size*p.scale;
			p.x+=RG.deltaTime*p.dx;
			p.y+=RG.deltaTime*p.dy;
			p.scale = RG.interp(p.scale, -1);
			RG.r.cbatch.setColor(p.r, p.g, p.b, 1);
			RG.r.cbatch.draw(spr, p.x-sw*0.5f, p.y-sh*0.5f, sw, sh, p.angle, RG.UI_SMOOTHING_FACTOR);
			
			if (p.scale==0) {
				particles.removeIndex(i);
				pool.free(p);
				i--;
			}
		}
	}
	
	
	public void addParticles(float cx, float cy, float dx, float dy, float size, Color c) {
		if (count>0) {
			count--;
			return;
		}
		count=2;
			// Jitter of ±0.1 radians around the direction; the sprite is then turned a right angle
			// because its length runs along its height.
			float angle = ((float)Math.atan2(dy, dx))-0.1f+ RG.rand.nextFloat()*0.2f;
		    float ndx = (float)Math.cos(angle);
		    float ndy = (float)Math.sin(angle);
		    float rdx = -ndy;
		    float rdy = ndx;
		    angle=angle+MathUtils.PI/2;
		    
		    float speed = 0.15f+RG.rand.nextFloat()*0.4f;
		    ExhaustParticle p = pool.obtain();
		    p.r = c.r;
		    p.g = c.g;
		    p.b = c.b;
		    // Shifts the start point sideways along the perpendicular by up to half of size either
		    // way.
		    float offset = RG.rand.nextFloat()-0.5f;
		    p.x = cx+rdx*offset*size;
		    p.y = cy+rdy*offset*size;
		    p.dx = -ndx*speed + dx;
		    p.dy = -ndy*speed + dy;
		    p.scale = 1;
		    p.size = 0.03f+RG.rand.nextFloat()*0.02f;
		    p.angle = angle;
		    particles.add(p);
	    
	}

}
