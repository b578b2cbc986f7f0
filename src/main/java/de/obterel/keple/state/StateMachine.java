/*
 * Tracks which screen the game shows and performs the move between the logo, menus and levels.
 * switchToState builds or resets the menu screens and shows them through the transition manager,
 * while levels are prepared by loadLevel and shown by startLevel. The current level index set by
 * loadLevel is what nextLevel and startLevel read later.
 */
package de.obterel.keple.state;

import com.badlogic.gdx.Gdx;

import de.obterel.keple.IAnalyticsReporter;
import de.obterel.keple.Keple;
import de.obterel.keple.game.Game;
import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.game.Tutorial2;
import de.obterel.keple.menu.BonusMenu;
import de.obterel.keple.menu.MainMenu;
import de.obterel.keple.rendering.RG;
import de.obterel.keple.rendering.transitions.TransitionManager;

public class StateMachine
{
  public enum State {LOGO, MAINMENU, BONUSMENU, GAME}


  public State state;
  public State previousState;
  private BonusMenu bonusMenu;
  private MainMenu mainMenu;
  private Game nextLevel;
  private int currentLevel;

  public StateMachine()
  {
    state = State.LOGO;
    previousState = state;
  }

  public void switchToState(State state)
  {
    // Switching to the current state is ignored, so previousState is not overwritten and no
    // transition is replayed.
    if (this.state == state)
      return;

    previousState = this.state;
    if (state == State.MAINMENU)
    {
      Gdx.input.setCatchBackKey(false);
      if (mainMenu == null)
      {
        mainMenu = new MainMenu();
      }
      else
        mainMenu.reset();
      // Leaving the logo slides down and returning from the bonus menu slides back; any other
      // origin picks a random direction.
      TransitionManager.Direction direction = TransitionManager.Direction.RANDOM;
      if (this.state == State.LOGO)
        direction = TransitionManager.Direction.DOWN;
      else if (this.state == State.BONUSMENU)
        direction = TransitionManager.Direction.BACK;
      Keple.k.tm.show(mainMenu, direction);
    }
    else if (state == State.BONUSMENU)
    {
      if (bonusMenu == null)
        bonusMenu = new BonusMenu();
      else
        bonusMenu.reset();
      Keple.k.tm.show(bonusMenu, TransitionManager.Direction.RIGHT);
    }
    // The back key is caught in every state except the main menu, where it is left to the system.
    if (state != State.MAINMENU)
      Gdx.input.setCatchBackKey(true);
    this.state = state;
  }

  public void nextLevel()
  {
    // The menu is reset before it is asked for the highest playable level, so that count is read
    // fresh.
    if (mainMenu == null)
      mainMenu = new MainMenu();
    mainMenu.reset();
    // When the current level is the last playable one or beyond, play returns to the main menu
    // instead of starting a new level.
    if (currentLevel >= mainMenu.getHighestPlayableLevel())
      switchToState(State.MAINMENU);
    else
    {
      startLevel(currentLevel + 1);
    }
  }

  public void levelFinished(String id, int stars)
  {
    Keple.k.progress.levelFinished(id, stars);
  }

  public void startLevel(int index)
  {
    loadLevel(index);
    startLevel();
  }

  public void loadLevel(int index)
  {
    currentLevel = index;
    LevelDescription level = LevelDescription.getDescription(LevelDescription.LEVELS.get(index));
    Game g;
    // Level 0 is built as the tutorial; every other index gets a plain game.
    if (index == 0)
    {
      g = new Tutorial2(level);
    }
    else
    {
      g = new Game(level);
    }
    RG.resetFps();
    nextLevel = g;
  }

  public void startLevel()
  {
    // Relies on loadLevel having run first, because nextLevel is only set there. The GAME switch
    // shows nothing itself, so the level screen is shown after it.
    Keple.k.progress.setLastPlayedLevel(currentLevel);
    switchToState(State.GAME);
    Keple.k.reportEvent("startLevel", new IAnalyticsReporter.P("index", currentLevel));
    Keple.k.tm.show(nextLevel);
  }

  public int getCurrentLevel()
  {
    return currentLevel;
  }
}
