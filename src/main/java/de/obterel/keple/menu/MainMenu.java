/*
 * Scrollable level-select screen: a five-circle logo at the top, level markers laid out below it
 * in fixed shapes, and bonus markers that open the bonus menu. The camera's vertical offset
 * (camOffset) is the shared state: the touch handlers turn finger motion into a rubber-banded
 * target, interpolate() chases it, flings with afy after release and eases back inside [minCO,
 * maxCO], and render() draws relative to it. updateLevelMarkers() reads player progress to decide
 * which markers are unlocked, where a level section blocks progress and how far down scrolling may
 * go. The constructor must build the markers and bonusCounter before reset(), which reads them.
 */
package de.obterel.keple.menu;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import de.obterel.keple.Keple;
import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.menu.buttons.CounterButton;
import de.obterel.keple.menu.buttons.ImageButton;
import de.obterel.keple.rendering.RG;
import de.obterel.keple.state.StateMachine;

public class MainMenu extends Menu
{
	private static final float LOGO_SIZE = 0.18f;
	private static final float LOGO_FONT_SIZE = LOGO_SIZE * 0.5f;
	private static final float LOGO_SPACING = 0.008f;
	/**
	 * Left margin that centres the five logo circles across the unit width: (1 - 5*0.18 - 4*0.008)
	 * / 2 = 0.034.
	 */
	private static final float LOGO_PADDING = (1 - 5 * LOGO_SIZE - 4 * LOGO_SPACING) * 0.5f;
	public static final float LEVEL_SIZE = 0.18f;
	private static final float LEVEL_SPACING = 0.02f;
	public static final float LEVEL_FONT_SIZE = 0.08f;
	/**
	 * Every marker's y is pushed this far below the logo, see the LevelMarker and BonusMarker
	 * constructors.
	 */
	private static final float LEVEL_OFFSET = 0.4f;
	private static final float BORDER_WIDTH = 0.2f;

	/**
	 * Camera y; scrolling down makes it more negative, since every marker y is negative.
	 */
	private float camOffset = 0;
	
	private Array<Sprite> logoText;
	private Sprite sprDash;
	/**
	 * Unclamped offset moved by the finger while dragging, and the start point of the ease-back
	 * animation after release.
	 */
	private float lastCamOffset;
	
	private float lastTouchY;
	/**
	 * Offset the camera chases: the rubber-banded drag position while touching, or the bound it
	 * eases to after release.
	 */
	private float targetCamOffset;
	private boolean touchDown;
	private int dragDelta = 25;

	/**
	 * Only lowered, never below rMaxCO, see applyOffsetLimits.
	 */
	private float	maxCO = 0;  // most positive
	private float rMaxCO = 0; // required, most positive
	private float	minCO = 0; // most negative 
	
	/**
	 * Grows only, since updateLevelMarkers takes the max with its previous value.
	 */
	private float levelHeight;					// how much space levels take
	
	/**
	 * Progress of the ease-back animation; 1 means idle, touchUp sets 0 to start it and touchDown
	 * is ignored until it is back at 1.
	 */
	private float	animInterp = 1;
	
	/**
	 * Fling velocity in offset units per second, estimated from the drag in interpolate and
	 * decayed after release.
	 */
	private float afy;

	/**
	 * Single counter shared by every bonus marker; it starts at the count saved by targetReached
	 * and is aimed at the player's current total.
	 */
	private CounterButton.Counter bonusCounter;
	private BonusMarker closestBonusMarker = null;

	private class LevelMarker extends ImageButton
	{
		/**
		 * 1-based level number shown as the label; clicked loads index - 1.
		 */
		int		index;
		String label;
		boolean	isUnlocked;
		boolean isPlayed;
		int bonusCount;
		
		public LevelMarker( final float x, final float y, int index ) 
		{
			super( x, -y - LEVEL_OFFSET, LEVEL_SIZE, RG.r.circle, RG.circleSmoothingFactor, RG.s.pal.ui );
			this.index = index;
			label = Integer.toString( index );
		}

		public void clicked()
		{
			// Blocks taps and bonus-marker updates until reset() clears it.
			transitionStarted = true;
			
			addBurst( x, y, size - 0.04f, RG.s.pal.ui );
			setHidden( true );
			
			// The level loads now but starts 0.25 s later, after the burst has begun.
			Keple.k.stateMachine.loadLevel( index - 1 );
		
			Keple.k.scheduler.schedule( 0.25f, new Runnable()
			{
				public void run()
				{
					Keple.k.stateMachine.startLevel();
				}
			} );
		}
		
		public void renderForeground( float size, float alpha )
		{
			RG.r.cbatch.setColor( RG.s.pal.textColor, alpha );
			RG.r.drawText( index, label, x, y, LEVEL_FONT_SIZE );
		}

		public void renderBackground( float size, float alpha )
		{
			if( bonusCount > 0 ) {
				RG.r.cbatch.setColor( RG.s.pal.bonusColor, alpha );

				// Stars sit on an arc of radius 0.35*size starting at -0.3 rad, one every 0.6 rad;
				// for size 0.18 and three bonuses they are 0.072 wide at -0.3, 0.3 and 0.9 rad.
				// While hiding, the radius reaches zero once hiddenInterp hits 0.2, so the stars
				// vanish early.
				float bSize = this.size * 0.40f;
				float a = -0.3f;
				float l = this.size * 0.35f;
				if( hidden ) l *= Math.max( 0, 1 - hiddenInterp * 5 );

				if( l > 0 )
				{
					for( int i = 0; i < bonusCount; i++ )
					{
						float bx = x + (float) Math.cos( a ) * l;
						float by = y + (float) Math.sin( a ) * l;
						RG.r.cbatch.draw( RG.r.star, bx - 0.5f * bSize, by - 0.5f * bSize, bSize, bSize, RG.circleSmoothingFactor );
						a += 0.6f;
					}

				}
			}

			super.renderBackground( size, alpha );
		}
		
	}

	private class BonusMarker extends CounterButton
	{
		
		public BonusMarker( float x, float y, Counter counter )
		{
			super( x, -y - LEVEL_OFFSET, counter, MainMenu.this.burst );
			// Starts hidden and outside resetButtons; updateBonusMarkers picks each frame which
			// one to show.
			hidden = true;
			doNotReset = true;
		}

		public void clicked()
		{
			transitionStarted = true;
			
			addBurst( x, y, size - 0.08f, color );
			setHidden( true );
			Keple.k.scheduler.schedule( 0.25f, new Runnable()
			{
				public void run()
				{
					Keple.k.stateMachine.switchToState( StateMachine.State.BONUSMENU );
				}
			} );
		}
		
		protected void targetReached()
		{
			// The saved count becomes the counter's starting value the next time the MainMenu
			// constructor runs.
			Keple.k.progress.setMenuLastBonusMarkerCount( counter.target );
		}

	}

	private Array<LevelMarker>	levelMarkers	= new Array<LevelMarker>();
	private Array<BonusMarker>	bonusMarkers	= new Array<BonusMarker>();
	private Array<LevelSection>	levelSections	= new Array<LevelSection>();

	LevelSection				activeLevelSection	= null;
	private String				levelSectionText;
	private float		levelSectionShake;
	
	private int highestPlayableLevel;
	
	/**
	 * Gate before the marker at list position levelIndex: the levels since the previous gate must
	 * hold at least bonusLimit bonuses together; bonusCount is that running sum, refilled by
	 * updateLevelMarkers.
	 */
	private class LevelSection
	{
		int levelIndex;
		int bonusCount;
		int bonusLimit;
		LevelMarker marker;
		
	}

	public MainMenu()
	{
		logoText = RG.r.atlas.createSprites( "logo" );
		sprDash = RG.r.atlas.createSprite( "borders/borderdash-df" );
		
		// Lowest value the upper bound may drop to: half a screen height minus 0.36.
		rMaxCO = -(RG.r.height * 0.5f - 0.36f);
		maxCO = 0;
		
		createLevelMarkers();

		// bonusCounter exists only after createLevelMarkers; updateLevelMarkers later sets its
		// target from progress.
		bonusCounter.setCount( Keple.k.progress.getMenuLastBonusMarkerCount() );
		
		reset();
	}

	public void reset(){
		resetButtons();
		
		transitionStarted = false;
		updateLevelMarkers();
		
		int lastPlayed = Keple.k.progress.getLastPlayedLevel();
		// Scroll to the last played level unless returning from the bonus menu, clamped to the
		// current bounds.
		if( lastPlayed < levelMarkers.size && lastPlayed > 0 && Keple.k.stateMachine.previousState != StateMachine.State.BONUSMENU ) {
			final LevelMarker lm = levelMarkers.get( lastPlayed );
			camOffset = Math.max( minCO, Math.min( maxCO, lm.y)  );
		}
	}
	
	public int getHighestPlayableLevel() {
		return highestPlayableLevel;
	}
	
	public void render( Matrix4 matrix )
	{
		// Keep frames coming while the ease-back or a fling still moves the camera.
		if( animInterp < 1 || afy != 0 ) RG.requestRender();
		
		float posY = 0;

		RG.r.batch.setProjectionMatrix( matrix );

		RG.r.cbatch.begin( matrix );

		// buttons
		RG.r.cbatch.setColor( RG.s.pal.ui );
		for( int i = 0; i < 5; i++ ) RG.r.cbatch.draw( RG.r.circle, -0.5f + LOGO_PADDING + i * (LOGO_SIZE + LOGO_SPACING), posY, LOGO_SIZE, LOGO_SIZE, RG.circleSmoothingFactor );

		// logo
		RG.r.cbatch.setColor( RG.s.pal.textColor );
		for( int i = 0; i < 5; i++ )
		{
			// The fifth circle reuses the second logo sprite.
			final Sprite spr = logoText.get( i == 4 ? 1 : i );
			// Each sprite is centred in its circle by half the size difference.
			final float x = -0.5f + LOGO_PADDING + i * (LOGO_SIZE + LOGO_SPACING) + 0.5f * (LOGO_SIZE - LOGO_FONT_SIZE);
			final float y = posY + 0.5f * (LOGO_SIZE - LOGO_FONT_SIZE);
			RG.r.cbatch.draw( spr, x, y, LOGO_FONT_SIZE, LOGO_FONT_SIZE, 0, RG.FONT_SMOOTHING_FACTOR );
		}
		renderBurst();
		
		// level marker lines
		int len = levelSections.size;
		RG.r.cbatch.setColor( RG.s.pal.bonusColor );
		for( int i = 0; i < len; i++ ) {
			LevelSection s = levelSections.get( i );
			// Dashed lines mark only gates already passed: the scan stops at the active gate or at
			// the first one not below highestPlayableLevel.
			if( s == activeLevelSection ) break; 
			if( s.levelIndex >= highestPlayableLevel ) break;
			final LevelMarker m = levelMarkers.get( s.levelIndex );
			
			final float y = m.y;
			RG.r.cbatch.drawLine( sprDash, -0.5f, y, 0.5f, y, BORDER_WIDTH * 0.2f, RG.UI_SMOOTHING_FACTOR );
		}
		
		
		// level section progress indicator
		if( activeLevelSection != null )
		{
			final LevelMarker m = levelMarkers.get( activeLevelSection.levelIndex );
			final float y = m.y - 0.018f;
			
			// The dashed line leaves a gap from -0.1 to 0.1 for a shaking circle holding a star
			// and the count/limit text; touchUp sets levelSectionShake to 1 and it decays here
			// each frame.
			float ftw = 0.234f;
			float shx = RG.shake( levelSectionShake, ftw );
			
			RG.r.cbatch.setColor( RG.s.pal.ui );
			RG.r.cbatch.drawLine( sprDash, -0.5f, y, -0.1f, y, BORDER_WIDTH * 0.4f, RG.UI_SMOOTHING_FACTOR );
			RG.r.cbatch.drawLine( sprDash, 0.1f, y, 0.5f, y, BORDER_WIDTH * 0.4f, RG.UI_SMOOTHING_FACTOR );
			RG.r.cbatch.draw( RG.r.circle, shx - ftw*0.5f, y - ftw*0.5f, ftw, ftw, RG.circleSmoothingFactor );
			RG.r.cbatch.setColor( RG.s.pal.bonusColor );
			float bsize = 0.054f;
			RG.r.cbatch.draw( RG.r.star, shx - 0.08f, y - 0.5f*bsize, bsize, bsize, RG.circleSmoothingFactor );
			RG.r.cbatch.setColor( RG.s.pal.textColor );
			RG.r.drawText( levelSectionText, shx + 0.03f, y, LEVEL_FONT_SIZE * 0.7f );
			levelSectionShake = RG.interp( levelSectionShake, -0.5f );
			if( levelSectionShake != 0 ) RG.requestRender();
		}

		renderButtons();

		RG.r.cbatch.end();
	}

	private void newLevelMarker( float x, float y )
	{
		// Marker numbers follow insertion order, so markers must be created in level order; they
		// stay unrenderable until updateLevelMarkers unlocks them.
		final int i = levelMarkers.size;
		final LevelMarker m = new LevelMarker( x, y, i + 1 );
		m.renderable = false;
		levelMarkers.add( m );
		addButton( m );
	}

	private void newBonusMarker( float x, float y )
	{
		final BonusMarker m = new BonusMarker( x, y, bonusCounter );
		m.hidden = true;
		m.symmetricFade = true;
		
		bonusMarkers.add( m );
		addButton( m );
	}

	private void addLevelSection( int levelIndex, int bonusLimit )
	{
		final LevelSection section = new LevelSection();
		section.levelIndex = levelIndex;
		section.bonusLimit = bonusLimit;
		section.marker = levelMarkers.get( levelIndex );
		levelSections.add( section );
	}

	/***********************************************************************************************************
	* keep the list of level markers here up-to-date so that level counts and indices stay correct!
	* the markers in this list MUST correspond to the items in the LEVELS list in LevelDescription
	**********************************************************************************************************/
	private void createLevelMarkers()
	{
		// The layout yields 22 markers: one, rows of 1, 2, 3, 2 and 1, one more, then a
		// half-circle of 6 bulging right and one of 5 bulging left; the gates sit before list
		// positions 9 and 14.
		bonusCounter = new CounterButton.Counter( true );
		float y = 0;
		
		// the mushroom
		newBonusMarker( -0.3f, 0.25f  );
		newLevelMarker( 0, y );
		y += LEVEL_SIZE + LEVEL_SPACING;
		
		for( int r = 1; r <= 5; r++ )
		{
			// isize is the row width between outer centres, so x centres the row; n = 3 gives
			// isize 0.4 and x = -0.2.
			final int n = r <= 3 ? r : 6 - r;
			final float isize = (n - 1) * LEVEL_SIZE + (n - 1) * LEVEL_SPACING;
			final float x = -0.5f * isize;

			for( int i = 0; i < n; i++ ) newLevelMarker( x + i * (LEVEL_SIZE + LEVEL_SPACING), y );
			y += LEVEL_SIZE + LEVEL_SPACING*0.1f;
			
		}
		y += LEVEL_SPACING*0.9f;

		// the cherrys
		newLevelMarker( 0, y  );
		y += LEVEL_SIZE + LEVEL_SPACING;
		newBonusMarker( 0.3f, 1.2f  );
		
		final float RADIUS = 0.35f;
		for( int i = 0; i <= 5; i++ )
		{
			// Half-circle of radius 0.35 from offset 0 (dy = R) to 2R (dy = -R); the second loop
			// starts at i = 1 because its i = 0 point would coincide with this loop's last one.
			final float dx = (float) Math.sin( (i / 5.0f) * Math.PI ) * RADIUS;
			final float dy = (float) Math.cos( (i / 5.0f) * Math.PI ) * RADIUS;
			newLevelMarker( dx, y + RADIUS - dy );
		}
		
		newBonusMarker( 0.05f, 2.3f  );
		for( int i = 1; i <= 5; i++ )
		{
			final float dx = (float) Math.sin( (i / 5.0f) * Math.PI ) * RADIUS;
			final float dy = (float) Math.cos( (i / 5.0f) * Math.PI ) * RADIUS;
			newLevelMarker( -dx, y + RADIUS*3 - dy );
		}
		y += RADIUS*4 + LEVEL_SIZE;
		
		addLevelSection( 9, 1 );
		addLevelSection( 14, 2 );
		
	}
 
		
	private void updateLevelMarkers()
	{
		//one big counter, cumulative
		bonusCounter.setTarget( Keple.k.progress.getBonusMarkerCount() );
		activeLevelSection = null;
		highestPlayableLevel = 0;
		
		// No level counts as played yet, so index <= lastUnlockedIndex + 2 fails until a played
		// level is met.
		int lastUnlockedIndex = -1000;
		int index = 0;
		LevelSection currentSection = levelSections.size > 0 ? levelSections.first() : null;
		int sectionIndex = 0;
		if( currentSection != null ) currentSection.bonusCount = 0;
		
		int i = 0;
		for( final Class<? extends LevelDescription> lc : LevelDescription.LEVELS ) {
			final String levelId = lc.getSimpleName();
			final LevelMarker lm = levelMarkers.get( index );
 		
			// process level sections
			if( currentSection != null && currentSection.levelIndex == i )
			{
				if( currentSection.bonusCount < currentSection.bonusLimit )
				{
					// not enough bonuses in this lane to reach here
					highestPlayableLevel = i - 1;
					activeLevelSection = currentSection;
					
					lm.isUnlocked = false;
					lm.renderable = false;
					levelSectionText = currentSection.bonusCount + "/" + currentSection.bonusLimit;

					// Uses -lm.y without subtracting LEVEL_OFFSET, so the scroll range reaches
					// LEVEL_OFFSET deeper than for an unlocked marker here.
					levelHeight = Math.max( levelHeight, -lm.y);
					break;
				} else {
					// go into next section
					sectionIndex++;
					if( sectionIndex < levelSections.size ) {
						currentSection = levelSections.get( sectionIndex );
						currentSection.bonusCount = 0;
					}
					else {
						currentSection = null;
					}
				}
			}
			
			// From here i counts processed levels: i == 1 means the first level and
			// highestPlayableLevel = i is one past the last unlocked index.
			i++;
			lm.bonusCount = Keple.k.progress.getHighestBonus( levelId );
			if( currentSection != null ) currentSection.bonusCount += lm.bonusCount;
			lm.isPlayed = Keple.k.progress.isPlayed( levelId );
			if( lm.isPlayed )
			{
				lm.alpha = 1;
				lastUnlockedIndex = index;
			}
			else
			{
				if( i == 1 ) lm.alpha = 1;
				else lm.alpha = 0.5f;
			}
			
			// Forced after lastUnlockedIndex is updated, so an unplayed first level does not open
			// levels 1 and 2.
			if( index == 0 ) lm.isPlayed = true;
			
			// A level opens when at most two past the last played one: with levels 0 and 1 played,
			// indices 2 and 3 open and the loop stops at 4.
			if( index == 0 || index <= lastUnlockedIndex + 2 )
			{
				lm.isUnlocked = true;
				lm.renderable = true;
			}
			
			if( !lm.isUnlocked ) break;
			
			levelHeight = Math.max( levelHeight, -lm.y-LEVEL_OFFSET);
			
			highestPlayableLevel = i;
			index++;
		}
		
		// hide the rest without disturbing the indices
		int len = LevelDescription.LEVELS.size();
		for( ; index < len; index++  )
		{
			final LevelMarker lm = levelMarkers.get( index );
			lm.renderable = false;
			lm.isUnlocked = false;
			lm.hidden = false;
		}
		
		//drag limit
		minCO = Math.min( -LEVEL_OFFSET - levelHeight + RG.r.height * 0.5f - LEVEL_SIZE, maxCO );  

	}

	private void updateBonusMarkers()
	{
		if( transitionStarted ) return;
		
		BonusMarker ncBonusMarker = null;
		float minDist = Float.MAX_VALUE;
		int len = bonusMarkers.size;
		
		for( int i = 0; i < len; i++ )
		{
			final BonusMarker m = bonusMarkers.get( i );
			// Every marker is hidden and kept out of resetButtons first; only the chosen one is
			// shown again below.
			m.doNotReset = true;
			m.setHidden( true );
			
			// Markers are stored top to bottom (y -0.65, -1.6, -2.7), so the scan can stop at the
			// first one below an active gate.
			if( activeLevelSection != null && activeLevelSection.marker.y > m.y ) break;
			
			final float dist = getBonusMarkerDist( m );
			if( dist < minDist ) {
				minDist = dist; 
				ncBonusMarker = m;
			}
		}
		
		// only switch when the new marker is more than 0.1f closer than the current one, for stability
		if( closestBonusMarker == null || (closestBonusMarker != ncBonusMarker && minDist < getBonusMarkerDist( closestBonusMarker ) - 0.1f ) ) {
			closestBonusMarker = ncBonusMarker;
		}
		// Shown only once the player has at least one bonus.
		if( bonusCounter.target > 0 ) {
			closestBonusMarker.setHidden( false );
			closestBonusMarker.doNotReset = false;
		}

	}
	
	private float getBonusMarkerDist( BonusMarker m )
	{
		return Math.abs( m.y - camOffset );
	}
	
	@Override
	public void step()
	{
	}

	/**
	 * Parses a base-2 string, so "101" gives 5; other input makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public static int b( String input )
	{
		return Integer.parseInt( input, 2 );
	}

	private float limit( float v )
	{
		// Rubber-band curve for overscroll: about 0 at v = 0, 0.128 at v = 0.2 and 0.304 at v = 1,
		// so the camera moves ever less the further the finger pulls past a bound.
		return ((float) Math.pow( v / 0.2f + 0.1, 0.4 ) - 0.4f) * 0.2f;
	}

	private void applyOffsetLimits()
	{
		// Only the target is limited; lastCamOffset keeps the raw finger position.
		targetCamOffset = lastCamOffset;
		
		// The upper bound follows the camera down, stopping at rMaxCO, so it stays at the lowest
		// point reached; minCO follows to keep minCO <= maxCO.
		if( camOffset < maxCO  ) {
			maxCO = Math.max( camOffset, rMaxCO );
			minCO = Math.min( minCO, maxCO );
		}
		
		if( targetCamOffset > maxCO ) targetCamOffset = maxCO + limit( targetCamOffset - maxCO );
		else if( targetCamOffset < minCO ) targetCamOffset = minCO - limit( minCO - targetCamOffset );
	}

	@Override
	public void beginTransition()
	{
	}

	@Override
	public void interpolate()
	{
		super.interpolate();
		
		updateBonusMarkers();
		
		if( animInterp < 1 )
		{
			// Eases from lastCamOffset to targetCamOffset while RG.interp moves animInterp to 1 at
			// rate 2.5.
			animInterp = RG.interp( animInterp, 2.5f );
			camOffset = RG.mix( lastCamOffset, targetCamOffset, RG.interpEaseOut( animInterp ) );
		}

		if( !touchDown )
		{
			if( animInterp == 1 )
			{
				// The fling loses min(1, 2*dt) of its speed per frame, about 3.3 % at 60 fps, and
				// stops below 0.01.
				camOffset += afy * RG.deltaTime;
				afy -= afy * Math.min( 1, RG.deltaTime * 2 );
				if( Math.abs( afy ) < 0.01f ) afy = 0;
			
				if( camOffset > maxCO )
				{
					// Past a bound the fling is damped harder and the camera is pulled back by 12
					// times the overshoot per second.
					afy -= afy * Math.min( 1, RG.deltaTime * 5 );
					camOffset -= (camOffset - maxCO) * 12 * RG.deltaTime;
				}
				else if( camOffset < minCO )
				{
					afy -= afy * Math.min( 1, RG.deltaTime * 5 );
					camOffset += (minCO - camOffset) * 12 * RG.deltaTime;
				}
			}
		}
		else
		{
			// While touching, the camera closes min(1, 10*dt) of the gap each frame, a sixth at 60
			// fps, and afy holds ten times the gap so release carries the motion on as a fling.
			float delta = Math.min( 1, RG.deltaTime * 10 );
			afy = (targetCamOffset - camOffset) * 10;
			camOffset += (targetCamOffset - camOffset) * delta;
			RG.requestRender();
		}
	}

	@Override
	public void getCamPos( Vector2 camPos )
	{
		camPos.x = 0;
		camPos.y = camOffset;
	}

	@Override
	public boolean keyDown( int keycode )
	{
		return false;
	}

	@Override
	public boolean keyUp( int keycode )
	{
		return false;
	}

	@Override
	public boolean keyTyped( char character )
	{
		return false;
	}

	@Override
	public boolean touchDown( int screenX, int screenY, int pointer, int button )
	{
		// Touches are ignored while the ease-back runs.
		if( animInterp < 1 ) return false;
		
		super.touchDown( screenX, screenY, pointer, button );
		
		touchDown = true;
		lastCamOffset = camOffset;
		targetCamOffset = camOffset;
		lastTouchY = RG.r.getScreenPosY( screenY );
		
		return true;
	}

	@Override
	public boolean touchUp( int screenX, int screenY, int pointer, int button )
	{
		if( !touchDown ) return false;
		
		touchDown = false;
		
		// Released past a bound: ease back to it from the current offset and drop the fling.
		if( camOffset > maxCO )
		{
			animInterp = 0;
			targetCamOffset = maxCO;
			lastCamOffset = camOffset;
			afy = 0;
		}
		else if( camOffset < minCO )
		{
			animInterp = 0;
			targetCamOffset = minCO;
			lastCamOffset = camOffset;
			afy = 0;
			
			// Pulling past the bottom while a gate is active shakes the progress indicator.
			if( activeLevelSection != null ) levelSectionShake = 1;
		} 

		// A tap is a touch under 0.8 s with no drag; its screen y becomes world y by flipping it
		// and adding camOffset.
		if( !touchDragged && System.currentTimeMillis() - touchDownTicks < 1000*0.8f && !transitionStarted )
		{
			float px = RG.r.getScreenPosX( screenX );
			float py = -RG.r.getScreenPosY( screenY ) + camOffset;
			handleClick( px, py );
			afy = 0;
		}
		return true;
		
	}

	@Override
	public boolean touchDragged( int screenX, int screenY, int pointer )
	{
		if( !touchDown ) return false;
		
		super.touchDragged( screenX, screenY, pointer );
		float touchPos = RG.r.getScreenPosY( screenY );
		float delta = touchPos - lastTouchY;
		lastTouchY = touchPos;
		// The screen delta moves the raw offset; applyOffsetLimits turns it into the rubber-banded
		// target that interpolate chases.
		lastCamOffset += delta;
		applyOffsetLimits();
			
		return true;
	}

	@Override
	public boolean mouseMoved( int screenX, int screenY )
	{
		return false;
	}

	@Override
	public boolean scrolled( int amount )
	{
		return false;
	}

	@Override
	public float getSize( float angle )
	{
		return Keple.k.tm.boxDistance( angle, 0.5f, camOffset - RG.r.height*0.5f, 0, minCO - RG.r.height, 1, maxCO );
	}

}
