/*
 * Draws a filled arc as a wedge cut from a textured circle sprite, with one triangle per
 * quarter-turn sector between the two angles. Triangle corners are projected onto a square, so
 * their texture coordinates map straight onto the sprite region. The constructor stores the
 * sprite's UV centre and size. Callers set colour and matrix, then bracket render calls with begin
 * and end, which bind the shader, projection matrix and texture.
 */
package de.obterel.keple.logo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;

import de.obterel.keple.rendering.RG;

public class CircleRenderer implements Disposable {

	private ShaderProgram baseShader;
	
	private final static float PADDING = 2.143999f;
	
	private Mesh mesh;
	private float[] verts;
	private float vX, vY;
	private Texture tex;
	private float cu, cv, su, sv;
	private Matrix4 matrix;
	private float color;

	public CircleRenderer(Sprite sprite) {
		this.tex = sprite.getTexture();
		float u = sprite.getU(), u2 = sprite.getU2();
		float v = sprite.getV(), v2 = sprite.getV2();

		cu = (u+u2)/2.0f;
		cv = (v+v2)/2.0f;
		su = u2 - u;
		sv = v2 - v;
		
		baseShader = 
				RG.r.fontShader;
		
		mesh = new Mesh(Mesh.VertexDataType.VertexArray, false, 15, 0, new VertexAttribute(Usage.Position, 2,
				"a_position"), new VertexAttribute(Usage.ColorPacked, 4, "a_color"), new VertexAttribute(Usage.TextureCoordinates,
				2, "a_texCoord0"));
		// Room for 15 vertices of 5 floats each (x, y, packed colour, u, v), which is five
		// triangles; a full turn from π to 3π spans sectors 2 to 6, exactly five.
		verts = new float[15*5];
	}

	
	public void render(float centerX, float centerY, float startAngle, float endAngle) {
		int idx = 0;
		float a, target;
		// Sorting the angles lets the loop always walk upward through the sectors.
		if (startAngle < endAngle) {
			a = startAngle;
			target = endAngle;
		} else {
			a = endAngle;
			target = startAngle;
		}
		int tsector = getSector(target);
		for (int csector = getSector(a); csector <= tsector; csector++) {
			
			float a2;
			if (csector != tsector) {
				// Ends this triangle at the sector's upper corner, kπ/2 + π/4, so no edge cuts
				// across a square corner.
				a2 = (float) ((csector+1)*Math.PI/2.0-Math.PI/4.0);
			} else {
				a2 = target;
			}

			// Draw for a...a2 in current sector
			
			verts[idx++] = centerX;
			verts[idx++] = centerY;
			verts[idx++] = color;
			verts[idx++] = cu;
			verts[idx++] = cv;
			
			getVectorFromAngle(a2);
			// Scaled by 11 in position and by half the UV span in texture, so the square's border
			// meets the sprite region's border.
			verts[idx++] = centerX + vX*11f;
			verts[idx++] = centerY + vY*11f;
			verts[idx++] = color;
			verts[idx++] = cu + vX*0.5f*su;
			verts[idx++] = cv + vY*0.5f*sv;
			
			getVectorFromAngle(a);
			verts[idx++] = centerX + vX*11f;
			verts[idx++] = centerY + vY*11f;
			verts[idx++] = color;
			verts[idx++] = cu + vX*0.5f*su;
			verts[idx++] = cv + vY*0.5f*sv;

			a = a2;
		}
		
		// Example: 0 to π covers sectors 0, 1 and 2, giving 9 vertices, so idx is 45 and 9
		// vertices are drawn.
		mesh.setVertices(verts, 0, idx);
		mesh.render(baseShader, GL20.GL_TRIANGLES, 0, idx/5);
	}
	
	public void setColor(Color c) {
		color = c.toFloatBits();
	}

	public void setColor(float r, float g, float b, float a) {
		color = Color.toFloatBits(r, g, b, a);
	}

	public void begin() {
		baseShader.begin();
		// matrix must have been set through setMatrix before begin is called.
		baseShader.setUniformMatrix("u_projTrans", matrix);
		baseShader.setUniformi("u_texture", 0);

		Gdx.gl.glEnable(GL20.GL_BLEND);
		tex.bind();	
	}
	
	public void end() {
		baseShader.end();
	}

	public void setMatrix(Matrix4 matrix) {
		this.matrix = matrix;
	}

	// Function to map the circle to a square: If angle < (1*PI)/4 -> sector 0, (1*PI)/4 .. (3*PI)/4 -> sector 1, etc.
	private int getSector(float angle) {
		// Sector k spans kπ/2 − π/4 to kπ/2 + π/4, so π lands in sector 2, since (π+π/4)/(π/2) =
		// 2.5 truncates to 2.
		return (int) ((angle+Math.PI/4.0)/(Math.PI/2.0));
	}
	
	// Projects the direction of the angle onto the border of a unit square
	private void getVectorFromAngle(float angle) {
		float x = (float) Math.cos(angle);
		float y = (float) Math.sin(angle);
		if (Math.abs(x) > Math.abs(y)) {
			// Dividing by the larger absolute component puts the point on the square's border: π/6
			// gives (1, 0.577).
			y *= 1/Math.abs(x);
			if (x > 0) {
				x = 1;
			} else {
				x = -1;
			}
		} else {
			x *= 1/Math.abs(y);
			if (y > 0) {
				y = 1;
			} else {
				y = -1;
			}
		}
		// Results go to the shared vX and vY fields, so they must be read before the next call
		// overwrites them.
		vX = x;
		vY = y;
	}

	@Override
	public void dispose() {
		mesh.dispose();
	}

}
