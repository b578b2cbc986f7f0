// Distance-field fragment shader for CSpriteBatch, which gives every vertex its own smoothing.
#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_texture;
varying vec4 v_color;
varying vec2 v_texCoords;
varying float v_smoothing;

void main()
{
	float distance = texture2D(u_texture, v_texCoords).a;
	float alpha = smoothstep(0.5 - v_smoothing, 0.5 + v_smoothing, distance);
	gl_FragColor = vec4(v_color.rgb, v_color.a * alpha);
}
