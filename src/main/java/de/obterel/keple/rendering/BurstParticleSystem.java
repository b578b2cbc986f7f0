/*
 * Keeps a list of pooled burst particles. addBurst fills one with progress zero, interp advances
 * each one through RG.interp and frees it once the progress equals exactly 1, and render draws
 * each live particle as a star in its own color.
 */
package de.obterel.keple.rendering;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class BurstParticleSystem {
	private static class Particle {
		float x, y, interp, size, speed;
		Color color;
	}
	private Array<Particle> parts = new Array<Particle>();
	private Pool<Particle> pool = Pools.get(Particle.class);
	
	public void interp() {
		boolean render = false;
		for (int i=0; i<parts.size; i++) {
			Particle p = parts.get(i);
			p.interp = RG.interp(p.interp, p.speed);
			if (p.interp==1) {
				pool.free(p);
				parts.removeIndex(i);
				// Removal shifts later entries down, so the index steps back to visit the particle
				// that now sits in this slot.
				i--;
			} else {
				render=true;
			}
		}
		if (render) {
			RG.requestRender();
		}
	}
	
	public void render() {
		for (int i=0; i<parts.size; i++) {
			Particle p = parts.get(i);
			RG.r.cbatch.setColor(p.color);
			RG.r.renderStar(p.x, p.y, p.size, p.interp);
		}
	}
	
	public void addBurst(float x, float y, float size, Color c, float speed) {
		Particle p = pool.obtain();
		p.x=x;
		p.y=y;
		p.size=size;
		p.color=c;
		p.interp=0;
		p.speed=speed;
		parts.add(p);
	}

}
