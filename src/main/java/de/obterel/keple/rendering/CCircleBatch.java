/*
 * Bakes textured rings into one static mesh and draws them with the CSpriteBatch shader. Calls
 * must run in the order beginCircleInit, addCircle as often as needed, endCircleInit, then render;
 * each guard throws IllegalStateException when that order breaks. endCircleInit turns each ring
 * into inner and outer vertex pairs and drops the definitions. render binds only the texture of
 * the last ring processed.
 */
package de.obterel.keple.rendering;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class CCircleBatch {
	private boolean init = false;
	private Mesh circleMesh;
	private Array<CircleDefinition> circles;
	private int circleResolution = 200;
	private int circleIndexCount;
	private Texture texture;
	private CSpriteBatch batch;
	
	
	private class CircleDefinition {
		public float cx, cy, radius, thickness, color, smoothingFactor;
		public TextureRegion tex;
		public boolean repeat;
	}
	
	
	public CCircleBatch(CSpriteBatch batch) {
		this.batch = batch;
		this.circleMesh = batch.createMesh();
	}
	
	public void beginCircleInit() {
		if (init) throw new IllegalStateException("Call endCircleInit before begin.");
		init=true;
		circles = new Array<CCircleBatch.CircleDefinition>();
	}
	
	public void endCircleInit() {
		if (!init) throw new IllegalStateException("Call beginCircleInit before end.");
		init=false;

		int ic = 0;
		int vc = 0;
		int segments = circleResolution;
		// Each ring needs (segments+1)*2 vertices and segments*6 indices; three rings at 200
		// segments need 1206 vertices and 3600 indices.
		vc+=(segments+1)*2*circles.size;
	    ic+=segments*2*3*circles.size;
	    
	    short [] inds = new short[ic];
	    float [] verts = new float[vc*CSpriteBatch.FLOATS_PER_VERTEX];
	    
		int ci=0; //index counter
		int cv=0; //vertex data counter
		int cvert=0; //vertex counter

		for (CircleDefinition cd : circles) {
			texture = cd.tex.getTexture();
			float v = (cd.tex.getV()+cd.tex.getV2()) / 2;
			float vfactor=0;
			if (cd.repeat) {
				// In repeat mode V runs from 0 up to the whole number of thickness-sized tiles
				// around the mid-radius circle; radius 10 and thickness 2 give floor(2π*11/2) = 34
				// tiles, so vfactor is 34/200 = 0.17.
				vfactor = (int)(MathUtils.PI2*(cd.radius+cd.thickness/2)/cd.thickness)/ (float)segments;
			}
			// The inclusive bound adds a closing pair at angle 2π, so the last quad gets its own
			// end edge and V value.
			for (int i=0; i<=segments; i++) {
				if (cd.repeat) v = i*vfactor;
				float a = ((float)i/segments)*2f*MathUtils.PI;
				float cos = (float)Math.cos(a);
				float sin = (float)Math.sin(a);
				verts[cv++]=cd.cx+cos*(cd.radius); //vx
				verts[cv++]=cd.cy+sin*(cd.radius); //vy
				verts[cv++]=cd.color;
				verts[cv++]=cd.tex.getU(); //vu
				verts[cv++]=v; //vv
				verts[cv++]=cd.smoothingFactor;
				verts[cv++]=cd.cx+cos*(cd.radius+cd.thickness); //vx
				verts[cv++]=cd.cy+sin*(cd.radius+cd.thickness); //vy
				verts[cv++]=cd.color;
				verts[cv++]=cd.tex.getU2(); //vu
				verts[cv++]=v; //vv
				verts[cv++]=cd.smoothingFactor;
				// Joins this inner/outer pair to the next pair as two triangles; the final pair
				// only closes the previous quad.
				if (i<segments) {
					inds[ci++] = (short)(cvert+0);
					inds[ci++] = (short)(cvert+2);
					inds[ci++] = (short)(cvert+1);
					inds[ci++] = (short)(cvert+1);
					inds[ci++] = (short)(cvert+2);
					inds[ci++] = (short)(cvert+3);
				}
				cvert+=2;
			}
		}
		circleMesh.setVertices(verts);
		circleMesh.setIndices(inds);
    	circleIndexCount = ci;
    	
    	circles = null;
	}
	
	/**
	 * @param smoothingFactor (screen pixels)
	 */
	public void addCircle(TextureRegion tex, float cx, float cy, float radius, float thickness, float smoothingFactor, boolean repeat) {
		if (!init) throw new IllegalStateException("Call beginCircleInit.");
		// Turns screen pixels into texture units using the ratio of drawn thickness to region
		// width and the resolution scale, then caps the result just below half.
		smoothingFactor = smoothingFactor / (thickness/tex.getRegionWidth()*RG.resolutionScale);
		if (smoothingFactor>0.49f) {
			smoothingFactor = 0.49f;
		}
		CircleDefinition cd = new CircleDefinition();
		// The color is read from the batch now, so it has to be set before the ring is added.
		cd.color=batch.color;
		cd.cx=cx;
		cd.cy=cy;
		cd.radius=radius;
		cd.thickness=thickness;
		cd.smoothingFactor=smoothingFactor;
		cd.tex=tex;
		cd.repeat=repeat;
		circles.add(cd);
	}
	
	public void render() {
		if (init) throw new IllegalStateException("Call endCircleInit.");
		if (circleIndexCount>0) {
			batch.setTexture(texture);
			circleMesh.render(batch.shader, GL20.GL_TRIANGLES, 0, circleIndexCount);
		}
	}

}
