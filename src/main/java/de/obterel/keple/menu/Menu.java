/*
 * Base for menus that keep a list of circular buttons and a burst particle system, and tell taps
 * from drags. Subclasses add buttons, call interpolate() each frame to advance bursts and button
 * animations, draw with renderBurst() and renderButtons(), and pass taps in world coordinates to
 * handleClick(). touchDown() and touchDragged() record the start time and whether the finger has
 * moved far enough to count as a drag.
 */
package de.obterel.keple.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

import de.obterel.keple.menu.buttons.MenuButton;
import de.obterel.keple.rendering.BurstParticleSystem;
import de.obterel.keple.rendering.RG;
import de.obterel.keple.rendering.transitions.Transitionable;

public abstract class Menu implements Transitionable
{
	/**
	 * Squared pixel distance; moving more than about 31.6 pixels counts as a drag.
	 */
	private final int dragDelta = 1000;
	
	private Array<MenuButton> buttons = new Array<MenuButton>();
	protected BurstParticleSystem burst = new BurstParticleSystem();
	
	protected boolean transitionStarted = false;
	
	private int touchDownX;
	private int touchDownY;
	
	protected long touchDownTicks;
	protected boolean touchDragged;
	
	public void resetButtons()
	{
		final int len = buttons.size;

		for( int i = 0; i < len; i++ )
		{
			final MenuButton b = buttons.get( i );
			// Buttons flagged doNotReset keep their hidden state.
			if( !b.doNotReset ) b.hidden = false;
		}
	}
	
	public void addButton( MenuButton b )
	{
		buttons.add( b );
		
	}
	
	public void bringButtonToFront( MenuButton b )
	{
		buttons.removeValue( b, true );
		buttons.add( b );
	}
	
	protected void addBurst( float x, float y, float size, Color c )
	{
		burst.addBurst( x, y, size, c, 2 );
	}
	
	protected void renderBurst()
	{
		burst.render();
	}
	
	public void interpolate()
	{
		burst.interp();
		
		final int len = buttons.size;
		
		boolean requestRender = false;
		for( int i = 0; i < len; i++ )
		{
			final MenuButton b = buttons.get( i );
			// Only renderable buttons animate; a frame is requested if any interp call returns
			// true.
			if( b.renderable ) requestRender |= b.interp();
		}
		
		if( requestRender ) RG.requestRender();
	}
		
	public void renderButtons()
	{
		final int len = buttons.size;
		
		for( int i = 0; i < len; i++ )
		{
			final MenuButton b = buttons.get( i );
			if( b.renderable ) b.render();
		}
	}
	
	public void handleClick( float px, float py )
	{
		final int len = buttons.size;
		for( int i = 0; i < len; i++ )
		{
			final MenuButton b = buttons.get( i );
			// Buttons are tested in list order, and only the first whose circle of diameter size
			// contains the point is clicked.
			if( b.hidden ) continue;
			
			float dx = b.x - px;
			float dy = b.y - py;
			float delta = dx*dx + dy*dy;
			float size = b.size * 0.5f;
			if( delta < size*size )
			{ 
				b.clicked();
				return;
			}
		}
	}
	
	@Override
	public boolean touchDown( int screenX, int screenY, int pointer, int button )
	{
		touchDownTicks = System.currentTimeMillis();
		touchDownX = screenX; 
		touchDownY = screenY; 
		
		touchDragged = false;
		
		return true;
	}

	@Override
	public boolean touchDragged( int screenX, int screenY, int pointer )
	{
		if( !touchDragged )
		{
			int dx = screenX - touchDownX;
			int dy = screenY - touchDownY;
			int movement = dx*dx + dy*dy ;
			if( movement > dragDelta ) touchDragged = true;
		}
		
		return true;
	}
	
	
}
