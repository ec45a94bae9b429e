/*
 * Prepares multi-cell board pieces while a level is set up. Each handler serves one piece kind
 * and, when enabled, gives the anchor tile of a matching piece a freshly built shared state
 * object. apply builds that state, hands the same reference to the other cells of the piece, and
 * links the cells to each other, either through linkNeighbors or inline. The six static fields
 * hold one handler per kind. enabled gates every branch of apply, so setActive(true) must come
 * first or apply does nothing.
 */
package app.game;

import app.board2.Component;
import app.board2.Header;
import app.input.Assets;
import app.level2.LevelManager;
import com.esotericsoftware.spine.Skeleton;
import app.widgets.NinePatchActor;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import effects2.Particle;
import effects2.ParticleBurst;
import game.stars.SlotGrid;

public final class PieceHandler implements Switchable {

  public static PieceHandler gemHandler;
  public static PieceHandler gemBreakHandler;
  public static PieceHandler lionHandler;
  public static PieceHandler rocketHandler;
  public static PieceHandler planeHandler;
  public static PieceHandler particleHandler;

  public final int kind; // selects the block type this handler prepares (3 = rocket, 4 = plane)

  /**
   * Starts false, so apply ignores every tile until setActive(true) is called.
   */
  public boolean enabled;

  public PieceHandler(int kind) {
    this.kind = kind;
    enabled = false;
  }

  /**
   * Expects me to be the anchor cell, the lowest row and column of the piece, because neighbours
   * are read at column+1 and row+1; apply calls it only for kinds 0, 3 and 4, after the shared
   * state is already stored on me's handler.
   */
  public final void linkNeighbors(Tile me) {
    switch (kind) {
      case 0:
        {
          // share the gem board and assign relationships
          int cx = me.column;
          int cy = me.row;
          GemTile master = ((GemTile) me.handler);
          GemTile north, east, northEast;
          // For a 2x2 piece anchored at column 3, row 5, the other cells are (3,6), (4,5) and
          // (4,6).
          north = ((GemTile) me.board.getCell(cx, cy + 1).handler);
          east = ((GemTile) me.board.getCell(cx + 1, cy).handler);
          northEast = ((GemTile) me.board.getCell(cx + 1, cy + 1).handler);
          north.board = master.board;
          east.board = master.board;
          northEast.board = master.board;
          // Each cell receives the other three in fixed slots ordered north, east, north-east,
          // with its own slot taken by the anchor; e.g. east gets north, the anchor, then
          // north-east.
          master.setChildren(north, east, northEast);
          north.setChildren(master, east, northEast);
          east.setChildren(north, master, northEast);
          northEast.setChildren(north, east, master);
        }
        break;
      case 3:
        {
          final int cx = me.column;
          final int cy = me.row;
          RocketTile master = ((RocketTile) me.handler);
          // Rocket pieces are two cells tall: the anchor and the cell above it share one RocketBar
          // and point at each other through next.
          RocketTile north = ((RocketTile) me.board.getCell(cx, cy + 1).handler);
          north.bar = master.bar;
          master.next = north;
          north.next = master;
          break;
        }
      default:
        {
          final int cx = me.column;
          final int cy = me.row;
          // Plane pieces are two cells wide: the anchor and the cell to its right share one
          // ProgressState and point at each other through next.
          ProgressTile master = ((ProgressTile) me.handler);
          ProgressTile east = ((ProgressTile) me.board.getCell(cx + 1, cy).handler);
          east.state = master.state;
          master.next = east;
          east.next = master;
          break;
        }
    }
  }

  @Override
  public void apply(Tile t) {
    switch (kind) {
      case 0:
        {
          // Only tiles with upper type 24 act as anchors; the other three cells of the gem piece
          // are reached through linkNeighbors.
          if (enabled && t.upperType == 24) {
            GemTile tHandler = ((GemTile) t.handler);
            tHandler.board = new SlotGrid();
            linkNeighbors(t);
          }
          break;
        }
      case 1:
        {
          if (enabled && t.upperType == 48) {
            GemBreakTile tHandler = ((GemBreakTile) t.handler);
            // A fresh BreakBar starts with 10 hits left and is shared by all four cells, so a hit
            // on any of them counts against the same total.
            tHandler.breakBar = new BreakBar();
            tHandler.breakBar.hitsLeft = 10;
            int cx = t.column;
            int cy = t.row;
            GemBreakTile north, east, northEast;
            north = ((GemBreakTile) t.board.getCell(cx, cy + 1).handler);
            east = ((GemBreakTile) t.board.getCell(cx + 1, cy).handler);
            northEast = ((GemBreakTile) t.board.getCell(cx + 1, cy + 1).handler);
            north.breakBar = tHandler.breakBar;
            east.breakBar = tHandler.breakBar;
            northEast.breakBar = tHandler.breakBar;
            tHandler.setChildren(north, east, northEast);
            north.setChildren(tHandler, east, northEast);
            east.setChildren(north, tHandler, northEast);
            northEast.setChildren(north, east, tHandler);
          }
          break;
        }
      case 2:
        {
          if (enabled && t.upperType == 39) {
            LionActor tHandler = ((LionActor) t.handler);
            // All four cells share one LionFrames object, which starts at stage 3.
            tHandler.frames = new LionFrames();
            tHandler.frames.stage = 3;
            int cx = t.column;
            int cy = t.row;
            LionActor north, east, northEast;
            north = ((LionActor) t.board.getCell(cx, cy + 1).handler);
            east = ((LionActor) t.board.getCell(cx + 1, cy).handler);
            northEast = ((LionActor) t.board.getCell(cx + 1, cy + 1).handler);
            north.frames = tHandler.frames;
            east.frames = tHandler.frames;
            northEast.frames = tHandler.frames;
            tHandler.setChildren(north, east, northEast);
            north.setChildren(tHandler, east, northEast);
            east.setChildren(north, tHandler, northEast);
            northEast.setChildren(north, east, tHandler);
          }
          break;
        }
      case 3:
        {
          if (enabled && t.upperType == 31) {
            RocketTile tHandler = ((RocketTile) t.handler);
            RocketBar rocketBar = new RocketBar();
            tHandler.bar = rocketBar;
            // set the type
            String folder;
            // Bits 18 to 20 of the cell value, masked by 0x1c0000, give a code from 0 to 7 that
            // picks the rocket skin; e.g. a cell value of 0x0C0000 gives 3, the green rocket,
            // while codes 2 and 7 fall to the blue default.
            rocketBar.remaining =
                (LevelManager.instance.cellValues[tHandler.owner.column][tHandler.owner.row]
                        & 0x1c0000)
                    >>> 18;
            switch (rocketBar.remaining) {
              case 0:
                folder = "pink_rocket";
                break;
              case 1:
                folder = "yellow_rocket";
                break;
              case 3:
                folder = "green_rocket";
                break;
              case 4:
                folder = "red_rocket";
                break;
              case 5:
                folder = "purple_rocket";
                break;
              case 6:
                folder = "cyan_rocket";
                break;
              default:
                folder = "blue_rocket";
                break;
            }

            // The Spine actor goes into a new group sized 54 by about 119.3, roughly two cells
            // tall.
            rocketBar.rootGroup = new com.badlogic.gdx.scenes.scene2d.Group();
            ((Skeleton) rocketBar.animator.actor.getSkeleton()).setSkin(folder);
            rocketBar.rootGroup.addActor(rocketBar.animator.actor);
            rocketBar.rootGroup.setSize(54.0F, 119.333336F);

            // linkNeighbors runs last, so the partner cell receives the bar only after it is fully
            // built.
            linkNeighbors(t);
          }
          break;
        }
      case 4:
        {
          if (enabled && t.upperType == 33) {
            ProgressTile tHandler = ((ProgressTile) t.handler);
            ProgressState progress = new ProgressState();
            tHandler.state = progress;
            String folder;
            String gage;

            // The same 3-bit code used for rockets picks both the plane skin and the matching fill
            // bar from the atlas.
            progress.total =
                (LevelManager.instance.cellValues[tHandler.owner.column][tHandler.owner.row]
                        & 0x1c0000)
                    >>> 18;
            switch (progress.total) {
              case 0:
                folder = "pink_plane";
                gage = "rocket_fill_bar_pink";
                break;
              case 1:
                folder = "yellow_plane";
                gage = "rocket_fill_bar_yellow";
                break;
              case 3:
                folder = "green_plane";
                gage = "rocket_fill_bar_green";
                break;
              case 4:
                folder = "red_plane";
                gage = "rocket_fill_bar_red";
                break;
              case 5:
                folder = "purple_plane";
                gage = "rocket_fill_bar_purple";
                break;
              case 6:
                folder = "cyan_plane";
                gage = "rocket_fill_bar_cyan";
                break;
              default:
                folder = "blue_plane";
                gage = "rocket_fill_bar_blue";
                break;
            }

            progress.label = new Group();
            NinePatch part = Assets.atlas.createPatch(gage);
            progress.bar = new NinePatchActor(part, 0, 0);
            // The fill bar starts hidden and left-aligned at (31, 19.5) inside the label group; it
            // is added before the plane actor, so it draws beneath it.
            progress.bar.setPosition(31f, 19.5f, Align.left);
            progress.bar.setVisible(false);
            ((Skeleton) progress.pool.actor.getSkeleton()).setSkin(folder);
            progress.label.addActor(progress.bar);
            progress.label.addActor(progress.pool.actor);
            progress.label.setSize(54.0F, 119.333336F);

            linkNeighbors(t);
          }
          break;
        }
      default:
        {
          if (enabled && t.upperType == 17) {
            ParticleTile h = ((ParticleTile) t.handler);
            // Each anchor gets a new ParticleBurst, filled below either from a matching Header or
            // from the defaults.
            h.effect = new ParticleBurst();
            final int cx = t.column;
            final int cy = t.row;
            boolean success = false;
            // Scans pending moves for the first Header whose red and green fields equal this
            // cell's column and row; its blue field gives the particle count, and data must hold
            // at least that many types.
            for (Component move : LevelManager.instance.pendingMovesView) {
              if (move instanceof Header && !success) {
                Header impulse = (Header) move;
                int ix = impulse.red;
                int iy = impulse.green;
                if (ix == cx && iy == cy) {
                  // load the particle types stored for this cell
                  int len = impulse.blue;
                  Particle[] particles = new Particle[len];
                  for (int i = 0; i < len; i++) {
                    particles[i] = new Particle();
                    particles[i].type = impulse.data[i];
                  }
                  h.effect.setParticles(particles);
                  success = true;
                  break;
                }
              }
            }

            // No matching Header: the particle list comes from ParticleBurst.types.
            if (!success) {
              // use the default progression
              Particle[] particles = new Particle[ParticleBurst.types.length];
              for (int i = 0; i < particles.length; i++) {
                particles[i] = new Particle();
                particles[i].type = ParticleBurst.types[i];
              }
              h.effect.setParticles(particles);
            }

            // As with the other 2x2 pieces, all four cells share the burst and each cell is linked
            // to the other three.
            final ParticleTile north =
                ((ParticleTile) t.board.getCell(cx, cy + 1).handler);
            final ParticleTile east =
                ((ParticleTile) t.board.getCell(cx + 1, cy).handler);
            final ParticleTile northEast =
                ((ParticleTile) t.board.getCell(cx + 1, cy + 1).handler);
            north.effect = h.effect;
            east.effect = h.effect;
            northEast.effect = h.effect;
            h.setChildren(north, east, northEast);
            north.setChildren(h, east, northEast);
            east.setChildren(north, h, northEast);
            northEast.setChildren(north, east, h);
            break;
          }
        }
    }
  }

  @Override
  public void setActive(boolean active) {
    switch (kind) {
      case 0:
        {
          enabled = active;
        }
        break;
      case 1:
        {
          enabled = active;
        }
        break;
      case 2:
        {
          enabled = active;
        }
        break;
      case 3:
        {
          enabled = active;
        }
        break;
      case 4:
        {
          enabled = active;
        }
        break;
      default:
        {
          enabled = active;
        }
        break;
    }
  }

  @Override
  public boolean isActive() {
    switch (kind) {
      case 0:
        {
          return enabled;
        }
      case 1:
        {
          return enabled;
        }
      case 2:
        {
          return enabled;
        }
      case 3:
        {
          return enabled;
        }
      case 4:
        {
          return enabled;
        }
      case 5:
        {
          return enabled;
        }
    }
    return enabled;
  }
}
