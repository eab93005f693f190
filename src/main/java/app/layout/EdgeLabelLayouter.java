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

  public EdgeLabelLayouter(byte direction, int scale, EdgeHost host, LabelUtils resolver) {
    this.nodes = new HashMap();
    this.host = host;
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
  public void addEdge(LayoutGraph graph, GraphEdge edge) {
    if (graph.isVisible(edge)) {
      graph.hideEdge(edge);
    }

    edges.add(edge);
  }

  /**
   * The visibility check lets this be called on edges that are already shown.
   */
  public void showEdge(LayoutGraph graph, GraphEdge edge) {
    if (!graph.isVisible(edge)) {
      graph.showEdge(edge);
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
  public CellModel nodeFor(LayoutGraph graph, Edge node) {
    CellModel model = (CellModel) nodes.get(node);
    if (model == null) {
      model = new CellModel(new EdgeCellBuilder(node, graph, host));
      nodes.put(node, model);
    }

    return model;
  }

  public boolean hasNode(Edge node) {
    return nodes.containsKey(node);
  }

  /**
   * Each loop is shown only while it is processed and re-hidden at the end, so its visibility
   * after the call matches what it was before.
   */
  public void routeEdges(LayoutGraph graph, LayoutDataProvider layoutData) {
    boolean debug = LayoutConfig.DEBUG;
    for (EdgeListCursor cursor = edges.firstCell(); cursor != null; cursor = cursor.next()) {
      GraphEdge edge = (GraphEdge) cursor.value();
      boolean wasVisible = graph.isVisible(edge);
      if (!wasVisible) {
        graph.showEdge(edge);
      }

      // The loop joins its source node's cell before the fixed-end check, so a loop with two fixed
      // ends is still in the cell and still routed by drawCells.
      CellModel model = nodeFor(graph, edge.source());
      model.add(edge);
      PortAssignment sourcePort = resolvePrimary(graph, layoutData, edge);
      PortAssignment targetPort = resolveSecondary(graph, layoutData, edge);
      boolean sourceFree = !sourcePort.isFixed();
      boolean targetFree = !targetPort.isFixed();
      int sourceSide = IntMath.sideIndex(sourcePort.getSide(), 2);
      int targetSide = IntMath.sideIndex(targetPort.getSide(), 0);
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
            model.directSide(sourceSide).add(edge);
            if (!debug) {
              break;
            }

          case 3:
            model.reverseSide(sourceSide).add(edge);
            if (!debug) {
              break;
            }

          case 1:
          case 2:
            model.oppositeSide(sourceSide).add(edge);
            break;
        }
      }
      // A free target end uses a different mapping: direct for 0, reverse for 1 and 2, opposite
      // for 3. drawCells applies the same tables when it picks end points, so the two methods must
      // be changed together.
      if (targetFree) {
        switch (turn) {
          case 0:
            model.directSide(targetSide).add(edge);
            if (!debug) {
              break;
            }

          case 1:
          case 2:
            model.reverseSide(targetSide).add(edge);
            if (!debug) {
              break;
            }

          case 3:
            model.oppositeSide(targetSide).add(edge);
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
  public void drawCells(LayoutGraph p, SequenceView chain, LayoutDataProvider layoutData) {
    boolean debug = LayoutConfig.DEBUG;
    EdgeBorderProvider borderProvider = new EdgeBorderProvider(this, p, layoutData);
    EdgeDataProvider edgeDataProvider = new EdgeDataProvider(this, p, layoutData);
    LabelPositionProvider positionProvider = new LabelPositionProvider(this, layoutData);
    LabelSizeProvider sizeProvider = new LabelSizeProvider(this, layoutData);
    NodeDataProvider nodeDataProvider = new NodeDataProvider(this, layoutData);
    LabelValueProvider valueProvider = new LabelValueProvider(this, layoutData);
    LabelAnchorProvider anchorProvider = new LabelAnchorProvider(this, layoutData);
    LabelBoundsProvider boundsProvider = new LabelBoundsProvider(this, layoutData);
    p.addProvider(BorderRouter.NODE_DATA, nodeDataProvider);
    p.addProvider(BorderRouter.NODE_SIZE, sizeProvider);
    p.addProvider(BorderRouter.LABEL_VALUE, valueProvider);
    p.addProvider(BorderRouter.LABEL_POSITION, positionProvider);
    p.addProvider(BorderRouter.LABEL_ANCHOR, anchorProvider);
    p.addProvider(BorderRouter.LABEL_BOUNDS, boundsProvider);
    try {
      // Indexed 0 to 3 as top, right, bottom, left. The array is reused and refilled for each
      // node. A null entry makes addJoinRects and emitRect skip that side.
      BorderLine borders[] = new BorderLine[4];
      BorderRouter router = new BorderRouter(cellWidth, cellHeight);
      router.setLayoutData(layoutData);
      router.setDirection(direction);
      router.setScale(scale);
      NodeOrientationComparator comparator = new NodeOrientationComparator(this, p, layoutData);
      int layerIndex = 0;
      // Loops over the layers by index and leaves through the break once layerIndex reaches
      // chain.size().
      do {
        if (layerIndex >= chain.size()) {
          break;
        }
        EdgeListCursor layerCell = chain.get(layerIndex).getEdges().firstCell();
        while (layerCell != null) {
          Edge node = (Edge) layerCell.value();
          CellGeometry geometry = p.getCellGeometry(node);
          // Nodes that never received a loop in routeEdges have no cell and are stepped over.
          boolean hasCell = hasNode(node);
          if (!hasCell) {
            if (!debug) {
              layerCell = layerCell.next();
              if (!debug) {
                continue;
              }
            }
          }
          CellModel model = nodeFor(p, node);
          // The cell's edge list is ordered by NodeOrientationComparator before the end points are
          // assigned below.
          model.getEdgeList().sort(comparator);
          if (model.getEdgeList().size() >= 1) {
            // The absolute location is saved here and restored after the border pass, so the
            // node's final position is unchanged.
            double nodeX = geometry.getX();
            double nodeY = geometry.getY();
            // Borders are collected relative to the node's own origin
            geometry.setLocation(0.0, 0.0);
            NodeData nodeData = layoutData.getNodeData(node);
            // For kind 0, each side's border is taken from the node data with the node at the
            // origin. For any other kind, all four borders are null, so no extents are collected
            // for that node.
            if (nodeData.getKind() == 0) {
              for (int side = 0; side < 4; side++) {
                borders[side] = nodeData.rectAt(side, geometry);
                if (debug) {
                  break;
                }
              }

            } else {
              for (int side = 0; side < 4; side++) {
                borders[side] = null;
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
            for (EdgeListCursor loopCell = model.getEdges(); loopCell != null; loopCell = loopCell.next()) {
              GraphEdge loop = (GraphEdge) loopCell.value();
              boolean wasVisible = p.isVisible(loop);
              if (!wasVisible) {
                p.showEdge(loop);
              }
              PortAssignment sourcePort = resolvePrimary(p, layoutData, loop);
              PortAssignment targetPort = resolveSecondary(p, layoutData, loop);
              int sourceSide = IntMath.sideIndex(sourcePort.getSide(), 2);
              int targetSide = IntMath.sideIndex(targetPort.getSide(), 0);
              Point sourcePoint = null;
              Point targetPoint = null;
              int turn = targetSide + 4 - sourceSide & 3;
              if (!sourcePort.isFixed()) {
                switch (turn) {
                  case 0:
                    CellSide direct = model.directSide(sourceSide);
                    sourcePoint = direct.pointAt(direct.getCoordinate(), 0.0);
                    break;

                  case 1:
                  case 2:
                    CellSide opposite = model.oppositeSide(sourceSide);
                    sourcePoint = opposite.pointAt(opposite.getCoordinate(), 0.0);
                    break;

                  case 3:
                    CellSide reverse = model.reverseSide(sourceSide);
                    sourcePoint = reverse.pointAt(reverse.getCoordinate(), 0.0);
                    break;
                }
                // Only free ends get a new source point, and a fixed end keeps whatever point it
                // already has.
                p.setSourcePoint(loop, sourcePoint);
              }
              if (!targetPort.isFixed()) {
                switch (turn) {
                  case 0:
                    CellSide direct = model.directSide(targetSide);
                    targetPoint = direct.pointAt(direct.getCoordinate(), 0.0);
                    break;

                  case 1:
                  case 2:
                    CellSide reverse = model.reverseSide(targetSide);
                    targetPoint = reverse.pointAt(reverse.getCoordinate(), 0.0);
                    break;

                  case 3:
                    CellSide opposite = model.oppositeSide(targetSide);
                    targetPoint = opposite.pointAt(opposite.getCoordinate(), 0.0);
                    break;
                }
                p.setTargetPoint(loop, targetPoint);
              }
              if (!wasVisible) {
                p.hideEdge(loop);
              }
              if (debug) {
                break;
              }
            }

            // Routes all loops of this node while the providers registered above are live.
            router.route(p, node, model.getEdges(), borderProvider, edgeDataProvider, borders, resolver, host);
            // Each loop's polyline runs from the start point through every label path point to the
            // end point. Every consecutive pair widens the borders, and then the label rectangles
            // are added. For example, (0,0) to (0,-10) to (20,-10) to (20,0) contributes a
            // vertical, a horizontal and a vertical piece.
            for (EdgeListCursor cell = model.getEdges(); cell != null; cell = cell.next()) {
              GraphEdge loopEdge = (GraphEdge) cell.value();
              LabelPath path = p.getLabelPath(loopEdge);
              Point previous = p.getStartPoint(loopEdge);
              for (int index = 0; index < path.size(); index++) {
                Point point = path.point(index);
                addJoinRects(borders, previous, point);
                previous = point;
                if (debug) {
                  break;
                }
                if (debug) {
                  break;
                }
              }

              Point end = p.getEndPoint(loopEdge);
              addJoinRects(borders, previous, end);
              emitEdgeBorders(borders, p, loopEdge, layoutData);
              if (debug) {
                break;
              }
            }

            geometry.setLocation(nodeX, nodeY);
          }
          layerCell = layerCell.next();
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
  private static void addJoinRects(BorderLine borders[], Point from, Point to) {
    // Splits segments into axis-parallel and sloped cases. For an axis-parallel segment wider than
    // it is tall, such as (0,5)-(10,5), top gains [0,10] at y 5 as a minimum and bottom gains
    // [0,10] at y 5 as a maximum. Vertical segments, and zero-length ones (since 0 > 0 is false),
    // go to left at min x and right at max x.
    boolean debug = LayoutConfig.DEBUG;
    if (from.x == to.x || from.y == to.y) {
      double minX = Math.min(from.x, to.x);
      double maxX = Math.max(from.x, to.x);
      double minY = Math.min(from.y, to.y);
      double maxY = Math.max(from.y, to.y);
      if (maxX - minX > maxY - minY) {
        if (borders[0] != null) {
          borders[0].addMinInterval(minX, maxX, minY);
        }
        if (borders[2] == null) {
          return;
        }
        borders[2].addMaxInterval(minX, maxX, maxY);
        if (!debug) {
          return;
        }
      }
      if (borders[3] != null) {
        borders[3].addMinInterval(minY, maxY, minX);
      }
      if (borders[1] == null) {
        return;
      }
      borders[1].addMaxInterval(minY, maxY, maxX);
      if (!debug) {
        return;
      }
    }
    // A sloped segment becomes one BorderLine ordered by x for top and bottom, and a second one
    // ordered by y for left and right.
    boolean leftToRight = from.x < to.x;
    double left = leftToRight ? from.x : to.x;
    double right = leftToRight ? to.x : from.x;
    double leftY = leftToRight ? from.y : to.y;
    double rightY = leftToRight ? to.y : from.y;
    BorderLine byX = new BorderLine(left, right, leftY, rightY);
    if (borders[0] != null) {
      borders[0].addMinSegment(byX);
    }
    if (borders[2] != null) {
      borders[2].addMaxSegment(byX);
    }
    boolean topToBottom = from.y < to.y;
    double top = topToBottom ? from.y : to.y;
    double bottom = topToBottom ? to.y : from.y;
    double topX = topToBottom ? from.x : to.x;
    double bottomX = topToBottom ? to.x : from.x;
    BorderLine byY = new BorderLine(top, bottom, topX, bottomX);
    if (borders[3] != null) {
      borders[3].addMinSegment(byY);
    }
    if (borders[1] != null) {
      borders[1].addMaxSegment(byY);
    }
  }

  /**
   * Adds, for each label of the edge, at most one rectangle beside one inner segment. The first
   * and last segments are never used, so a path with fewer than three segments gets no label
   * rectangle. A null label array adds nothing.
   */
  private void emitEdgeBorders(BorderLine borders[], LayoutGraph p, GraphEdge edge, LayoutDataProvider layoutData) {
    boolean debug = LayoutConfig.DEBUG;
    EdgePath path = p.getPath(edge);
    EdgeInfo labels[] = resolver.labelInfos(p, edge);
    if (labels == null) {
      return;
    }
    for (int labelIndex = 0; labelIndex < labels.length; labelIndex++) {
      EdgeInfo label = labels[labelIndex];
      LabelParameters parameters = label.getLabelParameters();
      // Decides the wanted orientation: horizontal segments when the resolver matches the path,
      // vertical ones otherwise.
      boolean wantsHorizontal = resolver.matchesPath(edge, path, layoutData);
      // Attached or static labels search forward from the second segment, and others search
      // backward from the second-to-last. For five segments that means indices 1, 2, 3 or 3, 2, 1,
      // and the first match wins.
      if (parameters.isAttached() || parameters.isStatic()) {
        for (int segmentIndex = 1; segmentIndex < path.segmentCount() - 1; segmentIndex++) {
          Segment segment = path.segment(segmentIndex);
          boolean horizontal = segment.isHorizontal();
          if (debug) {
            break;
          }
          if (!(horizontal && wantsHorizontal || segment.isVertical() && !wantsHorizontal)) {
            continue;
          }
          emitSideBorders(borders, label, parameters, segment);
          if (!debug) {
            break;
          }
        }

      } else {
        for (int segmentIndex = path.segmentCount() - 2; segmentIndex > 0; segmentIndex--) {
          Segment segment = path.segment(segmentIndex);
          boolean horizontal = segment.isHorizontal();
          if (debug) {
            break;
          }
          if (horizontal && wantsHorizontal || segment.isVertical() && !wantsHorizontal) {
            emitSideBorders(borders, label, parameters, segment);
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

  private static void emitSideBorders(BorderLine borders[], EdgeInfo label, LabelParameters parameters, Segment segment) {
    // Builds one rectangle along the segment, always starting from its lower x or y end, whichever
    // point that is.
    boolean debug = LayoutConfig.DEBUG;
    if (segment == null) {
      return;
    }
    Point start = segment.getStart();
    Point end = segment.getEnd();
    boolean rightward = start.getX() < end.getX();
    boolean downward = start.getY() < end.getY();
    // For a symmetric label, the band is centred on the segment and its thickness is the label
    // height, or the width for a vertical segment. A left-to-right segment (0,0)-(30,0) with
    // height 8 gives the rectangle (0, -4, 30, 8).
    if (parameters.isSymmetric()) {
      if (segment.isHorizontal()) {
        double height = label.getHeight();
        double length = Math.abs(segment.getDeltaX());
        if (rightward) {
          emitRect(borders, start.getX(), start.getY() - height * 0.5, length, height);
          if (!debug) {
            return;
          }
        }
        emitRect(borders, end.getX(), end.getY() - height * 0.5, length, height);
        if (!debug) {
          return;
        }
      }
      double width = label.getWidth();
      double length = Math.abs(segment.getDeltaY());
      if (downward) {
        emitRect(borders, start.getX() - width * 0.5, start.getY(), width, length);
        if (!debug) {
          return;
        }
      }
      emitRect(borders, end.getX() - width * 0.5, end.getY(), width, length);
      if (!debug) {
        return;
      }
    }
    // Otherwise the band sits on one side of the segment and its thickness is label size plus
    // spacing, with negative spacing clamped to 0. With inside, height 8 and spacing 2 on
    // (0,0)-(30,0), the rectangle is (0, -10, 30, 10). The side flips with the direction of
    // travel.
    double spacing = Math.max(0.0, parameters.getSpacing());
    if (segment.isHorizontal()) {
      double thickness = label.getHeight() + spacing;
      double length = Math.abs(segment.getDeltaX());
      if (parameters.isInside()) {
        if (rightward) {
          emitRect(borders, start.getX(), start.getY() - thickness, length, thickness);
          if (!debug) {
            return;
          }
        }
        emitRect(borders, end.getX(), end.getY(), length, thickness);
        if (!debug) {
          return;
        }
      }
      if (rightward) {
        emitRect(borders, start.getX(), start.getY(), length, thickness);
        if (!debug) {
          return;
        }
      }
      emitRect(borders, end.getX(), end.getY() - thickness, length, thickness);
      if (!debug) {
        return;
      }
    }
    // For vertical segments, inside and outside choose opposite sides. If neither flag holds, no
    // rectangle is emitted.
    double length = Math.abs(segment.getDeltaY());
    double thickness = label.getWidth() + spacing;
    if (parameters.isInside()) {
      if (downward) {
        emitRect(borders, start.getX(), start.getY(), thickness, length);
        if (!debug) {
          return;
        }
      }
      emitRect(borders, end.getX() - thickness, end.getY(), thickness, length);
      if (!debug) {
        return;
      }
    }
    if (parameters.isOutside()) {
      if (downward) {
        emitRect(borders, start.getX() - thickness, start.getY(), thickness, length);
        if (!debug) {
          return;
        }
      }
      emitRect(borders, end.getX(), end.getY(), thickness, length);
    }
  }

  // Adds the rectangle (x, y, width, height) to each of the four border lines that is present
  private static void emitRect(BorderLine borders[], double x, double y, double width, double height) {
    // A rectangle (0, -4, 30, 8) adds [0,30] at -4 to top, [-4,4] at 30 to right, [0,30] at 4 to
    // bottom and [-4,4] at 0 to left.
    if (borders[0] != null) {
      borders[0].addMinInterval(x, x + width, y);
    }
    if (borders[1] != null) {
      borders[1].addMaxInterval(y, y + height, x + width);
    }
    if (borders[2] != null) {
      borders[2].addMaxInterval(x, x + width, y + height);
    }
    if (borders[3] != null) {
      borders[3].addMinInterval(y, y + height, x);
    }
  }

  /**
   * drawCells routes each loop with its source node at the origin, so this adds the node's
   * location to every label path point. A node at (100,50) turns (0,-10) into (100,40). Hidden
   * loops are left unchanged, and each call shifts the points again.
   */
  public void offsetPoints(LayoutGraph p, SequenceView chain, LayoutDataProvider layoutData) {
    boolean debug = LayoutConfig.DEBUG;
    for (EdgeListCursor cell = edges.firstCell(); cell != null; cell = cell.next()) {
      GraphEdge edge = (GraphEdge) cell.value();
      if (p.isVisible(edge)) {
        LabelPath path = p.getLabelPath(edge);
        CellGeometry geometry = p.getCellGeometry(edge.source());
        double dx = geometry.getX();
        double dy = geometry.getY();
        for (int index = 0; index < path.size(); index++) {
          Point point = path.point(index);
          path.setPoint(index, point.x + dx, point.y + dy);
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
  final PortAssignment resolvePrimary(LayoutGraph p, LayoutDataProvider layoutData, GraphEdge edge) {
    EdgeEndData data = layoutData.getEdgeData(edge);
    PortAssignment assignment = data.getSource() != null ? data.getSource() : resolveFromList(edge, data, p, true);
    if (assignment == null || assignment.isUnknown()) {
      boolean fixed = assignment != null && assignment.isFixed();
      PortAssignment opposite = data.getTarget() != null ? data.getTarget() : resolveFromList(edge, data, p, false);
      if (opposite == null || opposite.isUnknown())
        return PortAssignment.of((byte) 8, fixed);
      if (opposite.isTop())
        return PortAssignment.of((byte) 8, fixed);
      if (opposite.isLeft())
        return PortAssignment.of((byte) 2, fixed);
      if (opposite.isBottom())
        return PortAssignment.of((byte) 8, fixed);
      if (opposite.isRight()) {
        return PortAssignment.of((byte) 2, fixed);
      }
    }
    return assignment;
  }

  /**
   * Returns null for a null or empty candidate collection. For candidate lengths 3 (valid), 2
   * (valid) and 2 (invalid), the invalid 2 is chosen. Only a valid choice adds its
   * direction-dependent coordinates as an extra source or target point before the choice is
   * converted to a port.
   */
  PortAssignment resolveFromList(GraphEdge edge, EdgeEndData data, LayoutGraph p, boolean source) {
    boolean debug = LayoutConfig.DEBUG;
    Collection candidates = source ? data.getSourceCandidates() : data.getTargetCandidates();
    if (candidates == null || candidates.isEmpty())
      return null;
    PortCandidate best = null;
    // Pick the shortest candidate; on equal length prefer one that is not valid
    for (Iterator it = candidates.iterator(); it.hasNext();) {
      PortCandidate candidate = (PortCandidate) it.next();
      if (debug) {
        break;
      }
      if (best == null || candidate.getLength() < best.getLength() || candidate.getLength() == best.getLength() && !candidate.isValid() && best.isValid())
        best = candidate;
    }

    if (best.isValid()) {
      double x = best.getX(direction);
      double y = best.getY(direction);
      if (source) {
        p.addSourcePoint(edge, new Point(x, y));
      } else {
        p.addTargetPoint(edge, new Point(x, y));
      }
    }
    return best.toPort(direction);
  }

  /**
   * Mirror of resolvePrimary for the target end, with its own default codes derived from the
   * source end's side.
   */
  final PortAssignment resolveSecondary(LayoutGraph p, LayoutDataProvider layoutData, GraphEdge edge) {
    EdgeEndData data = layoutData.getEdgeData(edge);
    PortAssignment assignment = data.getTarget() != null ? data.getTarget() : resolveFromList(edge, data, p, false);
    if (assignment == null || assignment.isUnknown()) {
      boolean fixed = assignment != null && assignment.isFixed();
      PortAssignment opposite = data.getSource() != null ? data.getSource() : resolveFromList(edge, data, p, true);
      if (opposite == null || opposite.isUnknown())
        return PortAssignment.of((byte) 1, fixed);
      if (opposite.isTop())
        return PortAssignment.of((byte) 4, fixed);
      if (opposite.isLeft())
        return PortAssignment.of((byte) 1, fixed);
      if (opposite.isBottom())
        return PortAssignment.of((byte) 4, fixed);
      if (opposite.isRight()) {
        return PortAssignment.of((byte) 1, fixed);
      }
    }
    return assignment;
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
  void applyDefaults(LayoutDataProvider layoutData, EdgeEndAssigner assigner) {
    boolean debug = LayoutConfig.DEBUG;
    PortAssignment sourceDefault = PortAssignment.of((byte) 2);
    PortAssignment targetDefault = PortAssignment.of((byte) 1);
    NodeCursor cursor = edges.graphEdgeCursor();
    do {
      if (!cursor.ok()) {
        return;
      }
      GraphEdge edge = cursor.edge();
      EdgeEndData data = layoutData.getEdgeData(edge);
      if (data.getSource() == null || data.getSource().isUnknown()) {
        assigner.assign(edge, true, sourceDefault);
      }
      if (data.getTarget() == null || data.getTarget().isUnknown()) {
        assigner.assign(edge, false, targetDefault);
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
    DataMap hidden = p.getDataMap(LayoutKeys.HIDDEN);
    if (hidden == null)
      return;
    NodeCursor cursor = edges.graphEdgeCursor();
    do {
      if (!cursor.ok()) {
        return;
      }
      GraphEdge edge = cursor.edge();
      if (p.isVisible(edge) && hidden.getBool(edge.source())) {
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
    DataMap hidden = p.getDataMap(LayoutKeys.HIDDEN);
    if (hidden == null)
      return;
    NodeCursor cursor = edges.graphEdgeCursor();
    do {
      if (!cursor.ok()) {
        return;
      }
      GraphEdge edge = cursor.edge();
      if (!p.isVisible(edge) && hidden.getBool(edge.source())) {
        p.showEdge(edge);
      }
      cursor.next();
    } while (!debug);
  }

  /**
   * Static reads of the cell size. Width has no instance getter.
   */
  static double cellWidthOf(EdgeLabelLayouter layouter) {
    return layouter.cellWidth;
  }

  static double cellHeightOf(EdgeLabelLayouter layouter) {
    return layouter.cellHeight;
  }
}
