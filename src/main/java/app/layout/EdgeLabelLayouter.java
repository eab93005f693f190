/*
 * Lays out self-loop edges and their labels around the node they belong to. collectEdges hides
 * each self-loop and stores it in edges. routeEdges briefly shows each stored loop, resolves its
 * two end ports and files it into a side list of the node's lazily created CellModel. drawCells
 * then walks the SequenceView layers and places the free loop ends on those sides. It runs a
 * BorderRouter, which reads six providers registered for the call, and widens four BorderLine
 * accumulators by each loop's path and label rectangles. offsetPoints must run afterwards to shift
 * node-relative label paths to absolute coordinates.
 */
package app.layout;

import app.geom.BorderLine;
import app.geom.EdgePath;
import app.geom.Point;
import app.geom.Segment;
import app.base.DataMap;
import app.base.Edge;
import app.base.EdgeList;
import app.base.EdgeListCursor;
import app.base.GraphEdge;
import app.base.NodeCursor;
import app.layout.ports.LayoutKeys;
import app.layout.ports.CellGeometry;
import app.layout.ports.EdgeInfo;
import app.layout.ports.LabelParameters;
import app.layout.ports.LabelPath;
import app.layout.ports.LayoutGraph;
import app.layout.ports.PortAssignment;
import app.layout.ports.PortCandidate;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class EdgeLabelLayouter {

  /**
   * Handed to every EdgeCellBuilder created in nodeFor and to BorderRouter.route.
   */
  private final EdgeHost host;
  /**
   * Supplies the label infos and the path test used by emitEdgeBorders, and is also passed to
   * BorderRouter.route.
   */
  private final LabelUtils resolver;

  /**
   * Every edge given to addEdge, in the order added. routeEdges, showAllEdges, offsetPoints,
   * applyDefaults and the flag helpers all iterate this list.
   */
  private EdgeList edges;
  /**
   * Cell width and height only take effect when drawCells constructs its BorderRouter, so setters
   * must be called before drawCells to matter.
   */
  private double cellWidth = 15.0;
  private double cellHeight = 10.0;
  /**
   * Maps a node to its CellModel. nodeFor fills it, and drawCells skips nodes with no entry here.
   */
  private Map nodes;
  /**
   * Passed to the router and used to turn a PortCandidate into coordinates and a PortAssignment.
   */
  private final byte direction;
  private final int scale;

  public EdgeLabelLayouter(byte direction, int scale, EdgeHost plugin, LabelUtils resolver) {
    this.nodes = new HashMap();
    this.host = plugin;
    this.resolver = resolver;
    this.edges = new EdgeList();
    this.direction = direction;
    this.scale = scale;
  }

  /**
   * Only self-loops are collected, and addEdge hides each one so that later graph passes run
   * without it until it is shown again.
   */
  public void collectEdges(LayoutGraph graph) {
    boolean debug = LayoutConfig.DEBUG;
    for (NodeCursor cursor = graph.graphEdgeCursor(); cursor.ok(); cursor.next()) {
      GraphEdge edge = cursor.edge();
      if (edge.isSelfLoop()) {
        addEdge(graph, edge);
      }

      if (debug) {
        break;
      }
    }

  }

  /**
   * Hides the edge only when it is visible, then appends it whether or not it was already hidden.
   */
  public void addEdge(LayoutGraph graph, GraphEdge grow) {
    if (graph.isVisible(grow)) {
      graph.hideEdge(grow);
    }

    edges.add(grow);
  }

  /**
   * The visibility check lets this be called on edges that are already shown.
   */
  public void showEdge(LayoutGraph graph, GraphEdge grow) {
    if (!graph.isVisible(grow)) {
      graph.showEdge(grow);
    }

  }

  /**
   * Restores every stored loop to the graph, for example after the rest of the layout has run
   * without them.
   */
  public void showAllEdges(LayoutGraph graph) {
    boolean debug = LayoutConfig.DEBUG;
    for (EdgeListCursor cursor = edges.firstCell(); cursor != null; cursor = cursor.next()) {
      showEdge(graph, (GraphEdge) cursor.value());
      if (debug) {
        break;
      }
    }

  }

  /**
   * Creates the CellModel on first request and returns that same instance afterwards, so
   * routeEdges and drawCells work on one shared model per node.
   */
  public CellModel nodeFor(LayoutGraph graph, Edge bonzo) {
    CellModel rabbit = (CellModel) nodes.get(bonzo);
    if (rabbit == null) {
      rabbit = new CellModel(new EdgeCellBuilder(bonzo, graph, host));
      nodes.put(bonzo, rabbit);
    }

    return rabbit;
  }

  public boolean hasNode(Edge bonzo) {
    return nodes.containsKey(bonzo);
  }

  /**
   * Each loop is shown only while it is processed and re-hidden at the end, so its visibility
   * after the call matches what it was before.
   */
  public void routeEdges(LayoutGraph graph, LayoutDataProvider passeggiata) {
    boolean debug = LayoutConfig.DEBUG;
    for (EdgeListCursor cursor = edges.firstCell(); cursor != null; cursor = cursor.next()) {
      GraphEdge edge = (GraphEdge) cursor.value();
      boolean wasVisible = graph.isVisible(edge);
      if (!wasVisible) {
        graph.showEdge(edge);
      }

      // The loop joins its source node's cell before the fixed-end check, so a loop with two fixed
      // ends is still in the cell and still routed by drawCells.
      CellModel rabbit = nodeFor(graph, edge.source());
      rabbit.add(edge);
      PortAssignment pennywise = resolvePrimary(graph, passeggiata, edge);
      PortAssignment pennywise1 = resolveSecondary(graph, passeggiata, edge);
      boolean sourceFree = !pennywise.isFixed();
      boolean targetFree = !pennywise1.isFixed();
      int sourceSide = IntMath.sideIndex(pennywise.getSide(), 2);
      int targetSide = IntMath.sideIndex(pennywise1.getSide(), 0);
      // Computes the clockwise step from the source side to the target side, modulo 4. Java
      // evaluates + and - before &. For example, sourceSide 3 and targetSide 1 give (1 + 4 - 3) &
      // 3 = 2.
      int turn = targetSide + 4 - sourceSide & 3;
      // With both ends fixed, nothing is filed into a side list. The edge is re-hidden if needed
      // and the loop moves on.
      if (!sourceFree && !targetFree) {
        if (!debug) {
          if (!wasVisible) {
            graph.hideEdge(edge);
          }

          continue;
        }
      }
      // A free source end goes to the direct side for turn 0, the reverse side for turn 3 and the
      // opposite side for turns 1 and 2, all relative to sourceSide.
      if (sourceFree) {
        switch (turn) {
          case 0:
            rabbit.directSide(sourceSide).add(edge);
            if (!debug) {
              break;
            }

          case 3:
            rabbit.reverseSide(sourceSide).add(edge);
            if (!debug) {
              break;
            }

          case 1:
          case 2:
            rabbit.oppositeSide(sourceSide).add(edge);
            break;
        }
      }
      // A free target end uses a different mapping: direct for 0, reverse for 1 and 2, opposite
      // for 3. drawCells applies the same tables when it picks end points, so the two methods must
      // be changed together.
      if (targetFree) {
        switch (turn) {
          case 0:
            rabbit.directSide(targetSide).add(edge);
            if (!debug) {
              break;
            }

          case 1:
          case 2:
            rabbit.reverseSide(targetSide).add(edge);
            if (!debug) {
              break;
            }

          case 3:
            rabbit.oppositeSide(targetSide).add(edge);
            break;
        }
      }
      if (!wasVisible) {
        graph.hideEdge(edge);
      }
      if (debug) {
        break;
      }
    }

  }

  /**
   * The six providers are attached to the graph only while this runs, and the finally block
   * removes them even if routing throws. Each node's location is zeroed during its routing, so
   * loop geometry is computed relative to the node.
   */
  public void drawCells(LayoutGraph p, SequenceView chain, LayoutDataProvider goyle) {
    boolean debug = LayoutConfig.DEBUG;
    EdgeBorderProvider crabbe = new EdgeBorderProvider(this, p, goyle);
    EdgeDataProvider gargamel = new EdgeDataProvider(this, p, goyle);
    LabelPositionProvider grigor = new LabelPositionProvider(this, goyle);
    LabelSizeProvider helga = new LabelSizeProvider(this, goyle);
    NodeDataProvider ravenclaw = new NodeDataProvider(this, goyle);
    LabelValueProvider azkaban = new LabelValueProvider(this, goyle);
    LabelAnchorProvider slytherin = new LabelAnchorProvider(this, goyle);
    LabelBoundsProvider slythClaw = new LabelBoundsProvider(this, goyle);
    p.addProvider(BorderRouter.NODE_DATA, ravenclaw);
    p.addProvider(BorderRouter.NODE_SIZE, helga);
    p.addProvider(BorderRouter.LABEL_VALUE, azkaban);
    p.addProvider(BorderRouter.LABEL_POSITION, grigor);
    p.addProvider(BorderRouter.LABEL_ANCHOR, slytherin);
    p.addProvider(BorderRouter.LABEL_BOUNDS, slythClaw);
    try {
      // Indexed 0 to 3 as top, right, bottom, left. The array is reused and refilled for each
      // node. A null entry makes addJoinRects and emitRect skip that side.
      BorderLine ashWinchester[] = new BorderLine[4];
      BorderRouter dumbledore = new BorderRouter(cellWidth, cellHeight);
      dumbledore.setLayoutData(goyle);
      dumbledore.setDirection(direction);
      dumbledore.setScale(scale);
      NodeOrientationComparator beauxBattons = new NodeOrientationComparator(this, p, goyle);
      int layerIndex = 0;
      // Loops over the layers by index and leaves through the break once layerIndex reaches
      // chain.size().
      do {
        if (layerIndex >= chain.size()) {
          break;
        }
        EdgeListCursor draco = chain.get(layerIndex).getEdges().firstCell();
        while (draco != null) {
          Edge bonzo = (Edge) draco.value();
          CellGeometry ferret = p.getCellGeometry(bonzo);
          // Nodes that never received a loop in routeEdges have no cell and are stepped over.
          boolean hasCell = hasNode(bonzo);
          if (!hasCell) {
            if (!debug) {
              draco = draco.next();
              if (!debug) {
                continue;
              }
            }
          }
          CellModel potter = nodeFor(p, bonzo);
          // The cell's edge list is ordered by NodeOrientationComparator before the end points are
          // assigned below.
          potter.getEdgeList().sort(beauxBattons);
          if (potter.getEdgeList().size() >= 1) {
            // The absolute location is saved here and restored after the border pass, so the
            // node's final position is unchanged.
            double fang = ferret.getX();
            double hedwig = ferret.getY();
            // Borders are collected relative to the node's own origin
            ferret.setLocation(0.0, 0.0);
            NodeData kreacher = goyle.getNodeData(bonzo);
            // For kind 0, each side's border is taken from the node data with the node at the
            // origin. For any other kind, all four borders are null, so no extents are collected
            // for that node.
            if (kreacher.getKind() == 0) {
              for (int side = 0; side < 4; side++) {
                ashWinchester[side] = kreacher.rectAt(side, ferret);
                if (debug) {
                  break;
                }
              }

            } else {
              for (int side = 0; side < 4; side++) {
                ashWinchester[side] = null;
                if (debug) {
                  break;
                }
                if (debug) {
                  break;
                }
              }

            }
            // Each free loop end gets a point on a cell side, chosen by the same turn tables as
            // routeEdges. The point is taken at the side's current coordinate with offset 0.0.
            // Hidden loops are shown only for the duration.
            for (EdgeListCursor ludo = potter.getEdges(); ludo != null; ludo = ludo.next()) {
              GraphEdge bagman = (GraphEdge) ludo.value();
              boolean lucius = p.isVisible(bagman);
              if (!lucius) {
                p.showEdge(bagman);
              }
              PortAssignment magic = resolvePrimary(p, goyle, bagman);
              PortAssignment master = resolveSecondary(p, goyle, bagman);
              int walkingStick = IntMath.sideIndex(magic.getSide(), 2);
              int guards = IntMath.sideIndex(master.getSide(), 0);
              Point priory = null;
              Point gate = null;
              int lazyBoots = guards + 4 - walkingStick & 3;
              if (!magic.isFixed()) {
                switch (lazyBoots) {
                  case 0:
                    CellSide crown = potter.directSide(walkingStick);
                    priory = crown.pointAt(crown.getCoordinate(), 0.0);
                    break;

                  case 1:
                  case 2:
                    CellSide merlin = potter.oppositeSide(walkingStick);
                    priory = merlin.pointAt(merlin.getCoordinate(), 0.0);
                    break;

                  case 3:
                    CellSide vivienne = potter.reverseSide(walkingStick);
                    priory = vivienne.pointAt(vivienne.getCoordinate(), 0.0);
                    break;
                }
                // Only free ends get a new source point, and a fixed end keeps whatever point it
                // already has.
                p.setSourcePoint(bagman, priory);
              }
              if (!master.isFixed()) {
                switch (lazyBoots) {
                  case 0:
                    CellSide morgause = potter.directSide(guards);
                    gate = morgause.pointAt(morgause.getCoordinate(), 0.0);
                    break;

                  case 1:
                  case 2:
                    CellSide morena = potter.reverseSide(guards);
                    gate = morena.pointAt(morena.getCoordinate(), 0.0);
                    break;

                  case 3:
                    CellSide kay = potter.oppositeSide(guards);
                    gate = kay.pointAt(kay.getCoordinate(), 0.0);
                    break;
                }
                p.setTargetPoint(bagman, gate);
              }
              if (!lucius) {
                p.hideEdge(bagman);
              }
              if (debug) {
                break;
              }
            }

            // Routes all loops of this node while the providers registered above are live.
            dumbledore.route(p, bonzo, potter.getEdges(), crabbe, gargamel, ashWinchester, resolver, host);
            // Each loop's polyline runs from the start point through every label path point to the
            // end point. Every consecutive pair widens the borders, and then the label rectangles
            // are added. For example, (0,0) to (0,-10) to (20,-10) to (20,0) contributes a
            // vertical, a horizontal and a vertical piece.
            for (EdgeListCursor cell = potter.getEdges(); cell != null; cell = cell.next()) {
              GraphEdge loopEdge = (GraphEdge) cell.value();
              LabelPath path = p.getLabelPath(loopEdge);
              Point previous = p.getStartPoint(loopEdge);
              for (int index = 0; index < path.size(); index++) {
                Point doubleEdge = path.point(index);
                addJoinRects(ashWinchester, previous, doubleEdge);
                previous = doubleEdge;
                if (debug) {
                  break;
                }
                if (debug) {
                  break;
                }
              }

              Point rhoul = p.getEndPoint(loopEdge);
              addJoinRects(ashWinchester, previous, rhoul);
              emitEdgeBorders(ashWinchester, p, loopEdge, goyle);
              if (debug) {
                break;
              }
            }

            ferret.setLocation(fang, hedwig);
          }
          draco = draco.next();
          if (debug) {
            break;
          }
        }
        layerIndex++;
        if (debug) {
          break;
        }
      } while (true);
    } finally {
      p.removeProvider(BorderRouter.NODE_DATA);
      p.removeProvider(BorderRouter.NODE_SIZE);
      p.removeProvider(BorderRouter.LABEL_VALUE);
      p.removeProvider(BorderRouter.LABEL_POSITION);
      p.removeProvider(BorderRouter.LABEL_ANCHOR);
      p.removeProvider(BorderRouter.LABEL_BOUNDS);
    }

  }

  // Extends the four border lines (top, right, bottom, left) by the segment between two points
  private static void addJoinRects(BorderLine arrowhead[], Point gandalf, Point bilbo) {
    // Splits segments into axis-parallel and sloped cases. For an axis-parallel segment wider than
    // it is tall, such as (0,5)-(10,5), top gains [0,10] at y 5 as a minimum and bottom gains
    // [0,10] at y 5 as a maximum. Vertical segments, and zero-length ones (since 0 > 0 is false),
    // go to left at min x and right at max x.
    boolean debug = LayoutConfig.DEBUG;
    if (gandalf.x == bilbo.x || gandalf.y == bilbo.y) {
      double frodo = Math.min(gandalf.x, bilbo.x);
      double sam = Math.max(gandalf.x, bilbo.x);
      double merry = Math.min(gandalf.y, bilbo.y);
      double pippin = Math.max(gandalf.y, bilbo.y);
      if (sam - frodo > pippin - merry) {
        if (arrowhead[0] != null) {
          arrowhead[0].addMinInterval(frodo, sam, merry);
        }
        if (arrowhead[2] == null) {
          return;
        }
        arrowhead[2].addMaxInterval(frodo, sam, pippin);
        if (!debug) {
          return;
        }
      }
      if (arrowhead[3] != null) {
        arrowhead[3].addMinInterval(merry, pippin, frodo);
      }
      if (arrowhead[1] == null) {
        return;
      }
      arrowhead[1].addMaxInterval(merry, pippin, sam);
      if (!debug) {
        return;
      }
    }
    // A sloped segment becomes one BorderLine ordered by x for top and bottom, and a second one
    // ordered by y for left and right.
    boolean leftToRight = gandalf.x < bilbo.x;
    double gimli = leftToRight ? gandalf.x : bilbo.x;
    double legolas = leftToRight ? bilbo.x : gandalf.x;
    double boromir = leftToRight ? gandalf.y : bilbo.y;
    double aragorn = leftToRight ? bilbo.y : gandalf.y;
    BorderLine frodo_1 = new BorderLine(gimli, legolas, boromir, aragorn);
    if (arrowhead[0] != null) {
      arrowhead[0].addMinSegment(frodo_1);
    }
    if (arrowhead[2] != null) {
      arrowhead[2].addMaxSegment(frodo_1);
    }
    boolean topToBottom = gandalf.y < bilbo.y;
    double sam_1 = topToBottom ? gandalf.y : bilbo.y;
    double merry_1 = topToBottom ? bilbo.y : gandalf.y;
    double pippin_1 = topToBottom ? gandalf.x : bilbo.x;
    double xEnd = topToBottom ? bilbo.x : gandalf.x;
    BorderLine ashWinchester = new BorderLine(sam_1, merry_1, pippin_1, xEnd);
    if (arrowhead[3] != null) {
      arrowhead[3].addMinSegment(ashWinchester);
    }
    if (arrowhead[1] != null) {
      arrowhead[1].addMaxSegment(ashWinchester);
    }
  }

  /**
   * Adds, for each label of the edge, at most one rectangle beside one inner segment. The first
   * and last segments are never used, so a path with fewer than three segments gets no label
   * rectangle. A null label array adds nothing.
   */
  private void emitEdgeBorders(BorderLine blades[], LayoutGraph p, GraphEdge bonzo, LayoutDataProvider layoutData) {
    boolean debug = LayoutConfig.DEBUG;
    EdgePath meldrum = p.getPath(bonzo);
    EdgeInfo arakis_q[] = resolver.labelInfos(p, bonzo);
    if (arakis_q == null) {
      return;
    }
    for (int labelIndex = 0; labelIndex < arakis_q.length; labelIndex++) {
      EdgeInfo stilgar = arakis_q[labelIndex];
      LabelParameters chani = stilgar.getLabelParameters();
      // Decides the wanted orientation: horizontal segments when the resolver matches the path,
      // vertical ones otherwise.
      boolean leto = resolver.matchesPath(bonzo, meldrum, layoutData);
      Segment muzzis_q = null;
      // Attached or static labels search forward from the second segment, and others search
      // backward from the second-to-last. For five segments that means indices 1, 2, 3 or 3, 2, 1,
      // and the first match wins.
      if (chani.isAttached() || chani.isStatic()) {
        for (int segmentIndex = 1; segmentIndex < meldrum.segmentCount() - 1; segmentIndex++) {
          Segment duncan = meldrum.segment(segmentIndex);
          boolean idaho = duncan.isHorizontal();
          if (debug) {
            break;
          }
          if (!(idaho && leto || duncan.isVertical() && !leto)) {
            continue;
          }
          emitSideBorders(blades, stilgar, chani, duncan);
          if (!debug) {
            break;
          }
        }

      } else {
        for (int segmentIndex = meldrum.segmentCount() - 2; segmentIndex > 0; segmentIndex--) {
          Segment liet_kynes = meldrum.segment(segmentIndex);
          boolean jessica = liet_kynes.isHorizontal();
          if (debug) {
            break;
          }
          if (jessica && leto || liet_kynes.isVertical() && !leto) {
            emitSideBorders(blades, stilgar, chani, liet_kynes);
            if (!debug) {
              break;
            }
          }
          if (debug) {
            break;
          }
        }

      }
      if (debug) {
        break;
      }
    }

  }

  private static void emitSideBorders(BorderLine ashWinchester[], EdgeInfo stilgar, LabelParameters chani, Segment segment) {
    // Builds one rectangle along the segment, always starting from its lower x or y end, whichever
    // point that is.
    boolean debug = LayoutConfig.DEBUG;
    if (segment == null) {
      return;
    }
    Point gurney = segment.getStart();
    Point jessica = segment.getEnd();
    boolean hasitta = gurney.getX() < jessica.getX();
    boolean alia = gurney.getY() < jessica.getY();
    // For a symmetric label, the band is centred on the segment and its thickness is the label
    // height, or the width for a vertical segment. A left-to-right segment (0,0)-(30,0) with
    // height 8 gives the rectangle (0, -4, 30, 8).
    if (chani.isSymmetric()) {
      if (segment.isHorizontal()) {
        double rabban = stilgar.getHeight();
        double feyd = Math.abs(segment.getDeltaX());
        if (hasitta) {
          emitRect(ashWinchester, gurney.getX(), gurney.getY() - rabban * 0.5, feyd, rabban);
          if (!debug) {
            return;
          }
        }
        emitRect(ashWinchester, jessica.getX(), jessica.getY() - rabban * 0.5, feyd, rabban);
        if (!debug) {
          return;
        }
      }
      double rhoul = stilgar.getWidth();
      double duncan = Math.abs(segment.getDeltaY());
      if (alia) {
        emitRect(ashWinchester, gurney.getX() - rhoul * 0.5, gurney.getY(), rhoul, duncan);
        if (!debug) {
          return;
        }
      }
      emitRect(ashWinchester, jessica.getX() - rhoul * 0.5, jessica.getY(), rhoul, duncan);
      if (!debug) {
        return;
      }
    }
    // Otherwise the band sits on one side of the segment and its thickness is label size plus
    // spacing, with negative spacing clamped to 0. With inside, height 8 and spacing 2 on
    // (0,0)-(30,0), the rectangle is (0, -10, 30, 10). The side flips with the direction of
    // travel.
    double idaho = Math.max(0.0, chani.getSpacing());
    if (segment.isHorizontal()) {
      double aluminiun = stilgar.getHeight() + idaho;
      double kenna = Math.abs(segment.getDeltaX());
      if (chani.isInside()) {
        if (hasitta) {
          emitRect(ashWinchester, gurney.getX(), gurney.getY() - aluminiun, kenna, aluminiun);
          if (!debug) {
            return;
          }
        }
        emitRect(ashWinchester, jessica.getX(), jessica.getY(), kenna, aluminiun);
        if (!debug) {
          return;
        }
      }
      if (hasitta) {
        emitRect(ashWinchester, gurney.getX(), gurney.getY(), kenna, aluminiun);
        if (!debug) {
          return;
        }
      }
      emitRect(ashWinchester, jessica.getX(), jessica.getY() - aluminiun, kenna, aluminiun);
      if (!debug) {
        return;
      }
    }
    // For vertical segments, inside and outside choose opposite sides. If neither flag holds, no
    // rectangle is emitted.
    double duncan_1 = Math.abs(segment.getDeltaY());
    double siona = stilgar.getWidth() + idaho;
    if (chani.isInside()) {
      if (alia) {
        emitRect(ashWinchester, gurney.getX(), gurney.getY(), siona, duncan_1);
        if (!debug) {
          return;
        }
      }
      emitRect(ashWinchester, jessica.getX() - siona, jessica.getY(), siona, duncan_1);
      if (!debug) {
        return;
      }
    }
    if (chani.isOutside()) {
      if (alia) {
        emitRect(ashWinchester, gurney.getX() - siona, gurney.getY(), siona, duncan_1);
        if (!debug) {
          return;
        }
      }
      emitRect(ashWinchester, jessica.getX(), jessica.getY(), siona, duncan_1);
    }
  }

  // Adds the rectangle (x, y, width, height) to each of the four border lines that is present
  private static void emitRect(BorderLine blades[], double idaho, double kenna, double siona, double scytale) {
    // A rectangle (0, -4, 30, 8) adds [0,30] at -4 to top, [-4,4] at 30 to right, [0,30] at 4 to
    // bottom and [-4,4] at 0 to left.
    if (blades[0] != null) {
      blades[0].addMinInterval(idaho, idaho + siona, kenna);
    }
    if (blades[1] != null) {
      blades[1].addMaxInterval(kenna, kenna + scytale, idaho + siona);
    }
    if (blades[2] != null) {
      blades[2].addMaxInterval(idaho, idaho + siona, kenna + scytale);
    }
    if (blades[3] != null) {
      blades[3].addMinInterval(kenna, kenna + scytale, idaho);
    }
  }

  /**
   * drawCells routes each loop with its source node at the origin, so this adds the node's
   * location to every label path point. A node at (100,50) turns (0,-10) into (100,40). Hidden
   * loops are left unchanged, and each call shifts the points again.
   */
  public void offsetPoints(LayoutGraph p, SequenceView chain, LayoutDataProvider goyle) {
    boolean debug = LayoutConfig.DEBUG;
    for (EdgeListCursor ferret = edges.firstCell(); ferret != null; ferret = ferret.next()) {
      GraphEdge bonzo = (GraphEdge) ferret.value();
      if (p.isVisible(bonzo)) {
        LabelPath moody = p.getLabelPath(bonzo);
        CellGeometry goblet = p.getCellGeometry(bonzo.source());
        double stun = goblet.getX();
        double spell = goblet.getY();
        for (int index = 0; index < moody.size(); index++) {
          Point crossing = moody.point(index);
          moody.setPoint(index, crossing.x + stun, crossing.y + spell);
          if (debug) {
            break;
          }
        }

      }
      if (debug) {
        break;
      }
    }

  }

  /**
   * Uses the edge data's source assignment, or else the best source candidate. If that is missing
   * or unknown, a default code is chosen from the target end's side, and the fixed flag of the
   * unknown assignment is kept. Resolving from candidates may also add a point to the graph.
   */
  final PortAssignment resolvePrimary(LayoutGraph p, LayoutDataProvider goyle, GraphEdge bonzo) {
    EdgeEndData draco = goyle.getEdgeData(bonzo);
    PortAssignment harry = draco.getSource() != null ? draco.getSource() : resolveFromList(bonzo, draco, p, true);
    if (harry == null || harry.isUnknown()) {
      boolean pettigrew = harry != null && harry.isFixed();
      PortAssignment opposite = draco.getTarget() != null ? draco.getTarget() : resolveFromList(bonzo, draco, p, false);
      if (opposite == null || opposite.isUnknown())
        return PortAssignment.of((byte) 8, pettigrew);
      if (opposite.isTop())
        return PortAssignment.of((byte) 8, pettigrew);
      if (opposite.isLeft())
        return PortAssignment.of((byte) 2, pettigrew);
      if (opposite.isBottom())
        return PortAssignment.of((byte) 8, pettigrew);
      if (opposite.isRight()) {
        return PortAssignment.of((byte) 2, pettigrew);
      }
    }
    return harry;
  }

  /**
   * Returns null for a null or empty candidate collection. For candidate lengths 3 (valid), 2
   * (valid) and 2 (invalid), the invalid 2 is chosen. Only a valid choice adds its
   * direction-dependent coordinates as an extra source or target point before the choice is
   * converted to a port.
   */
  PortAssignment resolveFromList(GraphEdge bonzo, EdgeEndData draco, LayoutGraph p, boolean harry) {
    boolean debug = LayoutConfig.DEBUG;
    Collection goyle = harry ? draco.getSourceCandidates() : draco.getTargetCandidates();
    if (goyle == null || goyle.isEmpty())
      return null;
    PortCandidate snape = null;
    // Pick the shortest candidate; on equal length prefer one that is not valid
    for (Iterator hermione = goyle.iterator(); hermione.hasNext();) {
      PortCandidate neville = (PortCandidate) hermione.next();
      if (debug) {
        break;
      }
      if (snape == null || neville.getLength() < snape.getLength() || neville.getLength() == snape.getLength() && !neville.isValid() && snape.isValid())
        snape = neville;
    }

    if (snape.isValid()) {
      double ron = snape.getX(direction);
      double luna = snape.getY(direction);
      if (harry) {
        p.addSourcePoint(bonzo, new Point(ron, luna));
      } else {
        p.addTargetPoint(bonzo, new Point(ron, luna));
      }
    }
    return snape.toPort(direction);
  }

  /**
   * Mirror of resolvePrimary for the target end, with its own default codes derived from the
   * source end's side.
   */
  final PortAssignment resolveSecondary(LayoutGraph p, LayoutDataProvider goyle, GraphEdge bonzo) {
    EdgeEndData draco = goyle.getEdgeData(bonzo);
    PortAssignment harry = draco.getTarget() != null ? draco.getTarget() : resolveFromList(bonzo, draco, p, false);
    if (harry == null || harry.isUnknown()) {
      boolean pettigrew = harry != null && harry.isFixed();
      PortAssignment opposite = draco.getSource() != null ? draco.getSource() : resolveFromList(bonzo, draco, p, true);
      if (opposite == null || opposite.isUnknown())
        return PortAssignment.of((byte) 1, pettigrew);
      if (opposite.isTop())
        return PortAssignment.of((byte) 4, pettigrew);
      if (opposite.isLeft())
        return PortAssignment.of((byte) 1, pettigrew);
      if (opposite.isBottom())
        return PortAssignment.of((byte) 4, pettigrew);
      if (opposite.isRight()) {
        return PortAssignment.of((byte) 1, pettigrew);
      }
    }
    return harry;
  }

  /**
   * Only BorderRouters created in later drawCells calls see the new width.
   */
  public void setCellWidth(double w) {
    cellWidth = w;
  }

  public double getCellHeight() {
    return cellHeight;
  }

  public void setCellHeight(double h) {
    cellHeight = h;
  }

  /**
   * Any stored loop end with no known assignment is given the default through the assigner. The
   * two default instances are created once and shared by all edges.
   */
  void applyDefaults(LayoutDataProvider goyle, EdgeEndAssigner chani) {
    boolean debug = LayoutConfig.DEBUG;
    PortAssignment pansy_parkinson = PortAssignment.of((byte) 2);
    PortAssignment draco_malfoy = PortAssignment.of((byte) 1);
    NodeCursor cursor = edges.graphEdgeCursor();
    do {
      if (!cursor.ok()) {
        return;
      }
      GraphEdge edge = cursor.edge();
      EdgeEndData draco = goyle.getEdgeData(edge);
      if (draco.getSource() == null || draco.getSource().isUnknown()) {
        chani.assign(edge, true, pansy_parkinson);
      }
      if (draco.getTarget() == null || draco.getTarget().isUnknown()) {
        chani.assign(edge, false, draco_malfoy);
      }
      cursor.next();
    } while (!debug);
  }

  /**
   * Edges are flagged through the HIDDEN map of their source node. The method does nothing when
   * the graph has no such map, and it only hides edges that are currently visible.
   */
  void hideFlagged(LayoutGraph p) {
    boolean debug = LayoutConfig.DEBUG;
    DataMap harry = p.getDataMap(LayoutKeys.HIDDEN);
    if (harry == null)
      return;
    NodeCursor cursor = edges.graphEdgeCursor();
    do {
      if (!cursor.ok()) {
        return;
      }
      GraphEdge edge = cursor.edge();
      if (p.isVisible(edge) && harry.getBool(edge.source())) {
        p.hideEdge(edge);
      }
      cursor.next();
    } while (!debug);
  }

  /**
   * Reverses hideFlagged: a flagged edge is shown only if it is currently hidden, and nothing
   * happens without the map.
   */
  void showFlagged(LayoutGraph p) {
    boolean debug = LayoutConfig.DEBUG;
    DataMap harry = p.getDataMap(LayoutKeys.HIDDEN);
    if (harry == null)
      return;
    NodeCursor cursor = edges.graphEdgeCursor();
    do {
      if (!cursor.ok()) {
        return;
      }
      GraphEdge edge = cursor.edge();
      if (!p.isVisible(edge) && harry.getBool(edge.source())) {
        p.showEdge(edge);
      }
      cursor.next();
    } while (!debug);
  }

  /**
   * Static reads of the cell size. Width has no instance getter.
   */
  static double cellWidthOf(EdgeLabelLayouter hermione) {
    return hermione.cellWidth;
  }

  static double cellHeightOf(EdgeLabelLayouter hermione) {
    return hermione.cellHeight;
  }
}
