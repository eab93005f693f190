/*
 * Keeps a table from profile names to RoutingProfile objects, each holding up to fourteen
 * pathfinding components taken from a map keyed by class. register reads each component out of
 * that map using class objects that are loaded lazily and cached in static fields of
 * PathfinderContext. lookup reverses this by comparing a requested class against the same cached
 * classes, and assign installs a registered profile on a context. The name set handed to callers
 * is a read-only live view of the table's keys. A default profile with only a bend handler and a
 * path calculator is built at construction and kept outside the named table.
 */
package app.table;

import app.support.KeyDerivation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry of named routing profiles, each holding the pathfinding components to use.
 *
 */
public final class ProfileRegistry {

	/**
	 * Raw map from name to RoutingProfile. A put from register replaces any earlier profile under
	 * the same name.
	 */
	Map profiles;
	/**
	 * Built once in the constructor as an unmodifiable wrapper over profiles.keySet(), so callers
	 * cannot change it, but it reflects every later register and remove. Reassigning profiles
	 * would leave this view pointing at the old map.
	 */
	Set profileNames;

	/**
	 * Never put into profiles, so it is absent from getProfileNames and lookup, and assign cannot
	 * select it by name.
	 */
	private final RoutingProfile defaultProfile;

	private static final long seed = KeyDerivation.of(-6923237095399293191L, -6360954157260569104L, null).derive(13560309825536L);

	/**
	 * Private, and reached from outside only through the package-visible constructor at the end of
	 * the class, which delegates here.
	 */
	private ProfileRegistry() {
		long key = seed ^ 0x68f869e254ddL;
		this.defaultProfile = new RoutingProfile("DEFAULT");
		this.defaultProfile.bendHandler = new DefaultBendHandler();
		this.defaultProfile.pathCalculator = new DefaultPathCalculator();
		this.profiles = new HashMap();
		// The view is taken after the map exists and shares its key set rather than copying it.
		this.profileNames = Collections.unmodifiableSet(this.profiles.keySet());
	}

	/**
     * Returns a map of the default component implementations, keyed by their classes:
     * <ul>
	 * <li>BendHandler</li>
	 * <li>PathCalculator</li>
     * </ul>
     */
    public Map createDefaultComponents() {
		// Each call builds a fresh map with new instances, so callers may add entries and pass it
		// on. It holds exactly the two components register insists on, so register(name,
		// createDefaultComponents()) passes validation and leaves the other twelve fields null.
		long key = seed ^ 0x36c9daf1adb8L;
		Map m = new HashMap();

		Class bendHandlerClass = PathfinderContext.bendHandlerClass;

		if (bendHandlerClass == null) {
			// The class is resolved on first use and stored in the shared static field, so every
			// later method in this class reuses it instead of loading it again.
			bendHandlerClass = PathfinderContext.bendHandlerClass = PathfinderContext.loadClass("app.table.BendHandler");
		}

		m.put(bendHandlerClass, new DefaultBendHandler());

		Class pathCalculatorClass = PathfinderContext.pathCalculatorClass;

		if (pathCalculatorClass == null) {
			pathCalculatorClass = PathfinderContext.pathCalculatorClass = PathfinderContext.loadClass("app.table.PathCalculator");
		}

		m.put(pathCalculatorClass, new DefaultPathCalculator());

		return m;
	}

	/**
	 * Copies one component per known class out of components, so any key that is absent leaves
	 * that field null. A value of the wrong type under a key fails with ClassCastException, and a
	 * null map fails on the first get. Every field is filled before validation, and nothing is
	 * stored unless both checks pass, so a rejected registration leaves the table unchanged.
	 */
	public void register(String name, Map components) {
		long key = seed ^ 0x2d4da48da246L;
		RoutingProfile profile = new RoutingProfile(name);
		Class costModelClass = PathfinderContext.costModelClass;

		if (costModelClass == null) {
			costModelClass = PathfinderContext.costModelClass = PathfinderContext.loadClass("app.table.CostModel");
		}

		// The map is read with the exact cached class object as key, so a component stored under a
		// subtype or another interface is not found.
		profile.costModel = (CostModel)components.get(costModelClass);
		Class turnCostClass = PathfinderContext.turnCostClass;

		if (turnCostClass == null) {
			turnCostClass = PathfinderContext.turnCostClass = PathfinderContext.loadClass("app.table.TurnCost");
		}

		profile.turnCost = (TurnCost)components.get(turnCostClass);
		Class passabilityClass = PathfinderContext.passabilityClass;

		if (passabilityClass == null) {
			passabilityClass = PathfinderContext.passabilityClass = PathfinderContext.loadClass("app.table.Passability");
		}

		profile.passability = (Passability)components.get(passabilityClass);
		Class neighbourhoodRuleClass = PathfinderContext.neighbourhoodRuleClass;

		if (neighbourhoodRuleClass == null) {
			neighbourhoodRuleClass = PathfinderContext.neighbourhoodRuleClass = PathfinderContext.loadClass("app.table.NeighbourhoodRule");
		}

		profile.neighbourhoodRule = (NeighbourhoodRule)components.get(neighbourhoodRuleClass);
		Class gridClass = PathfinderContext.gridClass;

		if (gridClass == null) {
			gridClass = PathfinderContext.gridClass = PathfinderContext.loadClass("app.table.Grid");
		}

		profile.grid = (Grid)components.get(gridClass);
		Class pathCalculatorClass = PathfinderContext.pathCalculatorClass;

		if (pathCalculatorClass == null) {
			pathCalculatorClass = PathfinderContext.pathCalculatorClass = PathfinderContext.loadClass("app.table.PathCalculator");
		}

		profile.pathCalculator = (PathCalculator)components.get(pathCalculatorClass);
		Class pathSmootherClass = PathfinderContext.pathSmootherClass;

		if (pathSmootherClass == null) {
			pathSmootherClass = PathfinderContext.pathSmootherClass = PathfinderContext.loadClass("app.table.PathSmoother");
		}

		profile.pathSmoother = (PathSmoother)components.get(pathSmootherClass);
		Class exporterClass = PathfinderContext.exporterClass;

		if (exporterClass == null) {
			exporterClass = PathfinderContext.exporterClass = PathfinderContext.loadClass("app.table.Exporter");
		}

		profile.exporter = (Exporter)components.get(exporterClass);
		Class tracerClass = PathfinderContext.tracerClass;

		if (tracerClass == null) {
			tracerClass = PathfinderContext.tracerClass = PathfinderContext.loadClass("app.table.Tracer");
		}

		profile.tracer = (Tracer)components.get(tracerClass);
		Class reporterClass = PathfinderContext.reporterClass;

		if (reporterClass == null) {
			reporterClass = PathfinderContext.reporterClass = PathfinderContext.loadClass("app.table.Reporter");
		}

		profile.reporter = (Reporter)components.get(reporterClass);
		Class bendHandlerClass2 = PathfinderContext.bendHandlerClass;

		if (bendHandlerClass2 == null) {
			bendHandlerClass2 = PathfinderContext.bendHandlerClass = PathfinderContext.loadClass("app.table.BendHandler");
		}

		profile.bendHandler = (BendHandler)components.get(bendHandlerClass2);
		Class updaterClass = PathfinderContext.updaterClass;

		if (updaterClass == null) {
			updaterClass = PathfinderContext.updaterClass = PathfinderContext.loadClass("app.table.Updater");
		}

		profile.updater = (Updater)components.get(updaterClass);
		Class moverClass = PathfinderContext.moverClass;

		if (moverClass == null) {
			moverClass = PathfinderContext.moverClass = PathfinderContext.loadClass("app.table.Mover");
		}

		profile.mover = (Mover)components.get(moverClass);
		Class moveObserverClass = PathfinderContext.moveObserverClass;

		if (moveObserverClass == null) {
			moveObserverClass = PathfinderContext.moveObserverClass = PathfinderContext.loadClass("app.table.MoveObserver");
		}

		profile.moveObserver = (MoveObserver)components.get(moveObserverClass);
		Class nodeIndexClass = PathfinderContext.nodeIndexClass;

		if (nodeIndexClass == null) {
			nodeIndexClass = PathfinderContext.nodeIndexClass = PathfinderContext.loadClass("app.table.NodeIndex");
		}

		profile.nodeIndex = (NodeIndex)components.get(nodeIndexClass);
		Class navigatorClass = PathfinderContext.navigatorClass;

		if (navigatorClass == null) {
			navigatorClass = PathfinderContext.navigatorClass = PathfinderContext.loadClass("app.table.Navigator");
		}

		profile.navigator = (Navigator)components.get(navigatorClass);

		// The path calculator is checked first, so a map that lacks both components reports the
		// PathCalculator message.
		if (profile.pathCalculator == null) {
			throw new IllegalArgumentException("Need PathCalculator instance!");
		} else if (profile.bendHandler == null) {
			throw new IllegalArgumentException("Need BendHandler instance!");
		} else {
			// A context that was already assigned an earlier profile under this name keeps that
			// old instance, because assign stores the profile object itself.
			this.profiles.put(name, profile);
		}
    }

    /**
     * Finds the profile by name, then walks the cached component classes in the same order as
     * register and returns the field for the first one that is identical to type. It returns null
     * for an unknown name, for a class that matches none, and for a known class whose component
     * was absent at registration, so callers cannot tell these cases apart. For example, passing
     * the cached path-calculator class for a registered name returns that profile's
     * pathCalculator.
     */
    public Object lookup(String name, Class type) {
		long key = seed ^ 0x29a46572fb1dL;
		RoutingProfile profile = (RoutingProfile)this.profiles.get(name);

		if (profile == null) {
			return null;
		} else {
			Class costModelClass = PathfinderContext.costModelClass;

			if (costModelClass == null) {
				costModelClass = PathfinderContext.costModelClass = PathfinderContext.loadClass("app.table.CostModel");
			}

			// The comparison is by identity, not isAssignableFrom, so only the exact key class
			// selects a component.
			if (type == costModelClass) {
				return profile.costModel;
			} else {
				Class turnCostClass = PathfinderContext.turnCostClass;

				if (turnCostClass == null) {
					turnCostClass = PathfinderContext.turnCostClass = PathfinderContext.loadClass("app.table.TurnCost");
				}

				if (type == turnCostClass) {
					return profile.turnCost;
				} else {
					Class passabilityClass = PathfinderContext.passabilityClass;

					if (passabilityClass == null) {
						passabilityClass = PathfinderContext.passabilityClass = PathfinderContext.loadClass("app.table.Passability");
					}

					if (type == passabilityClass) {
						return profile.passability;
					} else {
						Class neighbourhoodRuleClass = PathfinderContext.neighbourhoodRuleClass;

						if (neighbourhoodRuleClass == null) {
							neighbourhoodRuleClass = PathfinderContext.neighbourhoodRuleClass = PathfinderContext.loadClass("app.table.NeighbourhoodRule");
						}

						if (type == neighbourhoodRuleClass) {
							return profile.neighbourhoodRule;
						} else {
							Class gridClass = PathfinderContext.gridClass;

							if (gridClass == null) {
								gridClass = PathfinderContext.gridClass = PathfinderContext.loadClass("app.table.Grid");
							}

							if (type == gridClass) {
								return profile.grid;
							} else {
								Class pathCalculatorClass = PathfinderContext.pathCalculatorClass;

								if (pathCalculatorClass == null) {
									pathCalculatorClass = PathfinderContext.pathCalculatorClass = PathfinderContext.loadClass("app.table.PathCalculator");
								}

								if (type == pathCalculatorClass) {
									return profile.pathCalculator;
								} else {
									Class pathSmootherClass = PathfinderContext.pathSmootherClass;

									if (pathSmootherClass == null) {
										pathSmootherClass = PathfinderContext.pathSmootherClass = PathfinderContext.loadClass("app.table.PathSmoother");
									}

									if (type == pathSmootherClass) {
										return profile.pathSmoother;
									} else {
										Class exporterClass = PathfinderContext.exporterClass;

										if (exporterClass == null) {
											exporterClass = PathfinderContext.exporterClass = PathfinderContext.loadClass("app.table.Exporter");
										}

										if (type == exporterClass) {
											return profile.exporter;
										} else {
											Class tracerClass = PathfinderContext.tracerClass;

											if (tracerClass == null) {
												tracerClass = PathfinderContext.tracerClass = PathfinderContext.loadClass("app.table.Tracer");
											}

											if (type == tracerClass) {
												return profile.tracer;
											} else {
												Class reporterClass = PathfinderContext.reporterClass;

												if (reporterClass == null) {
													reporterClass = PathfinderContext.reporterClass = PathfinderContext.loadClass("app.table.Reporter");
												}

												if (type == reporterClass) {
													return profile.reporter;
												} else {
													Class bendHandlerClass = PathfinderContext.bendHandlerClass;

													if (bendHandlerClass == null) {
														bendHandlerClass = PathfinderContext.bendHandlerClass = PathfinderContext.loadClass("app.table.BendHandler");
													}

													if (type == bendHandlerClass) {
														return profile.bendHandler;
													} else {
														Class updaterClass = PathfinderContext.updaterClass;

														if (updaterClass == null) {
															updaterClass = PathfinderContext.updaterClass = PathfinderContext.loadClass("app.table.Updater");
														}

														if (type == updaterClass) {
															return profile.updater;
														} else {
															Class moverClass = PathfinderContext.moverClass;

															if (moverClass == null) {
																moverClass = PathfinderContext.moverClass = PathfinderContext.loadClass("app.table.Mover");
															}

															if (type == moverClass) {
																return profile.mover;
															} else {
																Class moveObserverClass = PathfinderContext.moveObserverClass;

																if (moveObserverClass == null) {
																	moveObserverClass = PathfinderContext.moveObserverClass = PathfinderContext.loadClass("app.table.MoveObserver");
																}

																if (type == moveObserverClass) {
																	return profile.moveObserver;
																} else {
																	Class nodeIndexClass = PathfinderContext.nodeIndexClass;

																	if (nodeIndexClass == null) {
																		nodeIndexClass = PathfinderContext.nodeIndexClass = PathfinderContext.loadClass("app.table.NodeIndex");
																	}

																	if (type == nodeIndexClass) {
																		return profile.nodeIndex;
																	} else {
																		Class navigatorClass = PathfinderContext.navigatorClass;

																		if (navigatorClass == null) {
																			navigatorClass = PathfinderContext.navigatorClass = PathfinderContext.loadClass("app.table.Navigator");
																		}

																		// The last case: a type equal to no cached class
																		// falls through to null here.
																		return type == navigatorClass ? profile.navigator : null;
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
    }

    /**
     * Package-private, so the default profile is reachable only from this package, not through the
     * name-based methods.
     */
    RoutingProfile getDefaultProfile() {
        return this.defaultProfile;
    }





    /**
     * An unknown name throws IllegalArgumentException before the context is touched. If the
     * context already holds this same profile instance, nothing runs: no observer call and no
     * clear. Otherwise the profile is installed, its move observer is notified, and the context is
     * cleared, in that order.
     */
    public void assign(PathfinderContext context, String name) {
		RoutingProfile profile = (RoutingProfile)this.profiles.get(name);
		if (profile == null) {
			throw new IllegalArgumentException();
		}

		// Identity comparison, so re-registering a name and assigning it again counts as a change
		// even when the components are the same.
		if (PathfinderContext.getProfile(context) != profile) {
			PathfinderContext.setProfile(context, profile);

			// The observer runs after setProfile, so observe sees the new profile on the context,
			// and it runs before clear.
			if (PathfinderContext.getProfile(context).moveObserver != null) {
				PathfinderContext.getProfile(context).moveObserver.observe(context);
			}

			context.clear();

			if (RoutingSettings.enabled) {
				throw new IllegalArgumentException();
			}
		}
    }

    /**
     * Returns the same live view object on every call. Iterating it while register or remove runs
     * falls under HashMap's usual rules for changes during iteration.
     */
    public Set getProfileNames() {
        return this.profileNames;
    }


    /**
     * Removing an absent name does nothing. Contexts already assigned the profile keep it, but any
     * later assign with this name throws.
     */
    public void remove(String name) {
        this.profiles.remove(name);
    }



	/**
	 * The AccessTag argument only selects this constructor. Its value is never read, and
	 * construction runs the private constructor.
	 */
	ProfileRegistry(AccessTag x) {
        this();
    }
}
