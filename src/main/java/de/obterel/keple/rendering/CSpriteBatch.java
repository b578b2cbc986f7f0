/*
 * Batches textured, tinted quads into one vertex array of six floats per vertex: position, packed
 * color, texture coordinates and a smoothing value that the vertex shader passes on. begin enables
 * blending and starts the shader. Each draw writes four vertices per quad. The queue is flushed
 * when it fills, when the texture or matrix changes, and at end. CCircleBatch reads the color
 * field and renders with this same shader.
 */
package de.obterel.keple.rendering;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Mesh.VertexDataType;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.NumberUtils;

public class CSpriteBatch {
    
    private Mesh mesh         ;
    
    private Texture lastTexture   = null;

    private boolean drawing;
    
    private static final String SMOOTHING_ATTRIBUTE = "a_smoothing";

    protected ShaderProgram shader;
    private final float[] vertices;
	private static final int VERTICES_PER_QUAD = 4;
	protected static final int FLOATS_PER_VERTEX = 6;
	private static final int INDICES_PER_QUAD = 6;
	/**
	 * Capacity in quads; count holds the queued quads and index the next free float in vertices.
	 */
	private int size;
	private int count=0;
	private int index=0;
	/**
	 * Current tint packed into one float, copied into every vertex written afterwards.
	 */
	protected float color;
	
	/**
	 * top-left, bottom-left, bottom-right, top-right 
	 */
	private static final float[][] corners = new float[][]{
		{0,1},
		{0,0},
		{1,0},
		{1,1}
	};
	
	
    public CSpriteBatch () {
        this(1000);
    }

    public CSpriteBatch (int size) {
        this.size = size;
        mesh = createMesh();
        
        // The indices never change: quad k uses vertices 4k to 4k+3 as triangles (0,1,2) and
        // (2,3,0). size must stay at most 8192 so that 4*size-1 fits in a short.
        short[] indices = new short[size * INDICES_PER_QUAD];
        for (int i=0, j=0, n=indices.length; i<n; i+=INDICES_PER_QUAD, j+=VERTICES_PER_QUAD) {
                indices[i + 0] = (short)(j + 0);
                indices[i + 1] = (short)(j + 1);
                indices[i + 2] = (short)(j + 2);
                indices[i + 3] = (short)(j + 2);
                indices[i + 4] = (short)(j + 3);
                indices[i + 5] = (short)(j + 0);
        }
        mesh.setIndices(indices);
        
        shader = RG.loadShader("fontBatchShader.glsl", vertexShaderWithSmoothing);
        vertices    = new float[size * FLOATS_PER_VERTEX * VERTICES_PER_QUAD];
    }

    /**
     * Package-private; CCircleBatch uses it to get a mesh with this attribute layout and capacity.
     */
    Mesh createMesh() {
        return new Mesh(VertexDataType.VertexArray, false, size * VERTICES_PER_QUAD, size * INDICES_PER_QUAD, new VertexAttribute(Usage.Position,     2, "a_position"),
                                                                                                                            new VertexAttribute(Usage.ColorPacked, 4, "a_color"),
                                                                                                                            new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"),
                                                                                                                            new VertexAttribute(Usage.Generic, 1, SMOOTHING_ATTRIBUTE));
    }

    public void setColor (float r, float g, float b, float a) {
        // Packs channels as ABGR bytes, truncating each one, so 0.5 becomes 127.
        int intBits = (int)(255 * a) << 24 | (int)(255 * b) << 16 | (int)(255 * g) << 8 | (int)(255 * r);
        this.color = NumberUtils.intToFloatColor(intBits);
    }
    
    /** Sets the alpha of the color used to tint images, keeping its RGB part. */
    public void setAlpha (float alpha) {
        int intBits = NumberUtils.floatToIntBits(color);
        intBits &= 0x00ffffff;
        // Alpha 1 gives byte 255; alpha 0.5 gives 127.
        intBits |= ((int)(255 * alpha) << 24);
        this.color = NumberUtils.intToFloatColor(intBits);
    }
    
	public void setColor (Color tint) {
		color = tint.toFloatBits();
	}
	
	public void setColor (Color tint, float alpha) {
		setColor(tint.r,tint.g,tint.b,alpha);
	}
	
   public void begin (Matrix4 matrix) {
       if (drawing) throw new IllegalStateException("Call end before begin.");
       // Clearing lastTexture makes the first setTexture after begin flush and bind instead of
       // relying on an earlier binding.
       lastTexture = null;
       Gdx.gl.glEnable(GL20.GL_BLEND);
       shader.begin();
       shader.setUniformMatrix("u_projTrans",matrix);
       shader.setUniformi("u_texture", 0);
       drawing = true;
   }

   public void setMatrix(Matrix4 matrix) {
	   // Quads already queued are drawn with the old matrix, since they were placed for it.
	   flush();
	   shader.setUniformMatrix("u_projTrans",matrix);
   }
   
   public void end () {
       if (!drawing) throw new IllegalStateException("Call begin before end.");
       if(count > 0) flush();
       shader.end();
       drawing = false;
   }
   
   public void draw (TextureRegion tex, float x, float y, float w, float h, float smoothingFactor) {
	   draw(tex,x,y,w,h,0,smoothingFactor);
   }
   
   
   public void setTexture(Texture newTexture) {
       // One render call uses only the texture bound at that moment, so a new texture flushes
       // first; drawing alternately from two textures flushes on every switch.
       if (newTexture != lastTexture) {
           flush();
           newTexture.bind();
	       lastTexture = newTexture;
       }
   }
   
   public void draw (TextureRegion tex, float x, float y, float w, float h, float angle, float smoothingFactor) {
	   // Smoothing comes in screen pixels and is divided by the screen pixels per texel. A region
	   // 64 texels wide drawn 32 wide at resolution scale 1 turns 1 into 1/0.5 = 2, which is then
	   // capped at 0.49.
	   smoothingFactor = smoothingFactor/(w/tex.getRegionWidth()*RG.resolutionScale); 
		if (smoothingFactor>0.49f) {
			smoothingFactor = 0.49f;
		}
		float u = tex.getU();
		float v = tex.getV();
	    float uw = tex.getU2() - u;
        float vh = tex.getV2() - v;
   	   draw(tex, x, y, w, h, u, v, uw, vh, angle, smoothingFactor);
   }
   
   public void draw (TextureRegion tex, float x, float y, float w, float h, float u, float v, float uw, float vh, float angle, float smoothingFactor) {
	   setTexture(tex.getTexture());
	   
        float cosa=0;
        float sina=0;
        //precalculate for performance
        if (angle!=0) {
        	cosa = (float)Math.cos(angle);
        	sina = (float)Math.sin(angle);
        }
        
       for (int i=0; i<VERTICES_PER_QUAD; i++) {
           float gx=corners[i][0];
           float gy=corners[i][1];
           float rgx;
           float rgy;
   		  if (angle!=0) {
   			  // Rotation pivots on the quad's centre: corner offsets are centred, rotated, then
   			  // shifted back by half the size.
   			  float gxs=  (gx-0.5f)*w;
   			  float gys = (gy-0.5f)*h;
   			  rgx = gxs*cosa -gys*sina +0.5f*w;
   			  rgy = gxs*sina +gys*cosa +0.5f*h;
   		  } else {
   			  rgx=gx*w;
   			  rgy=gy*h;
   		  }
           vertices[index++] = x + rgx  ; //x 1
           vertices[index++] = y + rgy;   //y 2
           vertices[index++] = color;           //color 3
           vertices[index++] = u + uw*gx; //u
           vertices[index++] = v + vh*(1-gy); //v 5
           vertices[index++] = smoothingFactor; //smoothing 6
       }
       count++;
       // A full array is drawn at once, so index never runs past the buffer.
       if (count == size) flush();
   }

   public void draw (Texture tex, float[] spriteVertices, int vertexCount, float smoothingFactor) {
       // The input holds five floats per vertex (x, y, packed color, u, v), so 20 floats make one
       // quad. The count is turned into vertices, and this batch's color replaces the source
       // color.
       if (vertexCount % 20 != 0) throw new IllegalArgumentException("vertexCount is not a multiple of 20");
       vertexCount /= 5;
       setTexture(tex);

       int si = 0;
       for (int i=0; i<vertexCount; i++) {
           vertices[index++] = spriteVertices[si++]; //x 1
           vertices[index++] = spriteVertices[si++]; //y 2
           vertices[index++] = color;         //color 3
           si++;
           vertices[index++] = spriteVertices[si++]; //u 4
           vertices[index++] = spriteVertices[si++]; //v 5
           vertices[index++] = smoothingFactor;      //smoothingfactor 6
           // Every fourth vertex closes a quad, so flushing only there keeps each quad whole
           // within one render call.
           if ((i&3)==3) {
               count++;
               if (count == size) flush();
           }
       }
   }
   
   public void drawLine (TextureRegion tex, float sx, float sy, float ex, float ey, float thickness, float smoothingFactor) {
	   smoothingFactor = smoothingFactor/(thickness/tex.getRegionWidth()*RG.resolutionScale); 
		if (smoothingFactor>0.49f) {
			smoothingFactor = 0.49f;
		}
	   float dx = ex-sx;
	   float dy = ey-sy;
	   // The quad's length lies along its height, so a right angle is subtracted; a line pointing
	   // right gives -π/2, which turns the height axis to point right.
	   float angle = (float)(Math.atan2(dy, dx))-MathUtils.PI/2;
	   float len = (float)(Math.sqrt(dx*dx+dy*dy));
	   // Places the unrotated quad so its centre is the line's midpoint; draw then rotates it
	   // about that centre.
	   float x = (sx+ex)*0.5f-thickness*0.5f;
	   float y = (sy+ey)*0.5f-len*0.5f;
	   float w = thickness;
	   float h = len;
	   // Counts whole thickness-sized tiles: length 10 at thickness 3 gives 3. A length below the
	   // thickness gives 0, which flattens V to a single row.
	   float vFactor = (int)(len/thickness); //repeat the texture along the line
	   
	    float u = tex.getU();
	    float v = tex.getV();
        float uw = tex.getU2() - tex.getU();
        float vh = (tex.getV2() - tex.getV())*vFactor;
   	   
   	   draw(tex, x, y, w, h, u, v, uw, vh, angle, smoothingFactor);
   }
   
   
   public void flush () {
       if (count == 0) return;
       // The whole array is uploaded every time, while the index limit and the render count
       // restrict drawing to the queued quads.
       mesh.setVertices(vertices, 0, size * FLOATS_PER_VERTEX * VERTICES_PER_QUAD);
       mesh.getIndicesBuffer().position(0);
       mesh.getIndicesBuffer().limit(count * INDICES_PER_QUAD);
       mesh.render(shader, GL20.GL_TRIANGLES, 0, count * INDICES_PER_QUAD);
       index = 0;
       count = 0;
   }
   
  
   /**
    * Passes the smoothing value on through a varying and scales alpha by 256/255, so a byte of 255
    * gives about 1.0039.
    */
   private static final String vertexShaderWithSmoothing = "attribute vec4 a_position;    \n" + //
           "attribute vec4 a_color;\n" + //
           "attribute vec2 a_texCoord0;\n" + //
           "attribute float a_smoothing;\n" + // 
           "uniform mat4 u_projTrans;\n" + //
           "varying vec4 v_color;" + //
           "varying vec2 v_texCoords;" + //
           "varying float v_smoothing;" + //
           "void main()                  \n" + //
           "{                            \n" + //
           "   v_color = a_color; \n" + //
           "   v_color.a = v_color.a * (256.0/255.0);\n" + //
           "   v_texCoords = a_texCoord0; \n" + //
           "   v_smoothing = a_smoothing; \n" + //
           "   gl_Position =  u_projTrans * a_position;  \n" + //
           "}                            \n";

}
